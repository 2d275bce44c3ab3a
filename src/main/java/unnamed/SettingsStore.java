/*
 * Serves as one multi-purpose holder: the kind byte fixed at construction decides what target and
 * extra hold, and so which methods may be called on an instance. The preference writers cast
 * target to SharedPreferences and apply each value on its own. The camera save methods read static
 * state of the camera screen and store it under keys ending in the current camera id. getInstance
 * builds one process-wide sign-in store whose reads go through its own ReentrantLock, and
 * createProcessLock and releaseLock pair a file channel with its lock across processes. The
 * remaining methods drive a gyro task by reflection, tile progress bar bitmaps, scan a file, open
 * the purchase window or fill an export job.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.media.MediaScannerConnection;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ProgressBar;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.concurrent.locks.ReentrantLock;

import lv.brivirio.entitlements.EntitlementManager;
import lv.brivirio.mcpro24fps.CameraActivity;

/**
 * Holder whose role is chosen by kind; target and extra change meaning per role.
 * Preferences: target is the SharedPreferences written by the put and save methods (kind 0: extra the camera screen).
 * 1: progress-bar drawable helper, target the bar and extra the tile bitmap.
 * 2: sign-in storage (getInstance), with prefs and lock. 3: cross-process file lock, target the
 * channel and extra the lock. 6: product parameters, target the product and extra the offer token.
 * 8: calibration cache entry, target the camera key and extra the calibration.
 * 11: analytics listener, extra the breadcrumb source and target the event logger.
 * 26: gyro session, target the muxer and extra the gyro task.
 * 28: metadata job file handler, target the context and extra the file path.
 */
public class SettingsStore implements ExportTask {
    /**
     * Created on the first getInstance call and returned to every caller after that; nothing in
     * this class clears it.
     */
    public static SettingsStore signInStore;

    /**
     * Fixed per instance; a method meant for another kind fails on its casts or on null fields.
     */
    public final byte kind;
    public Object target;
    public Object extra;
    /**
     * Set only by getInstance and null in every other instance, so prepare and readValue work only
     * on the sign-in store.
     */
    public SharedPreferences prefs;
    public ReentrantLock lock;

    public SettingsStore(byte kind) {
        this.kind = kind;
    }

    public SettingsStore(Object target, Object extra, byte kind) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    /**
     * The boolean does not affect the holder.
     */
    public SettingsStore(Object target, Object extra, byte kind, boolean flag) {
        this(target, extra, kind);
    }

    public SettingsStore(ProgressBar bar) {
        this(bar, null, (byte) 1);
    }

    /**
     * Synchronized on the class so two first callers cannot build two stores. The application
     * context keeps the store from holding the caller's activity, and mode 0 is
     * Context.MODE_PRIVATE.
     */
    public static synchronized SettingsStore getInstance(Context context) {
        if (signInStore == null) {
            SettingsStore store = new SettingsStore((byte) 2);
            store.lock = new ReentrantLock();
            store.prefs = context.getApplicationContext().getSharedPreferences("com.google.android.gms.signin", 0);
            signInStore = store;
        }
        return signInStore;
    }

    public static String buildKey(String prefix, String id) {
        // Example: buildKey("a", "7") returns "a:7"; a null part becomes the text null.
        return prefix + ":" + id;
    }

    /**
     * Null when the lock file cannot be opened or locked.
     */
    public static SettingsStore createProcessLock(Context context) {
        // Declared outside the try so the catch can close a channel that opened but could not be
        // locked.
        FileChannel channel = null;
        try {
            channel = new RandomAccessFile(new File(context.getFilesDir(), "generatefid.lock"), "rw").getChannel();
            // FileChannel.lock blocks until no other process holds the file, so the returned store
            // owns the lock until releaseLock.
            return new SettingsStore(channel, channel.lock(), (byte) 3);
        } catch (IOException | Error | RuntimeException e) {
            if (channel != null) {
                try {
                    channel.close();
                } catch (IOException ignored) {
                }
            }
            return null;
        }
    }

    public void releaseLock() {
        // The lock is released before the channel closes; an IOException from the release skips
        // the close.
        try {
            ((FileLock) extra).release();
            ((FileChannel) target).close();
        } catch (IOException ignored) {
        }
    }

    // Loads the stored values before the first read
    public void prepare() {
        // Reading all entries once waits for the preferences to finish loading while the store's
        // lock is held.
        lock.lock();
        try {
            prefs.getAll();
        } finally {
            lock.unlock();
        }
    }

    public String readValue(String key) {
        lock.lock();
        try {
            // Null when the key is absent.
            return prefs.getString(key, null);
        } finally {
            lock.unlock();
        }
    }

    private SharedPreferences.Editor editor() {
        // Each writer gets a fresh editor and commits with apply, which returns at once and writes
        // to disk in the background.
        return ((SharedPreferences) target).edit();
    }

    public Integer getIntPref(String key, Integer fallback) {
        // fallback is unboxed for getInt, so it must not be null.
        return ((SharedPreferences) target).getInt(key, fallback);
    }

    public void putIntPref(String key, Integer value) {
        editor().putInt(key, value).apply();
    }

    public void putInt(String key, int value) {
        editor().putInt(key, value).apply();
    }

    public void saveInt(String key, int value) {
        editor().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        editor().putLong(key, value).apply();
    }

    public void saveFloat(String key, float value) {
        editor().putFloat(key, value).apply();
    }

    public void putBooleanPref(String key, Boolean value) {
        editor().putBoolean(key, value).apply();
    }

    public void putBoolean(String key, Boolean value) {
        editor().putBoolean(key, value).apply();
    }

    public void putStringPref(String key, String value) {
        editor().putString(key, value).apply();
    }

    public void putString(String key, String value) {
        editor().putString(key, value).apply();
    }

    // The camera screen's current values, under the keys the preset card reads back
    public void saveBitrate() {
        // Stored without a camera id suffix, so one bitrate is shared by all cameras; the other
        // camera saves append the current id.
        putIntPref("nibitrate", CameraActivity.bitrateValue);
    }

    public void saveSize() {
        // Width and height are written by two separate applies under keys with the same suffix,
        // e.g. width_0 and height_0 for camera id 0.
        putInt("width_" + CameraActivity.cameraId, CameraActivity.videoSize.getWidth());
        putInt("height_" + CameraActivity.cameraId, CameraActivity.videoSize.getHeight());
    }

    public void saveNiFps() {
        putIntPref("nifps_" + CameraActivity.cameraId, CameraActivity.frameRate);
    }

    public void savePresetSelection() {
        putIntPref("preset_" + CameraActivity.cameraId, CameraActivity.currentPreset);
    }

    public void saveIso() {
        putInt("iso_" + CameraActivity.cameraId, CameraActivity.savedIsoSteps);
    }

    // The white balance choice: camera AWB modes below 100, stored presets from 100 up
    public void saveWbPresets() {
        putIntPref("wb_preset_" + CameraActivity.cameraId, CameraActivity.savedWbMode);
    }

    // Kind 28: lets the media scanner index the rewritten file
    @Override
    public void start() {
        // No MIME type or callback is passed, so nothing is notified when the scan finishes.
        MediaScannerConnection.scanFile((Context) target, new String[]{(String) extra}, null, null);
    }

    /**
     * Kind 26: calls method on the gyro task under the muxer's monitor; a failure inside the
     * task comes back as an IOException.
     */
    public Object invokeMethod(Method method, Object... arguments) throws IOException {
        // Holding the muxer's monitor keeps these calls from interleaving with other code that
        // synchronizes on the same muxer.
        synchronized (target) {
            try {
                return method.invoke(extra, arguments);
            } catch (InvocationTargetException callFailed) {
                // Unwraps the exception thrown inside the invoked method; the wrapper itself is
                // reported when it carries no cause.
                Throwable reason = callFailed.getCause() != null ? callFailed.getCause() : callFailed;
                // An IOException from the task passes through unchanged; anything else is wrapped,
                // with its text as the message.
                throw reason instanceof IOException ? (IOException) reason : new IOException(String.valueOf(reason), reason);
            } catch (IllegalAccessException accessDenied) {
                throw new IOException(accessDenied);
            }
        }
    }

    public void exportFrame(long pts, long captureNs, long readoutNs, long exposureNs, int orientation, float x, float y, float z) throws IOException {
        try {
            // Looked up by name and exact parameter types on every call; varargs boxes the values
            // and invoke unboxes them.
            Method frame = extra.getClass().getMethod("frame", long.class, long.class, long.class, long.class, int.class, float.class, float.class, float.class);
            invokeMethod(frame, pts, captureNs, readoutNs, exposureNs, orientation, x, y, z);
        } catch (NoSuchMethodException missing) {
            // A task without this method is reported as an IOException, like any other export
            // failure.
            throw new IOException(missing);
        }
    }

    // Drops the gyro session; a failing abort is ignored
    public void abortExport() {
        try {
            // Same monitor and unwrapping as exportFrame. Swallowing NoSuchMethodException as well
            // makes this a no-op for a task that has no abort method.
            invokeMethod(extra.getClass().getMethod("abort"));
        } catch (IOException | NoSuchMethodException ignored) {
        }
    }

    /**
     * Kind 1: a bitmap progress drawable is tiled across the bar and its bitmap kept in extra.
     */
    public void applyStyledAttributes(AttributeSet attrs, int defStyleAttr) {
        ProgressBar bar = (ProgressBar) target;
        // Only progressDrawable is requested, so its value sits at index 0 of the typed array.
        TypedArray a = bar.getContext().obtainStyledAttributes(attrs, new int[]{android.R.attr.progressDrawable}, defStyleAttr, 0);
        Drawable progress = a.getDrawable(0);
        if (progress != null) {
            // The top-level drawable is tiled unclipped; only progress and secondaryProgress
            // layers inside a LayerDrawable get clipped.
            bar.setProgressDrawable(tile(progress, false));
        }
        // Recycled whether or not a drawable was found.
        a.recycle();
    }

    public Drawable tile(Drawable drawable, boolean clip) {
        if (drawable instanceof LayerDrawable) {
            LayerDrawable layers = (LayerDrawable) drawable;
            int count = layers.getNumberOfLayers();
            Drawable[] tiled = new Drawable[count];
            for (int i = 0; i < count; i++) {
                int id = layers.getId(i);
                // Each layer is tiled recursively. A layer is clipped when its id is progress or
                // secondaryProgress, so those layers grow with the level while the background
                // stays full.
                tiled[i] = tile(layers.getDrawable(i), id == android.R.id.progress || id == android.R.id.secondaryProgress);
            }
            LayerDrawable result = new LayerDrawable(tiled);
            // A new LayerDrawable starts without ids, so they are copied back for the bar to find
            // its progress layers.
            for (int i = 0; i < count; i++) {
                result.setId(i, layers.getId(i));
            }
            return result;
        }
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            // Keeps only the first bitmap met; in a layer list that is the first bitmap layer in
            // order.
            if (extra == null) {
                extra = bitmap;
            }
            ShapeDrawable shape = new ShapeDrawable();
            // Repeats horizontally and stretches the edge pixels vertically, so the bitmap tiles
            // along the bar's length.
            shape.getPaint().setShader(new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.CLAMP));
            // ClipDrawable shows a share of its width set by its level, growing from the left.
            return clip ? new ClipDrawable(shape, Gravity.LEFT, ClipDrawable.HORIZONTAL) : shape;
        }
        return drawable;
    }

    /** Kind 30: opens the purchase window over the activity; onSuccess runs once the rights are granted. */
    public void launchPurchase(Activity activity, Runnable onSuccess) {
        // Kept in a static field, so only the latest purchase window is reachable there.
        PurchaseDialog.instance = new PurchaseDialog(activity, (EntitlementManager) target, onSuccess);
        ((EntitlementManager) target).listeners.add(PurchaseDialog.instance.refreshTask);
        // The dialog's refresh task is registered with the manager before the dialog shows, and
        // refreshState then fills the dialog once with the current state.
        PurchaseDialog.instance.dialog.show();
        PurchaseDialog.instance.refreshState();
    }

    /** The export's store (target the job, extra the queue): the output's size and codec once the encoder runs. */
    public void setSizeAndName(int width, int height, String mime) {
        // Only records the values on the job; the queue in extra is not touched here.
        ExportJob job = (ExportJob) target;
        job.width = width;
        job.height = height;
        job.mimeType = mime;
    }

    /** The manual white balance's blue-green slider of the camera, as the WB wheel left it. */
    public void saveWbBlueGreen() {
        // Keyed by the current camera id like the other camera saves, so each camera keeps its own
        // value.
        putIntPref("wb_blue_green_" + CameraActivity.cameraId, CameraActivity.wbBlueSlider);
    }

    /** The colour temperature the Kelvin readout shows, chosen on the WB wheel. */
    public void saveSelectedKelvins() {
        // Unlike the other saves, reads an instance through extra, so this store must hold the
        // camera screen there.
        putIntPref("wb_kelvins_" + CameraActivity.cameraId, ((CameraActivity) extra).kelvinsView.kelvins);
    }

    /** The exposure type (CameraActivity.fpsLockValue) chosen for high frame rates on the camera. */
    public void saveExposureType() {
        putIntPref("exposure_type_" + CameraActivity.cameraId, CameraActivity.fpsLockValue);
    }

    /** The focal length the zoom buttons are tagged with ("focallengh" + value). */
    public void saveFocalLength() {
        // Stored as text, so readers must parse it back, unlike the int-valued settings.
        putStringPref("focal_length_" + CameraActivity.cameraId, String.valueOf(CameraActivity.focalLength));
    }
}
