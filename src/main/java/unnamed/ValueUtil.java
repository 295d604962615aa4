package unnamed;

public final class ValueUtil {
    /** A null value hashes to 0. */
    public static int hashOf(Object value) {
        return value == null ? 0 : value.hashCode();
    }
}
