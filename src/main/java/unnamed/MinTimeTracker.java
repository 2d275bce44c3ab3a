/*
 * Forwards a lifecycle event to a delegate. During the call, earliest holds the lower of its
 * previous value and the event's target state. After the delegate returns, earliest is set to the
 * target.
 */
package unnamed;

public final class MinTimeTracker {
    public LifecycleState earliest;
    public StateObserver delegate;

    public final void dispatchEvent(final StateOwner context, final EventType event) {
        LifecycleState target = event.getTargetState();
        LifecycleState current = this.earliest;
        current.getClass();
        boolean keepCurrent = true;
        if (target.compareTo(current) < 0) {
            keepCurrent = false;
        }
        this.earliest = keepCurrent ? current : target;
        this.delegate.onStateChanged(context, event);
        this.earliest = target;
    }
}
