// Stands in for Firebase sessions' event type: the start of a session.
package unnamed;

public enum SessionEventType {
    SESSION_START
}
