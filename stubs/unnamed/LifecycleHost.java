// Stands in for a library session host: whether it is active or waiting, and refreshing itself when resumed.
package unnamed;

public abstract class LifecycleHost {
    public boolean active;
    public boolean waiting;

    public abstract void refresh();
}
