// Stand-in for the media player's ID3 metadata decoder; decodes nothing.
package unnamed;

public final class Id3Decoder implements Decoder {
    public final Object framePredicate;

    public Id3Decoder(Object framePredicate) {
        this.framePredicate = framePredicate;
    }

    @Override
    public DecodedMetadata decode(SampleInputBuffer buffer) {
        return null;
    }
}
