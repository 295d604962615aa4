// Stand-in for Guava's AsMap.AsMapIterator: walks the backing map, handing out wrapped entries.
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

public class AsMapIterator implements Iterator {
    public final MultimapAsMap owner;
    public final Iterator entries;
    public Collection current;

    public AsMapIterator(MultimapAsMap owner) {
        this.owner = owner;
        this.entries = owner.map.entrySet().iterator();
    }

    @Override
    public boolean hasNext() {
        return entries.hasNext();
    }

    @Override
    public Object next() {
        Map.Entry entry = (Map.Entry) entries.next();
        current = (Collection) entry.getValue();
        return owner.wrapEntry(entry);
    }

    /** Removes the entry and takes its values off the owner's total. */
    @Override
    public void remove() {
        entries.remove();
        owner.owner.totalSize -= current.size();
        current.clear();
        current = null;
    }
}
