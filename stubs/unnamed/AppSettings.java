// Stands in for the measurement library's component root: the logger, preferences, session values and notifier.
package unnamed;

/**
 * Holds measurement components in public fields, creates its Dispatch on the first getDispatch
 * call, and throws IllegalStateException from every static check when the component passed is
 * null.
 */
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

    public android.content.Context context;
    public EventTransport scheduler;
    public Logger3 logger;
    public FeatureFlags config;
    public Uploads uploads;
    public Info info;
    /** Runs the batch upload after the latency it is given. */
    public DelayedTask batchScheduler;
    public java.time.Clock clock = java.time.Clock.systemUTC();
    public Dispatch dispatch;

    public Dispatch getDispatch() {
        if (dispatch == null) {
            dispatch = new Dispatch(this);
        }
        return dispatch;
    }

    public static void checkInitialized(Object component) {
        requireInitialized(component);
    }

    public static void checkCreated(Object component) {
        requireInitialized(component);
    }

    public static void checkComponent(Object component) {
        requireInitialized(component);
    }

    public static void checkNotNull(Object component) {
        requireInitialized(component);
    }

    public static void checkSession(FmSession session) {
        requireInitialized(session);
    }
    public FmSession session;
    public final Environment environment = new Environment();

    /** What the logger's tag is resolved from. */
    public static final class Environment {
        public final Object owner = new Object();
    }
}
