/*
 * Bundles a target, a payload and a type byte so that one class can serve as many unrelated
 * callbacks. Each interface method casts target and payload to the types it needs, so an instance
 * only works for the callback it was built for, and any other call fails with ClassCastException.
 * Only flushEvents and create read the type byte to choose between two behaviours. The callbacks
 * mark a saved video as no longer pending, load an event batch with its metadata from SQLite, map
 * entitlement and billing results, chain two observers, delete events or record dropped ones, save
 * a chosen size, build traced components or platform entries, and collect a purchase query behind
 * a latch.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Trace;
import android.util.Log;
import android.util.Pair;

import com.google.firebase.FirebaseCommonRegistrar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

import lv.brivirio.mcpro24fps.CameraActivity;

public final class MultiTaskHandler implements ComponentFactory, IntListener,
CompletionHook, StatusCallback, ProductDetailsListener, Observer, DatabaseFunction, GuardedWork {
    public final byte type;
    public final Object target;
    public final Object payload;

    public MultiTaskHandler(Object target, Object payload, byte type) {
        this.type = type;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public void clearPendingFlag() {
        CameraActivity sharedFlag = (CameraActivity) this.target;
        SoftwareMuxer uri = ((VideoTrack) this.payload).muxer;
        Boolean globalFlag = CameraActivity.globalFlag;
        // Nothing is updated once the activity is released; otherwise the muxer's output URI has
        // is_pending cleared so the media entry is no longer marked pending.
        if (!sharedFlag.released) {
            try {
                ContentResolver resolver = sharedFlag.hostActivity.getContentResolver();
                ContentValues values = new ContentValues();
                // Below API 29 the column is not added, so the update runs with empty
                // ContentValues.
                if (Build.VERSION.SDK_INT >= 29)
                    values.put("is_pending", 0);

                resolver.update(uri.uri, values, null, null);
            } catch (Exception e) {
                // Any failure is logged with the file path instead of being propagated.
                sharedFlag.logError(e, new Pair[]{new Pair<>("FilePath", uri.uri.getPath())});
            }
        }
    }

    @Override
    public Object apply(Object arg) {
        Executor2 store = (Executor2) this.target;
        EventContext context = (EventContext) this.payload;
        SQLiteDatabase database = (SQLiteDatabase) arg;
        StoreConfig config = store.config;
        // The first query fills up to batchSize events of the context's own priority.
        ArrayList events = store.loadEvents(database, context, config.batchSize);

        // Fill the remaining batch with events of the other priorities
        for (Priority priority : Priority.values()) {
            if (priority != context.priority) {
                // Each further priority, in Priority.values() order, only gets the slots still
                // free; for example, batchSize 100 with 70 loaded asks the next priority for at
                // most 30, and the loop stops once the batch is full.
                int remaining = config.batchSize - events.size();
                if (remaining <= 0) {
                    break;
                }

                events.addAll(store.loadEvents(database, context.withPriority(priority), remaining));
            }
        }

        HashMap<Long, Set<MetadataEntry>> metadata = new HashMap<>();
        // Builds an IN list of the loaded event ids, such as event_id IN (4,7,9), with commas only
        // between ids.
        StringBuilder selection = new StringBuilder("event_id IN (");

        for (int i = 0; i < events.size(); ++i) {
            selection.append(((StoredEvent) events.get(i)).id);
            if (i < events.size() - 1) {
                selection.append(',');
            }
        }

        selection.append(')');
        Cursor cursor = database.query("event_metadata", new String[]{"event_id", "name", "value"}, selection.toString(), null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                long eventId = cursor.getLong(0);
                // Metadata rows are grouped into one set per event id, and each set is created the
                // first time its id appears.
                Set<MetadataEntry> entries = metadata.get(eventId);
                if (entries == null) {
                    entries = new HashSet<>();
                    metadata.put(eventId, entries);
                }

                entries.add(new MetadataEntry(cursor.getString(1), cursor.getString(2)));
            }
        } finally {
            cursor.close();
        }

        ListIterator iterator = events.listIterator();
        while (iterator.hasNext()) {
            StoredEvent event = (StoredEvent) iterator.next();
            long eventId = event.id;
            // Events without metadata rows stay as loaded. The others are rebuilt with each
            // metadata entry added and replaced in place through the iterator, so list order is
            // kept.
            if (!metadata.containsKey(eventId)) {
                continue;
            }

            EventDataBuilder builder = event.event.toBuilder();
            for (MetadataEntry entry : metadata.get(eventId)) {
                builder.addMetadata(entry.name, entry.value);
            }

            EventContext eventContext = event.context;
            EventData data = builder.build();
            iterator.set(new StoredEvent(eventId, eventContext, data));
        }
        return events;
    }

    @Override
    public void refreshStatus(int i) {
        lv.brivirio.entitlements.EntitlementManager manager = (lv.brivirio.entitlements.EntitlementManager) this.target;
        ActivationListener listener = (ActivationListener) this.payload;
        // A nonzero code is forwarded unchanged. On 0 the entitlement info decides: a kind other
        // than 0 gives 0, owned gives 10, and anything else gives 11.
        if (i != 0) {
            listener.onStatus(i);
        } else {
            EntitlementInfo info = manager.getEntitlementInfo();
            int status;
            if (info.kind != 0) {
                status = 0;
            } else if (info.owned) {
                status = 10;
            } else {
                status = 11;
            }

            listener.onStatus(status);
        }
    }

    @Override
    public void onProductDetailsResponse(ResponseInfo info, MultiTypeHolder holder) {
        EntitlementManager dispatcher = (EntitlementManager) this.target;
        ResultCallback callback = (ResultCallback) this.payload;
        // The result is handled by a task posted to the manager's main handler, not run on the
        // caller's thread.
        dispatcher.mainHandler.post(new DispatchTask(dispatcher, holder, info, callback, (byte) 2));
    }

    @Override
    public void handle(ValueSource source) {
        Observer first = (Observer) this.target;
        Observer second = (Observer) this.payload;
        // Both observers get the same source, first before second.
        first.handle(source);
        second.handle(source);
    }

    @Override
    public Object flushEvents() {
        Object payload = this.payload;
        VideoMetadata metadata = (VideoMetadata) this.target;
        switch (this.type) {
            // Type 10 deletes the given event ids in one statement and skips the database when the
            // iterable is empty. Every other type treats the payload as a map from key to dropped
            // count and records each entry under INVALID_PAYLOD.
            case 10 -> {
                Iterable ids = (Iterable) payload;
                Executor2 store = (Executor2) metadata.eventStore;
                if (ids.iterator().hasNext()) {
                    String sql = "DELETE FROM events WHERE _id in ".concat(Executor2.toIdList(ids));
                    store.getDatabase().compileStatement(sql).execute();
                }
                return null;
            }
            default -> {
                for (Map.Entry entry : (Set<Map.Entry>) ((HashMap) payload).entrySet()) {
                    Executor2 store = (Executor2) metadata.droppedEventStore;
                    long count = ((Integer) entry.getValue()).intValue();
                    String key = (String) entry.getKey();
                    store.recordDropped(count, DropReason.INVALID_PAYLOD, key);
                }
                return null;
            }
        }
    }

    @Override
    public void onResult(int index) {
        ConvSheet sheet = (ConvSheet) this.target;
        VideoFormatSelection selection = (VideoFormatSelection) this.payload;
        // The chosen index picks the size string, which is saved to the sheet's settings before
        // the options are rebuilt.
        sheet.s.size = (String) selection.availableSizes.get(index);
        sheet.s.save(sheet.activity);
        sheet.rebuildOptions();
    }

    @Override
    public Object create(RequestContext requestContext) {
        Object payload = this.payload;
        String name = (String) this.target;
        switch (this.type) {
            // Type 0 wraps the delegate's create in a trace section named by target and ends it in
            // finally even if create throws; other types build a VersionEntry named by target.
            case 0 -> {
                ComponentDescriptor descriptor = (ComponentDescriptor) payload;
                try {
                    Trace.beginSection(name);
                    return descriptor.delegate.create(requestContext);
                } finally {
                    Trace.endSection();
                }
            }
            default -> {
                ServiceFactory factory = (ServiceFactory) payload;
                Context context = (Context) requestContext.get(Context.class);
                // The value stays empty when application info is missing, no device type matches,
                // or no installer is recorded.
                String value = "";
                // Kind 25 gives targetSdkVersion and 26 gives minSdkVersion. Kind 27 gives a
                // device type, checked in the order tv, watch, auto, then embedded on API 26 and
                // above. Any other kind uses the installer package name passed through
                // FirebaseCommonRegistrar.a.
                switch (factory.kind) {
                    case 25: {
                        ApplicationInfo applicationInfo = context.getApplicationInfo();
                        if (applicationInfo != null) {
                            value = String.valueOf(applicationInfo.targetSdkVersion);
                        }
                        break;
                    }
                    case 26: {
                        ApplicationInfo applicationInfo = context.getApplicationInfo();
                        if (applicationInfo != null) {
                            value = String.valueOf(applicationInfo.minSdkVersion);
                        }
                        break;
                    }
                    case 27:
                        if (context.getPackageManager().hasSystemFeature("android.hardware.type.television")) {
                            value = "tv";
                        } else if (context.getPackageManager().hasSystemFeature("android.hardware.type.watch")) {
                            value = "watch";
                        } else if (context.getPackageManager().hasSystemFeature("android.hardware.type.automotive")) {
                            value = "auto";
                        } else if (Build.VERSION.SDK_INT >= 26 && context.getPackageManager().hasSystemFeature("android.hardware.type.embedded")) {
                            value = "embedded";
                        }
                        break;
                    default: {
                        String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
                        if (installer != null) {
                            value = FirebaseCommonRegistrar.a(installer);
                        }
                        break;
                    }
                }
                return new VersionEntry(name, value);
            }
        }
    }

    public void onQueryResult(ResponseInfo info, List purchases) {
        AtomicReference result = (AtomicReference) this.target;
        CountDownLatch latch = (CountDownLatch) this.payload;
        // Purchases are stored only on response code 0 with a non-null list; otherwise the
        // reference keeps its value and a warning is logged.
        if (info.responseCode == 0 && purchases != null) {
            result.set(purchases);
        } else {
            Log.w("Entitlements", "queryPurchases " + info.responseCode + " " + info.debugMessage);
        }

        // The latch is counted down on both paths, so a thread waiting on it is released whether
        // or not the query succeeded.
        latch.countDown();
    }
}
