package unnamed;

public final class ThreadWaiter {
    /**
     * Shared instance built through the no-thread constructor, so its thread stays null.
     */
    public static final ThreadWaiter NONE = new ThreadWaiter(0);

    public volatile Thread thread;
    public volatile ThreadWaiter next;

    public ThreadWaiter() {
        FutureBase.atomicHelper.putThread(this, Thread.currentThread());
    }

    // Creates a waiter without recording the current thread.
    public ThreadWaiter(int unused) {
    }
}
