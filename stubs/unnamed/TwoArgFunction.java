// Stand-in for Kotlin's Function2 as the suspending lambdas implement it.
package unnamed;

public interface TwoArgFunction {
    Object invoke(Object first, Object second);
}
