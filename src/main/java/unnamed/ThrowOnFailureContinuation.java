/*
 * Kotlin continuation whose resume step rethrows the exception of a failed Result and otherwise
 * returns the value unchanged.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ThrowOnFailureContinuation extends ContinuationImpl {
  @Override
  public final Object invokeSuspend(Object obj) {
    kotlin.ResultKt.throwOnFailure(obj);
    return obj;
  }

  public ThrowOnFailureContinuation(Continuation continuation) {
    super(continuation);
  }
}
