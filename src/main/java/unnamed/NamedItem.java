/*
 * An immutable holder of a name for the SortableItem contract; since the class is not final,
 * subclasses can add their own data.
 */
package unnamed;

/** A sortable entry that sorts by its name. */
public class NamedItem implements SortableItem {
    public final String name;

    public NamedItem(String name) {
        this.name = name;
    }
}
