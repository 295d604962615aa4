package unnamed;

import java.util.LinkedHashSet;
import java.util.Set;

public final class SetUtils {
    /** A set of the elements in array order; repeats are dropped. */
    public static <T> Set<T> setOf(T[] elements) {
        LinkedHashSet<T> set = new LinkedHashSet<>(MapUtils.mapCapacity(elements.length));
        for (T element : elements) set.add(element);
        return set;
    }
}
