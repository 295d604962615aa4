// Stand-in for kotlinx.coroutines' getOrCreateCancellableContinuation.
package unnamed;

import kotlin.coroutines.Continuation;

public final class Continuations {
    /**
     * Always makes a new continuation, unlike kotlinx, which can reuse an existing one.
     */
    public static ResumableContinuation cancellableOf(Continuation delegate) {
        return new ResumableContinuation(1, delegate);
    }
}
