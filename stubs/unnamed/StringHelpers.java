// Stand-in for Kotlin's String.startsWith as a library calls it.
package unnamed;

public final class StringHelpers {
    public static boolean hasPrefix(String text, String prefix) {
        return text.startsWith(prefix);
    }
}
