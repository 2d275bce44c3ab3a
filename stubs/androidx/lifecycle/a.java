// Stands in for AndroidX LifecycleRegistry (renamed a): the current lifecycle state of its owner, moved by the events it handles.
package androidx.lifecycle;

import unnamed.DispatchEvent;
import unnamed.DispatchTarget;
import unnamed.EventType;
import unnamed.LifecycleState;

public class a implements DispatchTarget {
    public final Object owner;
    public LifecycleState state = LifecycleState.INITIALIZED;

    public a(Object owner) {
        this.owner = owner;
    }

    /** Handles the event: the state becomes the event's target state. */
    public void d(EventType event) {
        // Only the state moves; AndroidX's LifecycleRegistry also notifies its observers.
        state = event.getTargetState();
    }

    @Override
    public void dispatch(DispatchEvent event) {
        d((EventType) event);
    }
}
