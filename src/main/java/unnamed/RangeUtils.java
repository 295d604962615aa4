package unnamed;

public final class RangeUtils {
    /** The capacity a list of the range's values needs: its count, 0 when empty. */
    public static int toList(IndexRange range) {
        return Math.max(0, range.last - range.first + 1);
    }
}
