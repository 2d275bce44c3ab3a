// Stands in for the measurement library's upload controller: it collects dispatched events and user properties in batches.
package unnamed;

import android.os.Looper;

import java.time.Clock;
import java.util.ArrayList;
import java.util.HashMap;

public final class Presenter {
    public final LogHelper logger;
    public MeasurementStore store;
    public final RuleStore rules = new RuleStore();
    public final EventTransformer transformer = new EventTransformer();
    public final HashMap retryStates = new HashMap();
    public final HashMap userProperties = new HashMap();
    public final HashMap conditionalProperties = new HashMap();
    public final ArrayList batches = new ArrayList();
    public final ArrayList resumedApps = new ArrayList();
    public ArrayList batch = new ArrayList();

    public Presenter(LogHelper logger, MeasurementStore store) {
        this.logger = logger;
        this.store = store;
    }

    public static void checkNotNull(Object component) {
        if (component == null) {
            throw new IllegalStateException("Upload Component not created");
        }
    }

    public LogHelper getLogger() {
        return logger;
    }

    public Presenter getScheduler() {
        return this;
    }

    public Clock getClock() {
        return Clock.systemUTC();
    }

    public void checkRunning() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Call expected from worker thread");
        }
    }

    public void ensureInitialized() {
        checkNotNull(store);
        store.verifyInitialized();
    }

    // Closes the batch being collected; what is dispatched next starts a new one
    public void endBatch() {
        checkRunning();
        if (!batch.isEmpty()) {
            batches.add(batch);
            batch = new ArrayList();
        }
    }

    public void dispatchEvent(OriginParams event, AppInfo app) {
        batch.add(new Object[]{app.packageName, event});
    }

    public void sendEvent(String packageName, OriginParams event) {
        batch.add(new Object[]{packageName, event});
    }

    public void putEntry(EventParcel property, AppInfo app) {
        userProperties.put(property.payload, property.getValue());
    }

    public void removeEntry(String name, AppInfo app) {
        userProperties.remove(name);
    }

    public void applySync(SyncEntry entry, AppInfo app) {
        conditionalProperties.put(entry.type.payload, entry);
    }

    public void removeSync(SyncEntry entry, AppInfo app) {
        conditionalProperties.remove(entry.type.payload);
    }

    public void resumeUpload(String appId) {
        resumedApps.add(appId);
    }

    /** The component root the controller runs in. */
    public Object scope;
    public Helper2 listener;
    public Keys keys;
    public Uploader2 uploadState;
    public Helper4 metadataHelper;
    public Helper5 queueHelper;
    public Helper6 sessionHelper;
    public HolderPk holder;
    /** Upload components built and initialized so far. */
    public int registeredCount;
    public int initializedCount;
    public final java.util.concurrent.atomic.AtomicBoolean initialized = new java.util.concurrent.atomic.AtomicBoolean();

    public static void checkRegistered(Object component) {
        checkNotNull(component);
    }

    public FeatureFlags getConfig() {
        return ((AppSettings) scope).config;
    }

    /** Closes the batch being collected so that it goes out with the next upload. */
    public void refresh() {
        endBatch();
    }
}
