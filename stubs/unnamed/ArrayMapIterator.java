// Stand-in for androidx's ArrayMap key iterator (kind 1 walks keys, other kinds values).
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public class ArrayMapIterator implements Iterator {
    public final IndexedArrayMap map;
    public final int kind;
    public int index;

    public ArrayMapIterator(IndexedArrayMap map, int kind) {
        this.map = map;
        this.kind = kind;
    }

    @Override
    public boolean hasNext() {
        return index < map.size;
    }

    @Override
    public Object next() {
        if (index >= map.size) throw new NoSuchElementException();
        Object item = kind == 1 ? map.keyAt(index) : map.valueAt(index);
        index++;
        return item;
    }

    @Override
    public void remove() {
        // Nothing checks that next came first, unlike androidx, which throws
        // IllegalStateException.
        map.removeAt(--index);
    }
}
