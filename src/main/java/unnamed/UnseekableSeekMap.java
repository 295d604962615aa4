package unnamed;

/**
 * getTimeUs returns 0 for every position and getDataEndPosition returns -1. The duration is held
 * by the base class.
 */
public final class UnseekableSeekMap extends UnseekableMap implements Seeker {
    public UnseekableSeekMap(long durationUs) {
        super(durationUs);
    }

    @Override
    public final int getAverageBitrate() {
        return -2147483647;
    }

    @Override
    public final long getTimeUs(long position) {
        return 0L;
    }

    @Override
    public final long getDataEndPosition() {
        return -1L;
    }
}
