// Stand-in for Guava's RandomAccessWrappedList.
package unnamed;

import java.util.List;
import java.util.RandomAccess;

public class WrappedRandomAccessList extends WrappedList implements RandomAccess {
    public WrappedRandomAccessList(AbstractMultimap owner, Object key, List delegate, WrappedList ancestor) {
        super(owner, key, delegate, ancestor);
    }
}
