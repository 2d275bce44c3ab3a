// Stands in for Firebase's component factory: builds a component's instance from the container.
package unnamed;

public interface ComponentFactory {
    Object create(RequestContext container);
}
