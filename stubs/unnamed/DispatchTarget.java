// Stands in for AndroidX LifecycleRegistry as a dispatch runnable sees it: it handles one lifecycle event.
package unnamed;

public interface DispatchTarget {
    void dispatch(DispatchEvent event);
}
