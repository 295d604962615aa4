// Stand-in for Guava's AsMap.AsMapEntries.
package unnamed;

import java.util.AbstractSet;
import java.util.Iterator;

public class EntrySetView extends AbstractSet {
    public final MultimapAsMap owner;

    public EntrySetView(MultimapAsMap owner) {
        this.owner = owner;
    }

    @Override
    public Iterator iterator() {
        return new AsMapIterator(owner);
    }

    @Override
    public int size() {
        return owner.map.size();
    }
}
