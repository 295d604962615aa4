// Stand-in for the media player's ADTS elementary stream reader.
package unnamed;

public final class AdtsStreamReader {
    public final boolean exposeId3;
    public final String language;
    public final int roleFlags;
    public final String mimeType;
    public long timeUs;

    public AdtsStreamReader(boolean exposeId3, String language, int roleFlags, String mimeType) {
        this.exposeId3 = exposeId3;
        this.language = language;
        this.roleFlags = roleFlags;
        this.mimeType = mimeType;
    }

    public void seek() {
    }

    public void createTracks(OutputSink output, TrackIdAllocator idAllocator) {
    }

    /**
     * Skips every remaining byte, where media3's ADTS reader parses the headers and writes samples
     * to its tracks.
     */
    public void consume(ByteArrayHolder data) {
        data.setPosition(data.limit);
    }
}
