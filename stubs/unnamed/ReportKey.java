// Stands in for Firebase Crashlytics' report identity: the session the crash report belongs to.
package unnamed;

public final class ReportKey {
    public final String sessionId;

    public ReportKey(String sessionId) {
        this.sessionId = sessionId;
    }
}
