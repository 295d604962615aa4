// Stand-in for kotlinx.coroutines' debug strings.
package unnamed;

public final class DebugStrings {
    public static String hexAddress(Object value) {
        return Integer.toHexString(System.identityHashCode(value));
    }
}
