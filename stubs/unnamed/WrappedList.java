// Stand-in for Guava's WrappedList: a live list view of one key's values in a multimap.
package unnamed;

import java.util.AbstractList;
import java.util.List;

public class WrappedList extends AbstractList {
    public final AbstractMultimap owner;
    public final Object key;
    public final List delegate;
    public final WrappedList ancestor;

    public WrappedList(AbstractMultimap owner, Object key, List delegate, WrappedList ancestor) {
        this.owner = owner;
        this.key = key;
        this.delegate = delegate;
        this.ancestor = ancestor;
    }

    @Override
    public Object get(int index) {
        return delegate.get(index);
    }

    @Override
    public int size() {
        return delegate.size();
    }
}
