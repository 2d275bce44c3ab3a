/*
 * Stores a caller-supplied ArrayItem array by reference for ArrayHolder users.
 */
package unnamed;

public final class ArrayWrapper implements ArrayHolder {
    public final ArrayItem[] items;

    public ArrayWrapper(ArrayItem[] wrappedItems) {
        this.items = wrappedItems;
    }
}
