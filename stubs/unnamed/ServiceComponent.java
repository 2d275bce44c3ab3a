// Stands in for the measurement SDK's component base: each component keeps the root it belongs to.
package unnamed;

public abstract class ServiceComponent {
    public final Object service;

    public ServiceComponent(AppSettings component) {
        this.service = component;
    }
}
