// Stand-in for kotlinx.coroutines' JobSupport: only its state slot.
package unnamed;

import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public class JobScope {
    public static final AtomicReferenceFieldUpdater<JobScope, Object> STATE =
            AtomicReferenceFieldUpdater.newUpdater(JobScope.class, Object.class, "state");

    public volatile Object state = JobStates.EMPTY;

    /**
     * Ignores state; JobSupport builds this from its state.
     */
    public CancellationException getCancellationException() {
        return new CancellationException("Job was cancelled");
    }
}
