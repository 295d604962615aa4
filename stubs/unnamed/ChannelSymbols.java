// Stand-in for kotlinx.coroutines' BufferedChannel markers and segment size.
package unnamed;

public final class ChannelSymbols {
    /**
     * Fixed at 32 here; kotlinx reads it from a system property that defaults to 32.
     */
    public static final int SEGMENT_SIZE = 32;
    public static final Marker NO_RESULT = new Marker("NO_RECEIVE_RESULT");
    public static final Marker CLOSED = new Marker("CHANNEL_CLOSED");
    public static final Marker SUSPEND = new Marker("SUSPEND");
    public static final Marker SUSPEND_NO_WAITER = new Marker("SUSPEND_NO_WAITER");
    public static final Marker FAILED = new Marker("FAILED");
}
