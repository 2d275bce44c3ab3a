// Stands in for a library session callback: told when its host is hidden, resumed or released.
package unnamed;

public interface HostLifecycle {
    void onHidden();

    void resumeSession();

    void release();
}
