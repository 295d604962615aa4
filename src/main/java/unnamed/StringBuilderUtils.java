/*
 * Appends value then suffix, mutating the builder, and returns its full text.
 */
package unnamed;

public final class StringBuilderUtils {
    public static String appendAndBuild(StringBuilder builder, String value, String suffix) {
        return builder.append(value).append(suffix).toString();
    }
}
