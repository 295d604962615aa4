// Stand-in for Kotlin's ArrayIterator.
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public class ArrayIterator implements Iterator {
    /**
     * The kind argument is kept but never read; Kotlin's ArrayIterator takes only the array.
     */
    public final int kind;
    public final Object[] array;
    public int index;

    public ArrayIterator(int kind, Object[] array) {
        this.kind = kind;
        this.array = array;
    }

    @Override
    public boolean hasNext() {
        return index < array.length;
    }

    @Override
    public Object next() {
        if (index >= array.length) throw new NoSuchElementException();
        return array[index++];
    }
}
