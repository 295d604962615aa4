// Stand-in for the value collection view of a Guava map view.
package unnamed;

import java.util.AbstractCollection;
import java.util.Iterator;
import java.util.Map;

public class ValuesView extends AbstractCollection {
    public final MultimapAsMap owner;

    public ValuesView(MultimapAsMap owner) {
        this.owner = owner;
    }

    @Override
    public Iterator iterator() {
        Iterator entries = owner.entrySet().iterator();
        return new Iterator() {
            @Override
            public boolean hasNext() {
                return entries.hasNext();
            }

            @Override
            public Object next() {
                return ((Map.Entry) entries.next()).getValue();
            }

            @Override
            public void remove() {
                entries.remove();
            }
        };
    }

    @Override
    public int size() {
        return owner.size();
    }
}
