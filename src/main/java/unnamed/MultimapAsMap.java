/*
 * Presents a multimap's key-to-collection storage as a Map, returning each value wrapped as a list
 * view tied to the owner multimap and the key. Size, equality, hash and string form go straight to
 * the wrapped map, while keySet comes from the owner. entrySet and values are built once and
 * cached. Removals keep the owner's totalSize counter in step with the values taken out.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.RandomAccess;
import java.util.Set;

public class MultimapAsMap extends AbstractMap {
  public transient EntrySetView entrySetView;
  public transient ValuesView valuesView;
  /**
   * This may be the owner's backingMap itself or a different map, and clear treats the two cases
   * differently.
   */
  public final transient Map map;
  public final AbstractMultimap owner;

  public MultimapAsMap(AbstractMultimap owner, Map map) {
    this.owner = owner;
    this.map = map;
  }

  public final ImmutableEntry wrapEntry(Map.Entry entry) {
    Object key = entry.getKey();
    List list = (List) ((Collection) entry.getValue());
    // Lists that implement RandomAccess get WrappedRandomAccessList and all others get
    // WrappedList; both wrap the original list, not a copy.
    return new ImmutableEntry(key, list instanceof RandomAccess ? new WrappedRandomAccessList(this.owner, key, list, null) : new WrappedList(this.owner, key, list, null));
  }

  @Override
  public final void clear() {
    AbstractMultimap abstractMultimap = this.owner;
    Map map = abstractMultimap.backingMap;
    // This is an identity check: only a view over the owner's whole backing map delegates to
    // owner.clear. Any other map is emptied entry by entry through AsMapIterator, so the removals
    // go through that iterator.
    if (this.map == map) {
      abstractMultimap.clear();
    } else {
      AsMapIterator asMapIterator = new AsMapIterator(this);
      while (asMapIterator.hasNext()) {
        asMapIterator.next();
        asMapIterator.remove();
      }
    }
  }

  @Override
  public final boolean containsKey(Object obj) {
    Map map = this.map;
    Objects.requireNonNull(map);
    // A ClassCastException or NullPointerException from an unsuitable key is reported as false.
    try {
      return map.containsKey(obj);
    } catch (ClassCastException unused) {
      return false;
    } catch (NullPointerException unused) {
      return false;
    }
  }

  @Override
  public final Set entrySet() {
    EntrySetView entrySetView = this.entrySetView;
    if (entrySetView != null) {
      return entrySetView;
    }
    EntrySetView entrySetView2 = new EntrySetView(this);
    this.entrySetView = entrySetView2;
    return entrySetView2;
  }

  @Override
  public final boolean equals(Object obj) {
    return this == obj || this.map.equals(obj);
  }

  @Override
  public final Object get(Object obj) {
    Map map = this.map;
    Objects.requireNonNull(map);
    WrappedList wrapped = null;
    Object obj2 = null;
    try {
      obj2 = map.get(obj);
    } catch (ClassCastException unused) {
    } catch (NullPointerException unused2) {
    }
    // A missing key, or a lookup that threw, returns null instead of an empty wrapped list.
    List list = (List) ((Collection) obj2);
    if (list != null) {
      wrapped = list instanceof RandomAccess ? new WrappedRandomAccessList(this.owner, obj, list, null) : new WrappedList(this.owner, obj, list, null);
    }
    return wrapped;
  }

  @Override
  public final int hashCode() {
    return this.map.hashCode();
  }

  @Override
  public Set keySet() {
    return this.owner.keySet();
  }

  @Override
  public final Object remove(Object obj) {
    // Only the map entry is removed here; the values are then copied out and the removed
    // collection is emptied.
    Collection collection = (Collection) this.map.remove(obj);
    if (collection == null) {
      return null;
    }
    AbstractMultimap abstractMultimap = this.owner;
    Collection collection2 = abstractMultimap.createCollection();
    collection2.addAll(collection);
    int size = collection.size();
    // For example, removing a key with 3 values when totalSize is 10 leaves 7, and the caller gets
    // a new collection holding those 3 values.
    abstractMultimap.totalSize -= size;
    collection.clear();
    return collection2;
  }

  @Override
  public final int size() {
    return this.map.size();
  }

  @Override
  public final String toString() {
    return this.map.toString();
  }

  @Override
  public final Collection values() {
    ValuesView valuesView = this.valuesView;
    if (valuesView != null) {
      return valuesView;
    }
    ValuesView valuesView2 = new ValuesView(this);
    this.valuesView = valuesView2;
    return valuesView2;
  }
}
