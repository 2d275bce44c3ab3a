package unnamed;

/** An entry of a list that can be sorted. */
public interface SortableItem {
}
