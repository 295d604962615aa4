/*
 * Pairs a WorksSession handle with an AtomicBoolean released flag that starts false.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

public final class GuardedHandle {
    public final WorksSession handle;
    public final AtomicBoolean released = new AtomicBoolean(false);

    public GuardedHandle(WorksSession handle) {
        this.handle = handle;
    }
}
