// Stands in for AndroidX Lifecycle.Event as a dispatch runnable carries it to a registry.
package unnamed;

public interface DispatchEvent {
}
