/*
 * Conditional node that atomically swaps itself out of a holder's slot, replacing itself with a
 * target or a pending node, and reports whether an observed state still matches an expected one.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class TaskNode extends TaskBase {
    public final JobBase state;
    public final ExpectedState expected;
    public final NodeLink target;
    public TaskHolder pendingNode;

    public TaskNode(NodeLink nodeLink, JobBase state, ExpectedState expectedState) {
        this.state = state;
        this.expected = expectedState;
        this.target = nodeLink;
    }

    @Override
    public final void linkNode(Object opt, Object prev) {
        TaskHolder current = (TaskHolder) opt;
        boolean isUnregistered = prev == null;
        NodeLink targetNode = this.target;
        Object targetToInsert = isUnregistered ? targetNode : this.pendingNode;
        if (targetToInsert != null) {
            AtomicReferenceFieldUpdater atomicReferenceFieldUpdater = TaskHolder.updater;
            do {
                // On a failed compare-and-set the loop retries only while the slot still holds
                // this node. If another thread has already replaced it, the method returns without
                // acting.
                if (!atomicReferenceFieldUpdater.compareAndSet(current, this, targetToInsert)) {
                } else if (isUnregistered) {
                    TaskHolder next = this.pendingNode;
                    // Fails fast with NullPointerException if pendingNode is null before handing
                    // it to the target.
                    next.getClass();
                    targetNode.finishAdd(next);
                    return;
                } else {
                    return;
                }
            } while (atomicReferenceFieldUpdater.get(current) == this);
        }
    }

    @Override
    public final TaskResult checkState(Object opt) {
        TaskHolder current = (TaskHolder) opt;
        Object actualState = this.state.getState();
        // The comparison is by reference: a match returns null, and any other state returns the
        // shared CONDITION_FALSE value.
        if (actualState == this.expected) {
            return null;
        }
        return Utf8Impl.CONDITION_FALSE;
    }
}
