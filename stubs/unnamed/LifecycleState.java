// Stands in for AndroidX Lifecycle.State (the ordered states, as constants) merged with ProcessLifecycleOwner (the process's registry and its activity counts).
package unnamed;

public final class LifecycleState implements Comparable<LifecycleState> {
    public static final LifecycleState DESTROYED = new LifecycleState(0);
    public static final LifecycleState INITIALIZED = new LifecycleState(1);
    public static final LifecycleState CREATED = new LifecycleState(2);
    public static final LifecycleState STARTED = new LifecycleState(3);
    public static final LifecycleState RESUMED = new LifecycleState(4);

    public final int order;
    /** The process owner's registry and its started and resumed activity counts. */
    public androidx.lifecycle.a registry;
    public int startedCount;
    public int resumedCount;
    public boolean pauseSent = true;
    public boolean stopSent = true;

    public LifecycleState(int order) {
        this.order = order;
    }

    @Override
    public int compareTo(LifecycleState other) {
        return Integer.compare(order, other.order);
    }
}
