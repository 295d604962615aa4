/*
 * Every method switches on kind. Kind 0 casts source to Object[] and throws
 * UnsupportedOperationException from each mutator. Any other kind casts source to IndexedArrayMap
 * and works on its keys by index through size, keyAt, indexOfKey and removeAt. The source is held
 * by reference, so removals through the key view change the map itself, and later changes to the
 * source show through.
 */
package unnamed;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

import kotlin.jvm.internal.CollectionToArray;

// Read-only view over an array (kind 0) or a mutable view over the keys of an array map (other kinds).
public final class WrappedCollection implements Collection {

    /**
     * 0 selects the array view; any other value selects the key view of the map.
     */
    public final int kind;
    public final Object source;

    public WrappedCollection(
            int kind,
            Object source
    ) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final boolean add(Object object) {
        // Adding is unsupported in both views; only kind 0 gives a message.
        switch (kind) {
            case 0:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            default:
                throw new UnsupportedOperationException();
        }
    }

    @Override
    public final boolean addAll(Collection collection) {
        switch (kind) {
            case 0:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            default:
                throw new UnsupportedOperationException();
        }
    }

    @Override
    public final void clear() {
        switch (kind) {
            case 0:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            // Clearing the key view empties the whole backing map, values included.
            default:
                ((IndexedArrayMap) source).clear();
        }
    }

    @Override
    public final boolean contains(Object object) {
        switch (kind) {
            case 0:
                Object[] array = (Object[]) source;
                boolean found = false;
                int index;
                // Null is matched by identity and other values by equals, so a null element is
                // found too.
                if (object == null) {
                    int lastIndex = array.length;
                    for (index = 0; index < lastIndex; index++) {
                        if (array[index] == null) {
                            found = true;
                            break;
                        }
                    }
                } else {
                    int lastIndex = array.length;
                    for (index = 0; index < lastIndex; index++) {
                        if (object.equals(array[index])) {
                            found = true;
                            break;
                        }
                    }
                }
                // index is set to -1 on a miss; on a hit it holds the first match, so searching
                // for "b" in [a, b, b] stops at 1.
                if (!found) {
                    index = -1;
                }
                return index >= 0;
            default:
                // A negative indexOfKey means the key is absent.
                return ((IndexedArrayMap) source).indexOfKey(object) >= 0;
        }
    }

    @Override
    public final boolean containsAll(Collection collection) {
        boolean result;
        switch (kind) {
            case 0:
                result = true;
                // An empty argument gives true in both views.
                if (!collection.isEmpty()) {
                    Iterator iterator = collection.iterator();
                    while (iterator.hasNext()) {
                        if (!contains(iterator.next())) {
                            result = false;
                            break;
                        }
                    }
                }
                break;
            default:
                result = true;
                for (Object element : collection) {
                    if (!contains(element)) {
                        result = false;
                        break;
                    }
                }
        }
        return result;
    }

    @Override
    public final boolean isEmpty() {
        switch (kind) {
            case 0:
                return ((Object[]) source).length == 0;
            default:
                return ((IndexedArrayMap) source).isEmpty();
        }
    }

    @Override
    public final Iterator iterator() {
        switch (kind) {
            case 0:
                return new ArrayIterator(1, (Object[]) source);
            default:
                return new ArrayMapIterator((IndexedArrayMap) source, 1);
        }
    }

    @Override
    public final boolean remove(Object object) {
        switch (kind) {
            case 0:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            default:
                IndexedArrayMap map = (IndexedArrayMap) source;
                // Removes the entry at the key's index, value included, and reports whether the
                // key was present.
                int index = map.indexOfKey(object);
                boolean found = index >= 0;
                if (found) map.removeAt(index);
                return found;
        }
    }

    @Override
    public final boolean removeAll(Collection elements) {
        switch (kind) {
            case 0:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            default:
                IndexedArrayMap map = (IndexedArrayMap) source;
                boolean modified = false;
                int index = 0;
                // removeAt shifts later keys down one, so index and size step back to re-check the
                // same slot. With keys [a, b, c] and elements {a, b}, a and then b are removed at
                // index 0, c remains, and the method returns true.
                for (int size = map.size; index < size; ++index) {
                    Object key = map.keyAt(index);
                    if (elements.contains(key)) {
                        map.removeAt(index);
                        --index;
                        --size;
                        modified = true;
                    }
                }
                return modified;
        }
    }

    @Override
    public final boolean retainAll(Collection elements) {
        switch (kind) {
            case 0:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            default:
                IndexedArrayMap map = (IndexedArrayMap) source;
                boolean modified = false;
                int index = 0;
                for (int size = map.size; index < size; ++index) {
                    Object key = map.keyAt(index);
                    // Same walk as removeAll with the test inverted: keys absent from elements are
                    // removed.
                    if (!elements.contains(key)) {
                        map.removeAt(index);
                        --index;
                        --size;
                        modified = true;
                    }
                }
                return modified;
        }
    }

    @Override
    public final int size() {
        switch (kind) {
            case 0:
                return ((Object[]) source).length;
            default:
                return ((IndexedArrayMap) source).size;
        }
    }

    @Override
    public final Object[] toArray(Object[] array) {
        switch (kind) {
            case 0:
                // getClass on a null argument throws NullPointerException before any conversion.
                array.getClass();
                return CollectionToArray.toArray(this, array);
            default:
                IndexedArrayMap map = (IndexedArrayMap) source;
                int size = map.size;
                Object[] result = array;
                // A too-small argument is replaced by a new array of the same component type with
                // exactly size slots.
                if (result.length < size) {
                    Class componentType = result.getClass().getComponentType();
                    result = (Object[]) Array.newInstance(componentType, size);
                }
                int index = 0;
                while (index < size) {
                    result[index] = map.keyAt(index);
                    ++index;
                }
                // When the given array is longer, the slot right after the last key is set to
                // null.
                if (result.length > size) result[size] = null;
                return result;
        }
    }

    @Override
    public final Object[] toArray() {
        Object[] result;
        switch (kind) {
            case 0:
                Object[] array = (Object[]) source;
                // An exact Object[] source is returned itself rather than copied; an array of a
                // narrower type is copied into a new Object[].
                boolean isObjectArray = array.getClass().equals(Object[].class);
                result = isObjectArray ? array : Arrays.copyOf(array, array.length,
                    Object[].class);
                result.getClass();
                break;
            default:
                IndexedArrayMap map = (IndexedArrayMap) source;
                int size = map.size;
                // Builds a new array holding the keys in index order.
                Object[] keys = new Object[size];
                for (int index = 0; index < size; ++index) {
                    keys[index] = map.keyAt(index);
                }
                result = keys;
        }
        return result;
    }
}
