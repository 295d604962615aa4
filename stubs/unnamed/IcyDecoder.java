// Stand-in for the media player's Icy metadata decoder; decodes nothing.
package unnamed;

public final class IcyDecoder implements Decoder {
    @Override
    public DecodedMetadata decode(SampleInputBuffer buffer) {
        return null;
    }
}
