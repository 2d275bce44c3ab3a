// Stands in for the event transport runtime's priority of a logged event.
package unnamed;

public enum EventPriority {
    DEFAULT,
    VERY_LOW,
    HIGHEST
}
