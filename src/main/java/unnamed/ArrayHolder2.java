/*
 * Holds two parallel arrays of the same length, one for values and one for ContextElement slots,
 * both starting all null.
 */
package unnamed;

public final class ArrayHolder2 {
    public final Object[] values;
    public final ContextElement[] locks;

    public ArrayHolder2(int size, vk context) {
        this.values = new Object[size];
        this.locks = new ContextElement[size];
    }
}
