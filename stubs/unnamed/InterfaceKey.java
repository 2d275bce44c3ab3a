// Stands in for Firebase components' Qualified: the key a component is registered and looked up under, one per interface.
package unnamed;

public final class InterfaceKey {
    public final Class type;

    public InterfaceKey(Class type) {
        this.type = type;
    }

    public static InterfaceKey of(Class type) {
        return new InterfaceKey(type);
    }

    public static InterfaceKey keyOf(Class type) {
        return of(type);
    }

    @Override
    public boolean equals(Object other) {
        // Compares the type alone; Firebase's Qualified also compares its qualifier annotation.
        return other instanceof InterfaceKey && ((InterfaceKey) other).type.equals(type);
    }

    @Override
    public int hashCode() {
        return type.hashCode();
    }

    @Override
    public String toString() {
        return type.getName();
    }
}
