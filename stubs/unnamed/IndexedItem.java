// Stand-in for kotlinx.coroutines' Segment as a cancellation handler target.
package unnamed;

public interface IndexedItem {
}
