// Stands in for Firebase datatransport's Priority of an event to send.
package unnamed;

public enum Priority {
    DEFAULT,
    VERY_LOW,
    HIGHEST
}
