// Stand-in for kotlinx.coroutines' JobSupport.Finishing (a job finishing with exceptions).
package unnamed;

public class ExceptionHolder {
    public Throwable rootCause;

    public Throwable getRootCause() {
        return rootCause;
    }
}
