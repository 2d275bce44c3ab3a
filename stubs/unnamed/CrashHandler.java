// Stands in for Crashlytics' uncaught exception handler data: the session manager that records a reported exception.
package unnamed;

public final class CrashHandler {
    public final SessionManager sessionManager;

    public CrashHandler(SessionManager sessionManager) {
        this.sessionManager = sessionManager;
    }
}
