package unnamed;

/**
 * a() returns 0 for every position and b() returns -1. The duration is held by the base class.
 */
public final class UnseekableSeekMap extends UnseekableMap implements nl0 {
    public UnseekableSeekMap(long durationUs) {
        super(durationUs);
    }

    @Override
    public final int f() {
        return -2147483647;
    }

    @Override
    public final long a(long position) {
        return 0L;
    }

    @Override
    public final long b() {
        return -1L;
    }
}
