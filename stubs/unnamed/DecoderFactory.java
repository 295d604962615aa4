// Stand-in for the media player's metadata decoder factory.
package unnamed;

public interface DecoderFactory {
    boolean isMetadataMimeType(Format format);

    Decoder createDecoder(Format format);
}
