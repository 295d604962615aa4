// Stand-in for the media player's sample queue; it keeps no samples.
package unnamed;

public class SampleStore {
    public final WorksSession allocator;
    public final SessionManager drmSessionManager;
    public final DrmEventDispatcher drmEventDispatcher;
    public TimelineListener timelineListener;
    public int queueSize;

    public SampleStore(WorksSession allocator, SessionManager drmSessionManager, DrmEventDispatcher drmEventDispatcher) {
        this.allocator = allocator;
        this.drmSessionManager = drmSessionManager;
        this.drmEventDispatcher = drmEventDispatcher;
    }

    public void format(Format format) {
    }

    /**
     * Reads nothing from input, unlike the real queue.
     */
    public int readData(InputReader input, int length, boolean allowEndOfInput) {
        return -1;
    }

    public void appendData(ByteArrayHolder data, int length, int allocationMode) {
    }

    public void sampleMetadata(long timeUs, int flags, int size, int offset, SampleCryptoData cryptoData) {
    }

    /**
     * Always false; the real queue reports buffered samples.
     */
    public boolean hasNextSample(boolean loadingFinished) {
        return false;
    }

    // -3 means nothing was read.
    public int readSample(MethodCall formatHolder, SampleInputBuffer buffer, int flags, boolean loadingFinished) {
        return -3;
    }

    public long largestTimestamp(int length) {
        return Long.MIN_VALUE;
    }
}
