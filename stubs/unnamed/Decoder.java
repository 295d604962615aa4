// Stand-in for the media player's metadata decoder.
package unnamed;

public interface Decoder {
    DecodedMetadata decode(SampleInputBuffer buffer);
}
