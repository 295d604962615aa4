// Stand-in for Kotlin's NoWhenBranchMatchedException.
package unnamed;

public class UnknownValueException extends RuntimeException {
}
