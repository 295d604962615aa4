// Stand-in for kotlinx.coroutines' CancellableContinuationImpl: resuming hands the result to the
// delegate, and the caller always reads the suspended marker.
package unnamed;

import java.util.concurrent.CancellationException;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public class ResumableContinuation implements Continuation<Object> {
    public final int mode;
    public final Continuation delegate;

    public ResumableContinuation(int mode, Continuation delegate) {
        this.mode = mode;
        this.delegate = delegate;
    }

    @Override
    public CoroutineContext getContext() {
        return delegate.getContext();
    }

    @Override
    public void resumeWith(Object result) {
        // Resumes directly; kotlinx dispatches by resume mode.
        delegate.resumeWith(result);
    }

    /**
     * onCancellation ignored.
     */
    public void resume(Object value, Object onCancellation) {
        resumeWith(value);
    }

    public Throwable getCancellationCause(JobScope scope) {
        return scope.getCancellationException();
    }

    public String getDebugName() {
        return "CancellableContinuation";
    }

    /**
     * Registers nothing; kotlinx notifies the segment on cancellation.
     */
    public void registerCancellation(IndexedItem item, int index) {
    }

    public void release() {
    }

    public Object getResult() {
        return IntrinsicsKt.getCOROUTINE_SUSPENDED();
    }
}
