package unnamed;

import java.util.Arrays;
import java.util.List;

public final class ListUtils {
    /** A fixed-size list over the array. */
    public static <T> List<T> asList(T[] elements) {
        return Arrays.asList(elements);
    }
}
