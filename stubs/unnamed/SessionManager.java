// Stands in for Crashlytics' session coordinator: the open session and the writer of its events.
package unnamed;

public final class SessionManager {
    public Session session;
    public final EventWriter writer = new EventWriter();

    public String currentSessionId() {
        return session == null ? null : session.id;
    }
}
