// Stand-in for the Flutter embedding's motion-event id counter.
package unnamed;

import java.util.concurrent.atomic.AtomicLong;

public final class MotionEventIds {
    public static final AtomicLong counter = new AtomicLong(0);
}
