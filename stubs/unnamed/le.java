// Stand-in for Kotlin's ContinuationImpl as the shared-preferences plugin was built (its invokeSuspend is n).
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public abstract class le extends ContinuationImpl {
    public le(Continuation completion) {
        super(completion);
    }

    public abstract Object n(Object result);

    @Override
    protected final Object invokeSuspend(Object result) {
        return n(result);
    }
}
