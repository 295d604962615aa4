// Stand-in for the media session's item list.
package unnamed;

import java.util.ArrayList;

public class ItemList extends ArrayList<Object> {
}
