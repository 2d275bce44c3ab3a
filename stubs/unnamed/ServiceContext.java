// Stands in for the measurement library's connection to its service: the settings, the bound service, and when it was last used.
package unnamed;

public final class ServiceContext {
    public final Object settings;
    public BatchUploader uploader;
    public long lastUsed;

    public ServiceContext(AppSettings settings) {
        this.settings = settings;
    }

    public void markDone() {
        lastUsed = System.currentTimeMillis();
    }

    public TimeFormatter getClock() {
        return TimeFormatter.INSTANCE;
    }

    public Logger3 getLogger() {
        return ((AppSettings) settings).logger;
    }

    public android.content.Context getContext() {
        return ((AppSettings) settings).context;
    }
}
