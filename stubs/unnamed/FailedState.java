// Stand-in for kotlinx.coroutines' CompletedExceptionally.
package unnamed;

public class FailedState {
    public final Throwable cause;

    public FailedState(Throwable cause) {
        this.cause = cause;
    }
}
