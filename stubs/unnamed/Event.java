// Stands in for AndroidX's LifecycleOwner and Crashlytics' breadcrumb handler, both renamed to this one interface: the source of lifecycle events and of analytics breadcrumbs.
package unnamed;

public interface Event {
}
