// Stand-in for the media player's track of a media period: its queue and id.
package unnamed;

public final class TrackHolder {
    public final FrameBufferChain queue;
    public final int trackId;

    public TrackHolder(FrameBufferChain queue, int trackId) {
        this.queue = queue;
        this.trackId = trackId;
    }
}
