// Stand-in for the key-value store's when-mapping from a value case's position (boolean, float,
// integer, long, string, string set, double, bytes, not set) to the reader's branch.
package unnamed;

public final class ValueCaseMap {
    public static final int[] caseIndex = {1, 2, 4, 5, 6, 7, 3, 8, 9};
}
