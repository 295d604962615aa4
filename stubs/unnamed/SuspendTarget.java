// Stand-in for the suspending function that a library's ResumableCall re-enters.
package unnamed;

import kotlin.coroutines.Continuation;

public interface SuspendTarget {
    Object execute(Object argument, Continuation continuation);
}
