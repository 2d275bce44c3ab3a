/*
 * Holds one object in `value` alongside a byte `kind` that says what that object is, and
 * implements many callback interfaces by casting `value` to whatever type each method expects;
 * calling a method that does not fit the held object fails with ClassCastException. The methods
 * that work on a SharedPreferences file (addFireEntry, removeFireEntry, recordFire,
 * decrementFireCount, pruneOldFires, getFireEntries) keep a log of dated entries under string-set
 * keys plus a count, and synchronize on this holder. The map-backed methods (collectModeValues,
 * getAverage, getGpuMs, getUsagePercent) take medians of per-pass timing samples. bindService and
 * unbindService share a ConcurrentHashMap of tracked connections. The static helpers read and
 * write JSON text, passing the read position in a one-element int array.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.profileinstaller.ProfileInstallReceiver;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

import lv.brivirio.rawplayer.ConvActivity;
import lv.brivirio.rawplayer.PlayerActivity;

import org.json.JSONException;
import org.json.JSONObject;

public final class MultiTypeHolder implements ActionModeCallback, ServiceReportCallback, SheetHost,
        BoundsCallback, ValueProvider, ValueObserver, PermissionCallback, FrameSink, PlayerEvents,
        ResultCallback, CompletionListener, ResultCallback3, SessionCallback {

    /**
     * Set once by each constructor; only get() switches on it, and every other method relies on
     * `value` already having the type it casts to.
     */
    public final byte kind;
    /**
     * Its runtime type follows from the constructor used; it is public and mutable, so a caller
     * that reassigns it must keep it matching `kind`.
     */
    public Object value;

    public static final TaskSpec EMPTY_CONFIG = new TaskSpec(0, false, false, 0, 0);

    /**
     * Kind 18 gets an access-ordered map, kind 6 a TaggedHolder, kind 10 an AtomicCell, and every
     * other kind, including the kind 1 from getDoubleCheckedInstance, a ConcurrentHashMap that
     * bindService and unbindService use as their connection table.
     */
    public MultiTypeHolder(byte kind) {
        this.kind = kind;
        switch (kind) {
            case 18:
                // Initial capacity 0, load factor 0.75, and access order: iteration runs from the
                // least recently read or written entry to the most recent.
                this.value = new LinkedHashMap<>(0, 0.75f, true);
                break;
            case 6:
                this.value = new TaggedHolder((byte) 2);
                break;
            case 10:
                // Starts at UnknownIndex.UNKNOWN, which updateMinimum replaces with the first
                // candidate it is given.
                this.value = new AtomicCell(UnknownIndex.UNKNOWN);
                break;
            default:
                this.value = new ConcurrentHashMap<>();
                break;
        }
    }

    /**
     * Leaves `value` null; the boolean only selects this overload and is not stored.
     */
    public MultiTypeHolder(byte kind, boolean marker) {
        this.kind = kind;
    }

    public MultiTypeHolder(boolean newValue) {
        this.kind = 4;
        this.value = new AtomicBoolean(newValue);
    }

    /**
     * Kind 19; a null map becomes an empty LinkedHashMap, while a non-null map is kept by
     * reference, so getOrCreateMap writes into the caller's map.
     */
    public MultiTypeHolder(Map map) {
        this.kind = 19;
        if (map == null) this.value = new LinkedHashMap<>();
        else this.value = map;
    }

    /**
     * Kind 5 for onTaskResult; a null client is rejected before `value` is assigned.
     */
    public MultiTypeHolder(ServiceClient client) {
        this.kind = 5;
        Objects.requireNonNull(client);
        this.value = client;
    }

    /**
     * Accepts any pairing, so the caller must choose a kind whose methods cast `value` to the type
     * passed here.
     */
    public MultiTypeHolder(Object value, byte kind) {
        this.kind = kind;
        this.value = value;
    }

    /**
     * Kind 8 for sendReportsAtCrash; the tag is ignored.
     */
    public MultiTypeHolder(CrashReportSender model, String tag) {
        this.kind = 8;
        this.value = model;
    }

    /**
     * Kind 16; the preferences file name is a fixed prefix followed by persistenceKey, opened in
     * mode 0 (private to the app), and all the fire-entry methods read it.
     */
    public MultiTypeHolder(Context context, String persistenceKey) {
        this.kind = 16;
        this.value = context.getSharedPreferences("FirebaseHeartBeat".concat(persistenceKey), 0);
    }

    public static MultiTypeHolder syncInstance;

    /**
     * Lazily creates a kind-0 holder with a null value; the class-level lock makes the
     * check-then-create a single step.
     */
    public static synchronized MultiTypeHolder getInstance() {
        MultiTypeHolder wrapper = syncInstance;
        if (wrapper == null) {
            wrapper = new MultiTypeHolder((byte) 0, false);
            syncInstance = wrapper;
        }
        return wrapper;
    }

    public static volatile MultiTypeHolder volatileInstance;
    public static final Object LOCK = new Object();

    /**
     * Double-checked creation: the volatile read skips the lock once the instance exists, and the
     * second read under LOCK stops two threads that both saw null from each building one.
     */
    public static MultiTypeHolder getDoubleCheckedInstance() {
        if (volatileInstance == null) {
            synchronized (LOCK) {
                MultiTypeHolder wrapper = volatileInstance;
                if (wrapper == null) {
                    volatileInstance = new MultiTypeHolder((byte) 1);
                }
            }
        }
        // Re-reads the volatile field, because the local inside the block holds a value only on
        // the locked path.
        MultiTypeHolder result = volatileInstance;
        Preconditions.checkNotNull(result);
        return result;
    }

    @Override
    public void onDestroyActionMode(ApiResult menu) { ActionMenuView v = (ActionMenuView) this.value; ActionModeCallback cb = v.E; if (cb != null) cb.onDestroyActionMode(menu); }

    @Override
    public int getCount() { return ((ChildLayout) this.value).getStartPadding(); }

    @Override
    public void applyEncoderConfig(EncodeOptions options) { ConvActivity cs = (ConvActivity) this.value; Settings mds = cs.task; if (mds == null) return; options.ev = mds.viewExposure; options.warp = mds.viewWarp; options.lutApplied = false; }

    @Override
    public void restartPreview() {}

    @Override
    public int getViewRightEdge(View v) { LayoutParamsCompat lp = (LayoutParamsCompat) v.getLayoutParams(); int result = ((LayoutParamsCompat) v.getLayoutParams()).insets.right; return v.getRight() + result + lp.rightMargin; }

    @Override
    public void chooseDestination() { ConvActivity cs = (ConvActivity) this.value; Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT_TREE").addFlags(67); try { cs.filePickerOpen = true; cs.startActivityForResult(intent, 107); } catch (ActivityNotFoundException e) { cs.filePickerOpen = false; Log.e("ConvActivity", "нет выбора папки: " + e); showToast(2500L, cs.getString(2131690611)); } }

    @Override
    public PendingTask sendReportsAtCrash(Object settings) { CrashReportSender sender = (CrashReportSender) this.value; AppSettings sc = (AppSettings) settings; ReportController crashlyticsCore = sender.controller; if (sc != null) return TaskUtils.whenAllTasks(Arrays.asList(new PendingTask[]{crashlyticsCore.sendPendingReports(), crashlyticsCore.reportManager.sendReports(null, (SerialExecutor2) crashlyticsCore.backgroundWorker.executor)})); Log.w("FirebaseCrashlytics", "Received null app settings, cannot send reports at crash time.", null); return TaskUtils.forResult(null); }

    @Override
    public void onPositionChanged(int p) { PlayerActivity vg = (PlayerActivity) this.value; vg.seekToFrame(p); }

    @Override
    public void attachDialogView(Object passedObj) { Event owner = (Event) passedObj; DialogFragmentBase fragment = (DialogFragmentBase) this.value; if (owner == null || !fragment.showsDialog) return; View view = fragment.requireContentView(); if (view.getParent() != null) { Logger2.illegalState("DialogFragment can not be attached to a container view"); return; } if (fragment.dialog != null) { if (FragmentManagerBase.isLoggable(3)) Objects.toString(fragment.dialog); fragment.dialog.setContentView(view); } }

    /**
     * Removes fieldKey from whichever key holds it, then adds it under firekey, so a date sits
     * under at most one key; the set is copied because the set returned by getStringSet must not
     * be changed in place.
     */
    public synchronized void addFireEntry(String firekey, String fieldKey) { removeFireEntry(fieldKey); Set hs = new HashSet(((SharedPreferences) this.value).getStringSet(firekey, new HashSet())); hs.add(fieldKey); ((SharedPreferences) this.value).edit().putStringSet(firekey, hs).commit(); }

    @Override
    public String getFileName() { ConvActivity cs = (ConvActivity) this.value; ArrayList css = cs.uris; ArrayList csa = cs.names; String cf = csa.get(0) != null ? (String) csa.get(0) : String.valueOf(((Uri) css.get(0)).getLastPathSegment()); int dsd = css.size() - 1; if (dsd > 0) return cs.getResources().getQuantityString(2131558403, dsd, cf, Integer.valueOf(dsd)); return cf; }

    @Override
    public int getViewLeftEdge(View v) { LayoutParamsCompat lp = (LayoutParamsCompat) v.getLayoutParams(); int result = ((LayoutParamsCompat) v.getLayoutParams()).insets.left; return v.getLeft() - result - lp.leftMargin; }

    /**
     * Matches keys in the "modes" map exactly, or in oddMode by the prefix through the last '|'
     * (char 124): for "blocks|L0|8x8|3" the prefix is "blocks|L0|8x8|". Only Lists of Maps whose
     * metric is a non-NaN Double contribute; anything else is skipped. getOrCreateMap adds an
     * empty "modes" map if none exists.
     */
    public ArrayList collectModeValues(String pass, String metric, boolean oddMode) { ArrayList sos = new ArrayList(); Map hls = getOrCreateMap("modes"); int mi = pass.lastIndexOf(124); String hlsl = mi > 0 ? pass.substring(0, mi + 1) : pass; for (Map.Entry entry : (Set<Map.Entry>) hls.entrySet()) { if (((String) entry.getKey()).equals(pass) || (oddMode && ((String) entry.getKey()).startsWith(hlsl))) { if (entry.getValue() instanceof List) { for (Object sp : (List) entry.getValue()) { if (sp instanceof Map) { Object hf = ((Map) sp).get(metric); if (hf instanceof Double) { if (!((Double) hf).isNaN()) sos.add((Double) hf); } } } } } } return sos; }

    /**
     * Returns the key of a string set that contains date, or null; getAll gives no fixed order, so
     * if two sets held the date, either key could be returned.
     */
    public String findFireKey(String date) { synchronized (this) { for (Map.Entry entry : ((SharedPreferences) this.value).getAll().entrySet()) { if ((entry.getValue() instanceof Set)) { for (String fs : (Set<String>) entry.getValue()) { if ((date.equals(fs))) { return (String) entry.getKey(); } } } } return null; } }

    /**
     * Prefers the gpuCeilMs median and uses gpuMs only when gpuCeilMs has no samples.
     */
    public double getGpuMs(String p) { double rt = getAverage(p, "gpuCeilMs"); return Double.isNaN(rt) ? getAverage(p, "gpuMs") : rt; }

    /**
     * Result is in thousandths, not hundredths: a helpPerm median if one exists, otherwise the CPU
     * share of CPU plus GPU time.
     */
    public int getUsagePercent(String pass) {
        double percent = getAverage(pass, "helpPerm");

        if (Double.isNaN(percent)) {
            double gpuMs = getGpuMs(pass);
            double cpuMs = getAverage(pass, "cpuMs");

            if (!Double.isNaN(gpuMs) &&
                    !Double.isNaN(cpuMs) &&
                    gpuMs > 0 &&
                    cpuMs > 0) {

                // For cpuMs 3 and gpuMs 1: 1000 × 3 / 4 = 750.
                percent = 1000.0 * cpuMs / (cpuMs + gpuMs);
            }
        }

        if (!Double.isNaN(percent)) {
            int value = (int) Math.round(percent);
            // Values that round to 0 or to 1000 and above fall through, so the method returns only
            // 1 to 999, or 0 when no share is available.
            if (value > 0 && value < 1000) {
                return value;
            }
        }

        return 0;
    }

    /**
     * A call from this app's own process is answered by VideoBitstreamUtil; for other callers, on
     * API 26 and above, the calling uid is resolved to a package name and checked; an unknown name
     * or an older API returns false.
     */
    public boolean isCallerInstantApp() {
        Context context = (Context) value;

        if (Binder.getCallingUid() == android.os.Process.myUid()) {
            return VideoBitstreamUtil.isInstantApp2(context);
        }

        if (VideoBitstreamUtil.isApi26OrHigher()) {
            PackageManager pm = context.getPackageManager();
            String packageName = pm.getNameForUid(Binder.getCallingUid());

            if (packageName != null) {
                return pm.isInstantApp(packageName);
            }
        }

        return false;
    }

    /**
     * A tracked connection is unbound through the object stored for it, and its entry is removed
     * in finally so it goes even if the unbind throws; DirectConnection and untracked connections
     * are unbound directly. The listed exceptions are swallowed, so unbinding twice is quiet.
     */
    public void unbindService(Context context, ServiceConnection connection) {
        ConcurrentHashMap connections = (ConcurrentHashMap) this.value;
        if (!(connection instanceof DirectConnection) && connections.containsKey(connection)) {
            try {
                ServiceConnection tracked = (ServiceConnection) connections.get(connection);
                try {
                    context.unbindService(tracked);
                } catch (IllegalArgumentException | IllegalStateException | NoSuchElementException e) {
                    // ignored
                }
            } finally {
                connections.remove(connection);
            }
            return;
        }
        try {
            context.unbindService(connection);
        } catch (IllegalArgumentException | IllegalStateException | NoSuchElementException e) {
            // ignored
        }
    }

    /**
     * A target package whose flags mark it stopped is refused with false, and a package that
     * cannot be found counts as not stopped. Other connections are registered before the bind so
     * unbindService can find them, and are removed again if the bind throws or returns false. On
     * API 29 and above, a non-null executor selects the executor overload.
     */
    public boolean bindService(Context context, String tag, Intent intent, ServiceConnection connection, int flags, Executor executor) {
        ConcurrentHashMap connections = (ConcurrentHashMap) this.value;
        ComponentName component = intent.getComponent();
        if (component != null) {
            String packageName = component.getPackageName();
            "com.google.android.gms".equals(packageName);
            boolean stopped;
            try {
                // 0x200000 is ApplicationInfo.FLAG_STOPPED
                stopped = (((Context) PackageWrappers.of(context).value).getPackageManager()
                        .getApplicationInfo(packageName, 0).flags & 0x200000) != 0;
            } catch (PackageManager.NameNotFoundException e) {
                stopped = false;
            }
            if (stopped) {
                Log.w("ConnectionTracker", "Attempted to bind to a service in a STOPPED package.");
                return false;
            }
        }
        boolean bound;
        if (!(connection instanceof DirectConnection)) {
            // putIfAbsent keeps the first entry; re-binding the same object finds itself and stays
            // silent, and only an equal but distinct connection triggers the warning.
            ServiceConnection previous = (ServiceConnection) connections.putIfAbsent(connection, connection);
            if (previous != null && connection != previous) {
                Log.w("ConnectionTracker",
                        String.format("Duplicate binding with the same ServiceConnection: %s, %s, %s.", connection, tag,
                        intent.getAction()));
            }
            if (executor == null) {
                executor = null;
            }
            try {
                if (Build.VERSION.SDK_INT >= 29 && executor != null) {
                    bound = context.bindService(intent, flags, executor, connection);
                } else {
                    bound = context.bindService(intent, connection, flags);
                }
            } catch (Throwable e) {
                // The two-argument remove deletes the entry only while it still maps to this
                // connection, so an earlier equal registration survives.
                connections.remove(connection, connection);
                throw e;
            }
            if (!bound) {
                connections.remove(connection, connection);
                return false;
            }
        } else {
            if (executor == null) {
                executor = null;
            }
            // DirectConnection bindings are never put in the map, which matches unbindService
            // passing them straight through.
            bound = Build.VERSION.SDK_INT >= 29 && executor != null
                    ? context.bindService(intent, flags, executor, connection) : context.bindService(intent, connection, flags);
        }
        return bound;
    }

    /**
     * Median of the exact-key samples, falling back to prefix matching when there are none; exact
     * samples [4, 2, 9] give 4.
     */
    public double getAverage(String pass, String metric) { double d = median(collectModeValues(pass, metric, false)); return Double.isNaN(d) ? median(collectModeValues(pass, metric, true)) : d; }

    /**
     * Any entry under key that is not a Map (missing, null or another type) is replaced by a new
     * empty LinkedHashMap stored in `value`, which must itself be a Map.
     */
    public Map getOrCreateMap(String key) { Map model = (Map) this.value; Object map = model.get(key); if (!(map instanceof Map)) { map = new LinkedHashMap(); model.put(key, map); } return (Map) map; }

    @Override
    public void scheduleDelayed(long millis, String text) { showToast(millis, text); }
    /**
     * Uses duration 1 (LENGTH_LONG) only above 2500 ms, otherwise 0 (LENGTH_SHORT), and the
     * application context rather than the activity.
     */
    public void showToast(long millis, String text) { Toast.makeText(((ConvActivity) this.value).getApplicationContext(), text, millis > 2500L ? 1 : 0).show(); }

    /**
     * A non-zero response code is only logged; handleConsumed and the primary's refresh run either
     * way, their exceptions are printed, and release runs after them.
     */
    public void onConsumeResponse(ResponseInfo error) { CompositeRecord record = (CompositeRecord) this.value; GoogleBilling billing = (GoogleBilling) record.secondary; if (error.responseCode != 0) { billing.getClass(); Log.e("GoogleBilling", "consumeAsync:ConsumeResponseListener:onConsumeResponse:getDebugMessage: " + error.debugMessage); } try { billing.handleConsumed(); ((ClientHandle) record.primary).refresh(); } catch (Exception e) { e.printStackTrace(); } billing.release(); }

    /**
     * On the same day as last-used-date, today's entry is moved to key only if another key already
     * holds it. On a new day, a count about to reach 30 first drops the earliest date (29 gives
     * 30, is decremented to 28 and re-read, then 29 is stored), and then the date, count and
     * last-used-date are written in one commit.
     */
    public synchronized void recordFire(long millis, String key) { String date = formatDate(millis); if (((SharedPreferences) this.value).getString("last-used-date", "").equals(date)) { String prevKey = findFireKey(date); if (prevKey == null) return; if (prevKey.equals(key)) return; addFireEntry(key, date); return; } long fc = ((SharedPreferences) this.value).getLong("fire-count", 0L); if (fc + 1 == 30L) { decrementFireCount(); fc = ((SharedPreferences) this.value).getLong("fire-count", 0L); } Set fs = new HashSet(((SharedPreferences) this.value).getStringSet(key, new HashSet())); fs.add(date); ((SharedPreferences) this.value).edit().putStringSet(key, fs).putLong("fire-count", fc + 1).putString("last-used-date", date).commit(); }

    @Override
    public int getRemaining() { ChildLayout layout = (ChildLayout) this.value; return layout.width - layout.getEndPadding(); }

    @Override
    public Object get() {
        switch (kind) {
            // Each call builds a new record from the Context inside the inner holder; nothing is
            // cached.
            case 9: {
                Context context = (Context) ((MultiTypeHolder) this.value).value;
                Marker first = new Marker((byte) 29);
                Marker second = new Marker((byte) 26);
                return new CompositeRecord(context, first, second, (byte) 12, false);
            }
            case 12: {
                Context next = (Context) ((InstanceHolder) this.value).instance;
                // Throws NullPointerException at once when the held instance is null.
                next.getClass();
                return SignOutTask.create(new MultiTypeHolder(StaticValues.DEFAULT_KEY, (byte) 25), new ContextSource(next, (byte) 1));
            }
            default:
                return this.value;
        }
    }

    @Override
    public String getSourceName() { ConvActivity cs = (ConvActivity) this.value; return (String) cs.names.get(0); }

    public IntValueBase getState() {
        AtomicCell holder = (AtomicCell) value;
        Symbol none = Sentinels.NONE;
        // Volatile read of the cell's field; the cell stores Sentinels.NONE instead of null, and
        // that is mapped back to null here.
        Object current = UnsafeAccess.UNSAFE.getObjectVolatile(holder, AtomicCell.VALUE_OFFSET);
        return (IntValueBase) (current == none ? null : current);
    }

    /**
     * Compare-and-set loop. Empty or UNKNOWN state takes the candidate, a ComparableState keeps
     * whichever value is larger (ties keep the current one), a FixedState is never replaced, and
     * any other state throws. Current 5 with candidate 7 stores 7; candidate 3 keeps 5.
     */
    public void updateMinimum(IntValueBase candidate) {
        // A null candidate fails here with NullPointerException, before the cell is read.
        candidate.getClass();

        AtomicCell holder = (AtomicCell) value;
        Object expected;
        Object desired;

        do {
            // the cell stores Sentinels.NONE in place of null
            desired = Sentinels.NONE;
            expected = UnsafeAccess.UNSAFE.getObjectVolatile(holder, AtomicCell.VALUE_OFFSET);
            if (expected == desired) {
                expected = null;
            }

            IntValueBase current = (IntValueBase) expected;

            IntValueBase newValue;

            if (current instanceof EmptyState || Preconditions.equal(current, UnknownIndex.UNKNOWN)) {
                newValue = candidate;
            } else if (current instanceof ComparableState) {
                if (candidate.value > current.value) {
                    newValue = candidate;
                } else {
                    newValue = current;
                }
            } else if (current instanceof FixedState) {
                newValue = current;
            } else {
                throw new WrappedRuntimeException();
            }

            // Restores the sentinel so the compare-and-set is checked against the object actually
            // stored in the cell.
            if (expected == null) {
                expected = desired;
            }
            if (newValue != null) {
                desired = newValue;
            }

        } while (!holder.compareAndSet(expected, desired));
    }

    @Override
    public boolean onActionItemClicked(ApiResult menu, MenuItem item) { ActionMenuView v = (ActionMenuView) this.value; ItemClickListener presenter = v.J; if (presenter != null) { for (ProviderEntry chain : (CopyOnWriteArrayList<ProviderEntry>) ((Toolbar) ((BillingHelper) presenter).state).Q.n) { if (chain.provider.handleItemSelected()) return true; } } return false; }

    @Override
    public void onScrollSettled() { PlayerActivity vg = (PlayerActivity) this.value; vg.endScrub(); }

    @Override
    public int currentProfileIndex() { Settings mds = ((ConvActivity) this.value).task; if (mds == null) return 0; return Math.max(0, Settings.indexOf(mds.profile, Settings.VIEW_PROFILES)); }

    @Override
    public void onScrollStarted() { PlayerActivity vg = (PlayerActivity) this.value; vg.beginScrub(); }

    @Override
    public void onHidden() { DisplayPresentation vj = (DisplayPresentation) this.value; vj.firstPartReady = false; vj.prepared = false; }

    @Override
    public String getTitle() { ConvActivity cs = (ConvActivity) this.value; return cs.message; }

    @Override
    public void onValueConfirmed() {}

    @Override
    public void onResult(int i, Object extra) { String s = ""; switch (i) { case 1: s = "RESULT_INSTALL_SUCCESS"; break; case 2: s = "RESULT_ALREADY_INSTALLED"; break; case 3: s = "RESULT_UNSUPPORTED_ART_VERSION"; break; case 4: s = "RESULT_NOT_WRITABLE"; break; case 5: s = "RESULT_DESIRED_FORMAT_UNSUPPORTED"; break; case 6: s = "RESULT_BASELINE_PROFILE_NOT_FOUND"; break; case 7: s = "RESULT_IO_EXCEPTION"; break; case 8: s = "RESULT_PARSE_EXCEPTION"; break; case 10: s = "RESULT_INSTALL_SKIP_FILE_SUCCESS"; break; case 11: s = "RESULT_DELETE_SKIP_FILE_SUCCESS"; break; default: } if (i == 6 || i == 7 || i == 8) Log.e("ProfileInstaller", s, (Throwable) extra); ProfileInstallReceiver pir = (ProfileInstallReceiver) this.value; pir.setResultCode(i); }

    @Override
    public void onResult(PendingTask task) { Exception e = task.getException(); if (e == null) { boolean b = task.canceled; CancellableContinuation continuation = (CancellableContinuation) this.value; if (b) { continuation.cancel(null); return; } continuation.resumeWith(task.getResult()); return; } ((CancellableContinuation) this.value).resumeWith(ArrayCopyUtils.createFailure(e)); }

    /** No kind of holder takes an Identifier or a motion sample, so these calls, like any that do not match the kind, throw. */
    @Override
    public void onResult(Identifier id) { throw new ClassCastException("MultiTypeHolder kind " + kind + " takes no Identifier"); }

    @Override
    public void addSample(long timestamp, float rotationX, float rotationY, float rotationZ, float accelerationX, float accelerationY, float accelerationZ) { throw new ClassCastException("MultiTypeHolder kind " + kind + " takes no motion samples"); }

    @Override
    public View getChildView(int i) { return ((ChildLayout) this.value).getChildAt(i); }

    @Override
    public void onPermissionResult(Object holders) { Map map = (Map) holders; FragmentManagerBase fragmentManagerBase = (FragmentManagerBase) this.value; String[] permissions = (String[]) map.keySet().toArray(new String[0]); ArrayList values = new ArrayList(map.values()); int[] results = new int[values.size()]; for (int i = 0; i < values.size(); i++) { results[i] = ((Boolean) values.get(i)).booleanValue() ? 0 : -1; } PendingResult request = (PendingResult) fragmentManagerBase.pendingResults.pollFirst(); if (request == null) { Log.w("FragmentManager", "No permissions were requested for " + this); return; } String who = request.who; int requestCode = request.requestCode; HostedFragment fragment = fragmentManagerBase.fragmentStore.findFragment(who); if (fragment == null) { Log.w("FragmentManager", "Permission request result delivered for unknown Fragment " + who); } else { fragment.onRequestPermissionsResult(requestCode, permissions, results); } }

    /**
     * Deletes the key outright once its set is empty, so no empty set remains to be scanned; the
     * fire-count is not changed here.
     */
    public synchronized void removeFireEntry(String fieldKey) {
        String firekey = findFireKey(fieldKey);

        if (firekey == null) {
            return;
        }

        Set<String> entries = new HashSet<>(
            ((SharedPreferences) value).getStringSet(firekey, new HashSet<>())
        );

        entries.remove(fieldKey);

        if (entries.isEmpty()) {
            ((SharedPreferences) value).edit()
                .remove(firekey)
                .commit();
        } else {
            ((SharedPreferences) value).edit()
                .putStringSet(firekey, entries)
                .commit();
        }
    }

    @Override
    public Uri getUri() { return getSourceUri(); }
    /**
     * The first source URI, returned only while a file descriptor is open, and null otherwise.
     */
    public Uri getSourceUri() { ConvActivity cs = (ConvActivity) this.value; return (cs.parcelFd != null) ? (Uri) cs.uris.get(0) : null; }

    @Override
    public void requestNotificationPermission(ConvTask taskRunner) { if (Build.VERSION.SDK_INT < 33) { taskRunner.run(); return; } ConvActivity cs = (ConvActivity) this.value; cs.pendingAction = taskRunner; cs.requestPermissions(new String[]{"android.permission.POST_NOTIFICATIONS"}, 108); }

    /**
     * Only settings_version 3 gets the Marker transform; any other version is logged and parsed
     * with the default transform, and a missing version field makes getInt throw JSONException.
     */
    public AppSettings parseSettings(JSONObject json) throws JSONException { int version = json.getInt("settings_version"); SettingsTransform transform; if (version != 3) { Log.e("FirebaseCrashlytics", "Could not determine SettingsJsonTransform for settings version " + version + ". Using default settings values.", null); transform = new DefaultSettingsTransform((byte) 6); } else { transform = new Marker((byte) 19); } return transform.parse((Marker) this.value, json); }

    @Override
    public JSONObject getStreamInfo() { ConvActivity cs = (ConvActivity) this.value; return cs.probeInfo; }

    @Override
    public String[] getExtraNames() { ArrayList csv = ((ConvActivity) this.value).names; if (csv.size() > 1) return (String[]) csv.subList(1, csv.size()).toArray(new String[0]); return null; }

    @Override
    public Uri[] getExtraUris() { ArrayList csu = ((ConvActivity) this.value).uris; if (csu.size() > 1) return (Uri[]) csu.subList(1, csu.size()).toArray(new Uri[0]); return null; }

    @Override
    public Uri getOutputUri() { Settings mds = ((ConvActivity) this.value).task; if (mds != null && mds.useViewLut) return mds.viewLutUri; return null; }

    @Override
    public void setSheetShown(boolean shown) { if (shown) return; ConvActivity cs = (ConvActivity) this.value; cs.rootLayout.post(new HistogramInvalidator(this, (byte) 5)); }

    /**
     * Before API 26 the day is "yyyy-MM-dd" in the default time zone, a form whose string order is
     * chronological, which decrementFireCount relies on.
     */
    public synchronized String formatDate(long millis) { if (Build.VERSION.SDK_INT >= 26) return MediaQueryHelper.formatIsoDate(MediaQueryHelper.toUtcOffsetTime(new Date(millis).toInstant()).toLocalDateTime()); return new SimpleDateFormat("yyyy-MM-dd", Locale.UK).format(new Date(millis)); }

    /**
     * Finds the smallest date string across all string sets and the key holding it, removes it,
     * and lowers the count by one; a set left empty is stored as empty, not deleted.
     */
    public synchronized void decrementFireCount() { String first = ""; long fc = ((SharedPreferences) this.value).getLong("fire-count", 0L); String earliestDate = null; for (Map.Entry entry : ((SharedPreferences) this.value).getAll().entrySet()) { if ((entry.getValue() instanceof Set)) { for (String s : (Set<String>) entry.getValue()) { if (earliestDate == null || earliestDate.compareTo(s) > 0) { earliestDate = s; first = (String) entry.getKey(); } } } } Set fs = new HashSet(((SharedPreferences) this.value).getStringSet(first, new HashSet())); fs.remove(earliestDate); ((SharedPreferences) this.value).edit().putStringSet(first, fs).putLong("fire-count", fc - 1L).commit(); }

    public PackageInfo getPackageInfo2(int flags, String packageName) throws PackageManager.NameNotFoundException { return ((Context) this.value).getPackageManager().getPackageInfo(packageName, flags); }

    /**
     * Keys whose set holds today are reduced to {today} and the rest are deleted; with three keys,
     * one holding today, one key remains and the count becomes 1, or the count key is removed when
     * none hold today. All changes go in one commit.
     */
    public synchronized void pruneOldFires() { SharedPreferences.Editor edit = ((SharedPreferences) this.value).edit(); int counter = 0; for (Map.Entry entry : ((SharedPreferences) this.value).getAll().entrySet()) { if (!(entry.getValue() instanceof Set)) continue; Set fs = (Set) entry.getValue(); String today = formatDate(System.currentTimeMillis()); String key = (String) entry.getKey(); if (fs.contains(today)) { HashSet<String> kept = new HashSet<>(); kept.add(today); counter++; edit.putStringSet(key, kept); } else { edit.remove(key); } } if (counter == 0) { edit.remove("fire-count"); } else { edit.putLong("fire-count", (long) counter); } edit.commit(); }

    @Override
    public String getOutputName() { return getOutputUri() != null ? ((ConvActivity) this.value).message : null; }
    public ParcelFileDescriptor getDescriptor() { return ((ConvActivity) this.value).parcelFd; }

    /**
     * For each set, today's date is left out and any other dates become a FireEntry for that key;
     * nothing is deleted, and fire-global is stamped with the current time.
     */
    public ArrayList getFireEntries() { synchronized (this) { ArrayList firePairs = new ArrayList(); for (Map.Entry entry : ((SharedPreferences) this.value).getAll().entrySet()) { if ((entry.getValue() instanceof Set)) { Set fs = new HashSet((Set) entry.getValue()); fs.remove(formatDate(System.currentTimeMillis())); if (!fs.isEmpty()) { String key = (String) entry.getKey(); ArrayList dates = new ArrayList(fs); firePairs.add(new FireEntry(key, dates)); } } } long cs = System.currentTimeMillis(); synchronized (this) { ((SharedPreferences) this.value).edit().putLong("fire-global", cs).commit(); } return firePairs; } }

    @Override
    public void onTaskResult(ServiceResult task) { boolean connected = task.errorCode == 0; ServiceClient client = (ServiceClient) this.value; if (connected) { client.getRemoteService(null, client.getScopes()); } else { FailureListener listener = client.failureListener; if (listener != null) listener.onFailure(task); } }

    @Override
    public void onShown() { DisplayPresentation vj = (DisplayPresentation) this.value; vj.firstPartReady = true; vj.notifyReadyIfReady(); }

    // --- Helper methods ---

    public static double median(ArrayList<Double> arrayList) { if (arrayList.isEmpty()) return Double.NaN; int size = arrayList.size(); double[] m = new double[size]; int i = 0; for (Double d : arrayList) { m[i++] = d; } Arrays.sort(m); int i2 = size / 2; return size % 2 == 1 ? m[i2] : (m[i2 - 1] + m[i2]) / 2.0; }

    /**
     * (8, 8, 3, false) gives "blocks|L0|8x8|3", with segments split by '|' so collectModeValues
     * can match on the prefix before the last segment.
     */
    public static String buildBlockKey(int i, int i2, int i3, boolean z) { StringBuilder sb21 = new StringBuilder(z ? "rice" : "blocks"); sb21.append("|L0|"); sb21.append(i); sb21.append("x"); sb21.append(i2); sb21.append("|"); sb21.append(i3); return sb21.toString(); }

    /**
     * Non-numbers, null among them, give the fallback d.
     */
    public static double toDouble(Object obj, double d) {
        return (obj instanceof Number) ? ((Number) obj).doubleValue() : d;
    }
    public static void appendIndent(int i, StringBuilder sb) { for (int i2 = 0; i2 < i; i2++) { sb.append("  "); } }
    public static void appendJsonString(String str, StringBuilder sb) { sb.append('\"'); for (int i = 0; i < str.length(); i++) { char charAt = str.charAt(i); if (charAt == '\"' || charAt == '\\') { sb.append('\\'); sb.append(charAt); } else if (charAt == '\n') { sb.append("\\n"); } else if (charAt == '\r') { sb.append("\\r"); } else if (charAt == '\t') { sb.append("\\t"); } else if (charAt < ' ') { sb.append(String.format(java.util.Locale.ROOT, "\\u%04x", Integer.valueOf(charAt))); } else { sb.append(charAt); } } sb.append('\"'); }
    /**
     * iArr[0] must point at the opening quote and ends just past the closing one: parsing "a\nb"
     * in quotes from 0 gives the three-character string with cursor 6. An unknown escape keeps its
     * character, so \" and \/ work, and an unterminated string runs off the end with
     * StringIndexOutOfBoundsException.
     */
    public static String parseJsonString(String str, int[] iArr) { if (str.charAt(iArr[0]) != '\"') { Assertions.throwIllegalArgument(iArr[0], "JSON: нет строки у "); return null; } iArr[0] = iArr[0] + 1; char charAt; StringBuilder sb = new StringBuilder(); while (true) { charAt = str.charAt(iArr[0]); iArr[0] = iArr[0] + 1; if (charAt == '\"') { break; } else if (charAt == '\\') { char charAt2 = str.charAt(iArr[0]); iArr[0] = iArr[0] + 1; if (charAt2 == 'b') { sb.append('\b'); } else if (charAt2 == 'f') { sb.append('\f'); } else if (charAt2 == 'n') { sb.append('\n'); } else if (charAt2 == 'r') { sb.append('\r'); } else if (charAt2 == 't') { sb.append('\t'); } else if (charAt2 == 'u') { sb.append((char) Integer.parseInt(str.substring(iArr[0], iArr[0] + 4), 16)); iArr[0] = iArr[0] + 4; } else { sb.append(charAt2); } } else { sb.append(charAt); } } return sb.toString(); }
    /**
     * Recursive descent: objects become insertion-ordered LinkedHashMaps where a repeated key
     * keeps its last value, arrays become ArrayLists, and numbers become Doubles. Any run of
     * number characters goes to Double.parseDouble, so a run such as "1-2" throws
     * NumberFormatException. Text after the value is not checked.
     */
    public static Serializable parseJsonValue(String str, int[] iArr) { skipWhitespace(str, iArr); if (iArr[0] >= str.length()) { Logger2.error("JSON: конец текста"); return null; } char charAt = str.charAt(iArr[0]); if (charAt == '{') { LinkedHashMap map = new LinkedHashMap<>(); iArr[0] = iArr[0] + 1; skipWhitespace(str, iArr); if (str.charAt(iArr[0]) == '}') { iArr[0] = iArr[0] + 1; return map; } while (true) { skipWhitespace(str, iArr); String parseJsonString = parseJsonString(str, iArr); skipWhitespace(str, iArr); char charAt2 = str.charAt(iArr[0]); iArr[0] = iArr[0] + 1; if (charAt2 != ':') { Assertions.throwIllegalArgument(iArr[0], "JSON: нет «:» у "); return null; } map.put(parseJsonString, parseJsonValue(str, iArr)); skipWhitespace(str, iArr); char charAt3 = str.charAt(iArr[0]); iArr[0] = iArr[0] + 1; if (charAt3 == '}') { return map; } else if (charAt3 != ',') { Assertions.throwIllegalArgument(iArr[0], "JSON: нет «,» у "); return null; } } } else if (charAt == '[') { ArrayList list = new ArrayList<>(); iArr[0] = iArr[0] + 1; skipWhitespace(str, iArr); if (str.charAt(iArr[0]) == ']') { iArr[0] = iArr[0] + 1; return list; } while (true) { list.add(parseJsonValue(str, iArr)); skipWhitespace(str, iArr); char charAt4 = str.charAt(iArr[0]); iArr[0] = iArr[0] + 1; if (charAt4 == ']') { return list; } else if (charAt4 != ',') { Assertions.throwIllegalArgument(iArr[0], "JSON: нет «,» у "); return null; } } } else if (charAt == '\"') { return parseJsonString(str, iArr); } else { if (str.startsWith("true", iArr[0])) { iArr[0] = iArr[0] + 4; return Boolean.TRUE; } else if (str.startsWith("false", iArr[0])) { iArr[0] = iArr[0] + 5; return Boolean.FALSE; } else if (str.startsWith("null", iArr[0])) { iArr[0] = iArr[0] + 4; return null; } int i = iArr[0]; while (iArr[0] < str.length() && "+-0123456789.eE".indexOf(str.charAt(iArr[0])) >= 0) { iArr[0] = iArr[0] + 1; } int i2 = iArr[0]; if (i != i2) { return Double.parseDouble(str.substring(i, i2)); } Logger2.error(Strings.concatWithInt(i, "JSON: неожиданный символ у ")); return null; } }
    /**
     * Non-empty maps are written one entry per line, indented two spaces per level. Lists holding
     * no maps or lists stay on one line as "[1, 2]". Whole numbers below 1e15 print as longs (3.0
     * gives "3"), others keep four significant digits (3.14159 gives "3.142"), and NaN,
     * infinities, null and unknown types become null.
     */
    public static void writeJsonValue(StringBuilder sb, Object obj, int i) { if (obj instanceof Map) { Map map = (Map) obj; if (map.isEmpty()) { sb.append("{}"); return; } sb.append("{\n"); Iterator it = map.entrySet().iterator(); int i2 = 0; while (it.hasNext()) { Map.Entry entry = (Map.Entry) it.next(); appendIndent(i + 1, sb); appendJsonString((String) entry.getKey(), sb); sb.append(": "); writeJsonValue(sb, entry.getValue(), i + 1); i2++; if (i2 < map.size()) { sb.append(",\n"); } else { sb.append("\n"); } } appendIndent(i, sb); sb.append('}'); } else if (obj instanceof List) { List list = (List) obj; boolean z = true; Iterator it2 = list.iterator(); while (true) { if (!it2.hasNext()) { break; } Object next = it2.next(); z &= !(next instanceof Map) && !(next instanceof List); } if (z) { sb.append('['); for (int i3 = 0; i3 < list.size(); i3++) { if (i3 > 0) { sb.append(", "); } writeJsonValue(sb, list.get(i3), i); } sb.append(']'); return; } sb.append("[\n"); for (int i4 = 0; i4 < list.size(); i4++) { appendIndent(i + 1, sb); writeJsonValue(sb, list.get(i4), i + 1); if (i4 + 1 < list.size()) { sb.append(",\n"); } else { sb.append("\n"); } } appendIndent(i, sb); sb.append(']'); } else if (obj instanceof String) { appendJsonString((String) obj, sb); } else if (obj instanceof Number) { double doubleValue = ((Number) obj).doubleValue(); if (Double.isNaN(doubleValue) || Double.isInfinite(doubleValue)) { sb.append("null"); } else if (doubleValue == Math.rint(doubleValue) && Math.abs(doubleValue) < 1.0E15d) { sb.append((long) doubleValue); } else { sb.append(String.format(java.util.Locale.ROOT, "%.4g", Double.valueOf(doubleValue))); } } else if (obj instanceof Boolean) { sb.append(obj); } else { sb.append("null"); } }
    /**
     * Stops at the end of the string or at the first character that Character.isWhitespace
     * rejects.
     */
    public static void skipWhitespace(String str, int[] iArr) { while (iArr[0] < str.length() && Character.isWhitespace(str.charAt(iArr[0]))) { iArr[0] = iArr[0] + 1; } }
}
