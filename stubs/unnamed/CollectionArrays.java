// Stand-in for Kotlin's CollectionToArray.
package unnamed;

import java.util.ArrayList;
import java.util.Collection;

public final class CollectionArrays {
    public static Object[] copyToArray(Collection collection, Object[] array) {
        return new ArrayList(collection).toArray(array);
    }
}
