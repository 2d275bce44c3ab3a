// Stands in for the suppliers merged under one name (javax.inject's Provider, Guava's Supplier and the transport store's critical section): each gives its value through get or getValue and implements one of them.
package unnamed;

public interface ValueSupplier {
    default Object get() {
        return getValue();
    }

    default Object getValue() {
        return get();
    }
}
