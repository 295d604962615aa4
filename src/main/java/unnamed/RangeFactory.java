package unnamed;

public final class RangeFactory {
    /** The valid indices of a list of this size: 0 until size. */
    public static IndexRange indicesOf(int size) {
        return new IndexRange(0, size - 1);
    }
}
