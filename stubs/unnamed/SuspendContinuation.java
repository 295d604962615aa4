// Stand-in for the Continuation a library's suspend call receives.
package unnamed;

import kotlin.coroutines.Continuation;

public interface SuspendContinuation extends Continuation {
}
