/*
 * Continuation frame for SuspendTarget.execute, keeping saved state, the last result and a label
 * between suspensions.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResumableCall extends ContinuationImpl {

    public SavedState saved;
    public Object result;
    public int label;

    public final SuspendTarget body;

    public ResumableCall(
            SuspendTarget body,
            Continuation completion
    ) {
        super(completion);
        this.body = body;
    }

    // Stores the result, flags the call as resumed and re-enters the suspending body.
    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Only the sign bit is set, so the lower bits of label keep their value.
        this.label |= Integer.MIN_VALUE;
        return body.execute(null, this);
    }
}
