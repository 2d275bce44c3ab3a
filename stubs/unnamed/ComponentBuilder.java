// Stands in for Firebase's component builder: it holds the interface the component is built for.
package unnamed;

public final class ComponentBuilder {
    public final Object mainInterface;

    public ComponentBuilder(InterfaceKey interfaceKey) {
        this.mainInterface = interfaceKey;
    }

    public ComponentBuilder(Class componentClass) {
        this.mainInterface = componentClass;
    }
}
