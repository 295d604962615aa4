/*
 * Base for handler nodes attached to a JobScope; a node can be the job's whole state on its own or
 * sit in a linked handler list. getJob requires the job field to be set before any call that reads
 * it. dispose detaches the node either by swapping the job state to JobStates.EMPTY or by marking
 * the node removed inside the list.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import kotlin.jvm.internal.Intrinsics;

public abstract class ChildHandle extends LinkedNode implements Disposable, IncompleteState {
    /**
     * Must be assigned before getJob, getParent, dispose or toString, which all read it through
     * getJob.
     */
    public JobScope job;

    public final JobScope getJob() {
        JobScope topRef = this.job;
        if (topRef == null) {
            // An unset job fails with Kotlin's uninitialized-property exception; the throw null
            // line after it is never reached.
            Intrinsics.throwUninitializedPropertyAccessException("job");
            throw null;
        }
        return topRef;
    }

    public abstract void invokeHandler(Throwable cause);

    @Override
    public final boolean isInternal() {
        return true;
    }

    @Override
    public final HandlerList getNext() {
        return null;
    }

    public JobScope getParent() {
        return getJob();
    }

    public abstract boolean isHandlerActive();

    // Clears the job state if it still points at this node, otherwise unlinks this node from the handler list.
    @Override
    public final void dispose() {
        JobScope job = getJob();

        AtomicReferenceFieldUpdater temp = JobScope.STATE;
        Object internalRef;
        do {
            internalRef = temp.get(job);
            if (internalRef instanceof ChildHandle) {
                // When another handler is the whole state, this node is not registered there and
                // there is nothing to undo.
                if (internalRef != this)
                    return;
            } else {
                // A state that is not an incomplete list with a next entry holds nothing to
                // remove.
                if (!(internalRef instanceof IncompleteState) || ((IncompleteState) internalRef).getNext() == null)
                    return;
                temp = LinkedNode.nextUpdater;
                boolean successfulSwap;
                do {
                    internalRef = temp.get(this);
                    if (internalRef instanceof RemovedMarker) {
                        return;
                    }
                    if (internalRef != this) {
                        LinkedNode nextNode = (LinkedNode) internalRef;
                        // The successor's RemovedMarker is created once and cached on it, so later
                        // removals reuse the same marker.
                        RemovedMarker newUpdate = (RemovedMarker) LinkedNode.removedRefUpdater.get(nextNode);
                        if (newUpdate == null) {
                            newUpdate = new RemovedMarker(nextNode);
                            LinkedNode.removedRefUpdater.set(nextNode, newUpdate);
                        }
                        do {
                            // Replacing this node's next link with the marker marks it removed; on
                            // success the successor repairs its back link.
                            successfulSwap = temp.compareAndSet(this, internalRef, newUpdate);
                            if (successfulSwap) {
                                nextNode.fixPrevious();
                                return;
                            }
                        } while (temp.get(this) == internalRef);
                    } else {
                        return;
                    }
                } while (!successfulSwap);
                return;
            }
        } while (!temp.compareAndSet(job, internalRef, JobStates.EMPTY));
    }

    @Override
    public final String toString() {
        return this.getClass().getSimpleName() + '@' + DebugStrings.hexAddress(this) + "[job@" + DebugStrings.hexAddress(this.getJob()) + ']';
    }
}
