// Stand-in for the media player's assertions.
package unnamed;

/**
 * Failed checks throw unchecked exceptions.
 */
public final class Assertions {
    public static void checkState(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }

    public static void checkIndex(int index, int size) {
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException();
        }
    }
}
