/*
 * Supplies the cancellation cause for a continuation waiting on an AwaitableJob, preferring the
 * job's own failure over the scope's generic cancellation exception.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class AwaitContinuation extends ResumableContinuation {
    public final AwaitableJob job;
    
    public AwaitContinuation(Continuation continuation, AwaitableJob deferred) {
        super(1, continuation);
        this.job = deferred;
    }
    
    @Override
    public final Throwable getCancellationCause(JobScope scope) {
        AwaitableJob deferred = this.job;
        deferred.getClass();
        // Reads the job's raw state: a root cause held in an ExceptionHolder comes first, then a
        // FailedState cause, and only otherwise the scope's cancellation exception.
        Object state = JobScope.STATE.get(deferred);
        if (state instanceof ExceptionHolder) {
            Throwable err = ((ExceptionHolder) state).getRootCause();
            if (err != null) {
                return err;
            }
        }
        
        if (state instanceof FailedState) {
            return ((FailedState) state).cause;
        }
        
        return scope.getCancellationException();
    }
    
    @Override
    public final String getDebugName() {
        return "AwaitContinuation";
    }
}
