// Stand-in for Kotlin's ContinuationImpl as a library's suspend call frame.
package unnamed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public abstract class ContinuationFrame extends ContinuationImpl {
    public ContinuationFrame(ContinuationFrame completion) {
        super(completion);
    }
}
