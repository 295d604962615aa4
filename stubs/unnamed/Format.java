// Stand-in for the media player's track format.
package unnamed;

public final class Format {
    public String mimeType;
    // The DRM init data; null when the track is not encrypted.
    public Object drmInitData;
}
