// Stand-in for Guava's AbstractFuture: only its helper that records a waiter's thread.
package unnamed;

public class FutureBase {
    public static final AtomicHelper atomicHelper = new AtomicHelper();

    public static final class AtomicHelper {
        public void putThread(ThreadWaiter waiter, Thread thread) {
            waiter.thread = thread;
        }
    }
}
