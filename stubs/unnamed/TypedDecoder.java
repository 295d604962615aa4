// Stand-in for the media player's AIT (kind 0) and event message (kind 1) decoders; decodes nothing.
package unnamed;

public final class TypedDecoder implements Decoder {
    public final int kind;

    public TypedDecoder(int kind) {
        this.kind = kind;
    }

    @Override
    public DecodedMetadata decode(SampleInputBuffer buffer) {
        return null;
    }
}
