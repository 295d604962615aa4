// Stand-in for kotlinx.coroutines' LockFreeLinkedListNode.
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public class LinkedNode {
    public static final AtomicReferenceFieldUpdater<LinkedNode, Object> nextUpdater =
            AtomicReferenceFieldUpdater.newUpdater(LinkedNode.class, Object.class, "next");
    public static final AtomicReferenceFieldUpdater<LinkedNode, Object> removedRefUpdater =
            AtomicReferenceFieldUpdater.newUpdater(LinkedNode.class, Object.class, "removedRef");

    // A lone node links to itself.
    public volatile Object next = this;
    public volatile Object prev = this;
    public volatile Object removedRef;

    /**
     * Empty here; kotlinx repairs the prev link after removals.
     */
    public void fixPrevious() {
    }
}
