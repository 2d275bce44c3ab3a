// Stands in for the library's owner of an int list that hands each value to an IntItemCallback.
package unnamed;

public class ItemOwner {
}
