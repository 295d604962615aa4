// Stand-in for Kotlin's toSet as the key-value store calls it.
package unnamed;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class ProtoConverter {
    public static Set<String> toSet(List<String> values) {
        return new LinkedHashSet<>(values);
    }
}
