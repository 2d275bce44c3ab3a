// Stands in for a library's per-item callback over a list of ints: told each value with the list's owner.
package unnamed;

public interface IntItemCallback {
    void appendItem(ItemOwner item, int value);
}
