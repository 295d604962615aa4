package unnamed;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;

public final class CollectionUtils {
    /**
     * Joins the elements as text. Each set bit of mask drops the matching argument for its default:
     * bit 1 the separator (", "), bit 2 the prefix, bit 4 the postfix, bit 16 the transform.
     * Example: ["a", "b"] with mask 63 gives "a, b".
     */
    public static String joinToString(Iterable items, CharSequence separator, CharSequence prefix, CharSequence postfix, Function1 transform, int mask) {
        if ((mask & 1) != 0) separator = ", ";
        if ((mask & 2) != 0) prefix = "";
        if ((mask & 4) != 0) postfix = "";
        if ((mask & 16) != 0) transform = null;
        StringBuilder builder = new StringBuilder(prefix);
        int count = 0;
        for (Object item : items) {
            if (++count > 1) builder.append(separator);
            if (transform != null) {
                builder.append((CharSequence) transform.invoke(item));
            } else {
                builder.append(item);
            }
        }
        return builder.append(postfix).toString();
    }

    public static <T> List<T> toList(Iterable<? extends T> items) {
        ArrayList<T> list = new ArrayList<>();
        for (T item : items) list.add(item);
        return list;
    }
}
