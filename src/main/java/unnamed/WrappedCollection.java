package unnamed;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

// Read-only view over an array (kind 0) or a mutable view over the keys of an array map (other kinds).
public final class WrappedCollection implements Collection {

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
        // Adding is never supported; kind 0 also rejects every other mutation, while map views
        // allow removal.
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
            default:
                // Clears the whole backing map, values included.
                IndexedArrayMap mapRef_AB = (IndexedArrayMap) source;
                mapRef_AB.clear();
        }
    }

    @Override
    public final boolean contains(Object object) {
        switch (kind) {
            case 0:
                Object[] arrayRef_AB = (Object[]) source;
                boolean found_AB = false;
                int index;
                // Null is matched by ==, since equals cannot be called on null.
                if (object == null) {
                    int lastIndex = arrayRef_AB.length;
                    for (index = 0; index < lastIndex; index++) {
                        if (arrayRef_AB[index] == null) {
                            found_AB = true;
                            break;
                        }
                    }
                } else {
                    int lastIndex = arrayRef_AB.length;
                    for (index = 0; index < lastIndex; index++) {
                        if (object.equals(arrayRef_AB[index])) {
                            found_AB = true;
                            break;
                        }
                    }
                }
                if (!found_AB) {
                    index = -1;
                }
                return index >= 0 ? true : false;
            default:
                IndexedArrayMap mapRef_AB = (IndexedArrayMap) source;
                // Only keys are checked, never values.
                boolean found_AB1 = mapRef_AB.indexOfKey(object) >= 0;
                return found_AB1 ? true : false;
        }
    }

    @Override
    public final boolean containsAll(Collection collection) {
        boolean containsAll_AB;
        switch (kind) {
            case 0:
                containsAll_AB = true;
                // An empty argument is always contained, even in an empty view.
                if (!collection.isEmpty()) {
                    Iterator iterator_AB = collection.iterator();
                    while (iterator_AB.hasNext()) {
                        if (!contains(iterator_AB.next())) {
                            containsAll_AB = false;
                            break;
                        }
                    }
                }
                break;
            default:
                containsAll_AB = true;
                for (Object element_AB : collection) {
                    if (!contains(element_AB)) {
                        containsAll_AB = false;
                        break;
                    }
                }
        }
        return containsAll_AB;
    }

    @Override
    public final boolean isEmpty() {
        switch (kind) {
            case 0:
                return ((Object[]) source).length == 0;
            default:
                IndexedArrayMap mapRef_AB = (IndexedArrayMap) source;
                return mapRef_AB.isEmpty();
        }
    }

    @Override
    public final Iterator iterator() {
        switch (kind) {
            case 0:
                Object[] arr_AB = (Object[]) source;
                return new ArrayIterator(1, arr_AB);
            default:
                IndexedArrayMap mapRef_AB = (IndexedArrayMap) source;
                return new ArrayMapIterator(mapRef_AB, 1);
        }
    }

    @Override
    public final boolean remove(Object object) {
        switch (kind) {
            case 0:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            default:
                IndexedArrayMap map_AB = (IndexedArrayMap) source;
                // A missing key leaves the map untouched and returns false.
                int indexOf_AB = map_AB.indexOfKey(object);
                boolean hasIndex_AB = indexOf_AB >= 0;
                if (hasIndex_AB) map_AB.removeAt(indexOf_AB);
                return hasIndex_AB;
        }
    }

    @Override
    public final boolean removeAll(Collection elements) {
        switch (kind) {
            case 0:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            default:
                IndexedArrayMap map_AB = (IndexedArrayMap) source;
                boolean modified_AB = false;
                int index_AB = 0;
                // size is read once, so each removal steps both index and size back to recheck the
                // key shifted into this slot; e.g. removing index 2 of 5 rechecks index 2 with
                // size 4.
                for (int size_AB = map_AB.size; index_AB < size_AB; ++index_AB) {
                    Object key_AB = map_AB.keyAt(index_AB);
                    if (elements.contains(key_AB)) {
                        map_AB.removeAt(index_AB);
                        --index_AB;
                        --size_AB;
                        modified_AB = true;
                    }
                }
                return modified_AB;
        }
    }

    @Override
    public final boolean retainAll(Collection elements) {
        switch (kind) {
            case 0:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            default:
                IndexedArrayMap map_AB = (IndexedArrayMap) source;
                boolean modified_AB = false;
                int index_AB = 0;
                for (int size_AB = map_AB.size; index_AB < size_AB; ++index_AB) {
                    Object key_AB = map_AB.keyAt(index_AB);
                    // Same rewind as removeAll, but removes keys absent from elements.
                    if (!elements.contains(key_AB)) {
                        map_AB.removeAt(index_AB);
                        --index_AB;
                        --size_AB;
                        modified_AB = true;
                    }
                }
                return modified_AB;
        }
    }

    @Override
    public final int size() {
        switch (kind) {
            case 0:
                return ((Object[]) source).length;
            default:
                IndexedArrayMap mapRef_AB = (IndexedArrayMap) source;
                return mapRef_AB.size;
        }
    }

    @Override
    public final Object[] toArray(Object[] array) {
        switch (kind) {
            case 0:
                Object[] array_AB = array;
                // Only forces a NullPointerException for a null array.
                array_AB.getClass();
                Object[] r_AB = CollectionArrays.copyToArray(this, array_AB);
                return r_AB;
            default:
                IndexedArrayMap map_AB = (IndexedArrayMap) source;
                int size_AB = map_AB.size;
                Object[] array_AB$ = array;
                // A too-small array is replaced by a new one of the same component type and exact
                // size.
                if (array_AB$.length < size_AB) {
                    Class cls_AB = array_AB$.getClass().getComponentType();
                    array_AB$ = (Object[]) Array.newInstance(cls_AB, size_AB);
                }
                int index_AB = 0;
                while (index_AB < size_AB) {
                    array_AB$[index_AB] = map_AB.keyAt(index_AB);
                    ++index_AB;
                }
                // The slot after the last key is nulled when room remains, e.g. 2 keys into length
                // 5 sets index 2 to null.
                if (array_AB$.length > size_AB) array_AB$[size_AB] = null;
                return array_AB$;
        }
    }

    @Override
    public final Object[] toArray() {
        Object[] result_AB;
        switch (kind) {
            case 0:
                Object[] array_AB = (Object[]) source;
                // An array whose class is exactly Object[] is returned as is; any other array type
                // is copied into a new Object[].
                boolean equals_AB = array_AB.getClass().equals(Object[].class);
                result_AB = equals_AB ? array_AB : Arrays.copyOf(array_AB, array_AB.length,
                    Object[].class);
                result_AB.getClass();
                break;
            default:
                IndexedArrayMap map_AB = (IndexedArrayMap) source;
                int size_AB = map_AB.size;
                Object[] array_AB$ = new Object[size_AB];
                for (int index_AB = 0; index_AB < size_AB; ++index_AB) {
                    array_AB$[index_AB] = map_AB.keyAt(index_AB);
                }
                result_AB = array_AB$;
        }
        return result_AB;
    }
}
