// Stands in for the event transport runtime's priority mapping: the stored number of a priority back to the priority.
package unnamed;

public final class PriorityMapping {
    public static Priority fromValue(int value) {
        Priority[] all = Priority.values();
        if (value < 0 || value >= all.length) {
            throw new IllegalArgumentException("Unknown Priority for value " + value);
        }
        return all[value];
    }
}
