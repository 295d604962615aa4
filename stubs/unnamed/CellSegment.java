// Stand-in for kotlinx.coroutines' ChannelSegment (a block of channel cells).
package unnamed;

public class CellSegment implements IndexedItem {
    public final long id;

    public CellSegment(long id) {
        this.id = id;
    }

    public void cleanPrevious() {
    }
}
