// Stand-in for Guava's AbstractMapBasedMultimap: a map from keys to lists of values.
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class AbstractMultimap {
    public final Map backingMap = new LinkedHashMap();
    public int totalSize;

    public void clear() {
        for (Object values : backingMap.values()) ((Collection) values).clear();
        backingMap.clear();
        totalSize = 0;
    }

    public Set keySet() {
        return backingMap.keySet();
    }

    /**
     * Always a new ArrayList here, where Guava leaves this abstract for each subclass to choose.
     */
    public Collection createCollection() {
        return new ArrayList();
    }
}
