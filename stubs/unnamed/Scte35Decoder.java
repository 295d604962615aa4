// Stand-in for the media player's Scte35 metadata decoder; decodes nothing.
package unnamed;

public final class Scte35Decoder implements Decoder {
    @Override
    public DecodedMetadata decode(SampleInputBuffer buffer) {
        return null;
    }
}
