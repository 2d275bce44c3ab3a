// Stands in for the measurement library's component root: the logger, preferences, session values and notifier.
package unnamed;

public final class AppSettings {
    public LogHelper logHelper;
    public SignOutTask signOutTask;
    public PreferenceHolder preferenceHolder;
    public SessionStore sessionStore;
    public InstanceIdNotifier notifier;

    public static void requireLogger(LogHelper logger) {
        requireInitialized(logger);
    }

    public static void requireSessionStore(SessionStore store) {
        requireInitialized(store);
    }

    public static void requireInitialized(Object component) {
        if (component == null) {
            throw new IllegalStateException("Component not created");
        }
    }

    public FmSession session;
    public final Environment environment = new Environment();

    /** What the logger's tag is resolved from. */
    public static final class Environment {
        public final Object owner = new Object();
    }
}
