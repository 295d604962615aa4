// Stand-in for the key-value store's MutablePreferences: a map of keys to values that refuses
// changes once frozen.
package unnamed;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class PreferenceEditor {
    public final Map<PreferenceKey, Object> map;
    public boolean frozen;

    public PreferenceEditor(boolean frozen) {
        this(new LinkedHashMap<>(), frozen);
    }

    public PreferenceEditor(Map<PreferenceKey, Object> map, boolean frozen) {
        this.map = map;
        this.frozen = frozen;
    }

    public void makeMutable() {
        frozen = false;
    }

    /** A null value removes the key. */
    public void put(PreferenceKey key, Object value) {
        if (frozen) {
            throw new IllegalStateException("Do mutate preferences once returned to DataStore.");
        }
        if (value == null) {
            map.remove(key);
        } else {
            map.put(key, value);
        }
    }

    public Map<PreferenceKey, Object> asMap() {
        return Collections.unmodifiableMap(map);
    }
}
