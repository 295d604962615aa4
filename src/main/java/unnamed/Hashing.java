package unnamed;

public final class Hashing {
    /** Adds the value's hash to the running result and multiplies by factor. */
    public static int combine(Object value, int result, int factor) {
        return (value.hashCode() + result) * factor;
    }
}
