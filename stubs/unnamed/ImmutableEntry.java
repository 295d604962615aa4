// Stand-in for Guava's ImmutableEntry.
package unnamed;

import java.util.AbstractMap;

public class ImmutableEntry extends AbstractMap.SimpleImmutableEntry {
    public ImmutableEntry(Object key, Object value) {
        super(key, value);
    }
}
