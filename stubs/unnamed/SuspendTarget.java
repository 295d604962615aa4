// Stand-in for the suspending function that a library's ResumableCall re-enters.
package unnamed;

public interface SuspendTarget {
    Object execute(Object argument, ContinuationFrame continuation);
}
