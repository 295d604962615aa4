// Stand-in for kotlinx.coroutines' BufferedChannel: it never holds an element, so a receiver
// waits until the channel is closed.
package unnamed;

import java.util.concurrent.atomic.AtomicLongFieldUpdater;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public class SegmentChannel {
    public static final AtomicLongFieldUpdater<SegmentChannel> SEND_STATUS =
            AtomicLongFieldUpdater.newUpdater(SegmentChannel.class, "sendStatus");
    public static final AtomicLongFieldUpdater<SegmentChannel> RECEIVERS =
            AtomicLongFieldUpdater.newUpdater(SegmentChannel.class, "receivers");
    public static final AtomicReferenceFieldUpdater<SegmentChannel, Object> RECEIVE_SEGMENT =
            AtomicReferenceFieldUpdater.newUpdater(SegmentChannel.class, Object.class, "receiveSegment");

    public volatile long sendStatus;
    public volatile long receivers;
    public volatile Object receiveSegment = new CellSegment(0);
    public Throwable closeCause;

    /** A negative status marks the channel closed. */
    public boolean isClosed(long status, boolean forReceive) {
        return status < 0;
    }

    public Throwable closeCause() {
        return closeCause;
    }

    public CellSegment findSegment(long id, CellSegment start) {
        // Makes a fresh segment, ignoring start; the real channel walks the linked segments.
        return new CellSegment(id);
    }

    public Object updateCell(CellSegment segment, int index, long counter, Object waiter) {
        // Ignores the cell; the real channel may return a stored element.
        return waiter == null ? ChannelSymbols.SUSPEND_NO_WAITER : ChannelSymbols.SUSPEND;
    }

    public long sendersCount() {
        return sendStatus & Long.MAX_VALUE;
    }
}
