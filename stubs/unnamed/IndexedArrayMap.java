// Stand-in for androidx's SimpleArrayMap: keys and values kept in insertion order.
package unnamed;

import java.util.ArrayList;

/**
 * Unlike SimpleArrayMap, keys are found by a linear equals scan, not by hash.
 */
public class IndexedArrayMap {
    public final ArrayList<Object> keys = new ArrayList<>();
    public final ArrayList<Object> values = new ArrayList<>();
    public int size;

    public int indexOfKey(Object key) {
        return keys.indexOf(key);
    }

    public Object keyAt(int index) {
        return keys.get(index);
    }

    public Object valueAt(int index) {
        return values.get(index);
    }

    public Object removeAt(int index) {
        keys.remove(index);
        size--;
        return values.remove(index);
    }

    public boolean isEmpty() {
        return size == 0;
    }

    public void clear() {
        keys.clear();
        values.clear();
        size = 0;
    }
}
