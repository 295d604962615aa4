// Stand-in for the media session's immutable item list.
package unnamed;

import java.util.ArrayList;
import java.util.Collection;

public class ItemSnapshot extends ArrayList<Object> {
    public ItemSnapshot(Collection<?> items) {
        super(items);
    }

    public static ItemSnapshot copyOf(Collection<?> items) {
        return new ItemSnapshot(items);
    }
}
