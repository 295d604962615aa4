// Stand-in for the media player's sample queue of a media period's track; it holds no samples.
package unnamed;

public class FrameBufferChain {
    // -3 means nothing was read.
    public int read(MethodCall formatHolder, SampleInputBuffer buffer, int flags, int trackId) {
        return -3;
    }

    public boolean isReadyFor(int trackId) {
        return false;
    }

    public int skip(long positionUs, int trackId) {
        return 0;
    }

    public void discardTo(int count) {
    }
}
