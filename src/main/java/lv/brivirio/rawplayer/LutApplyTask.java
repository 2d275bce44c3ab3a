/*
 * Runs on the UI handler with the result of a background LUT parse and either drops it or installs
 * it. The result is kept only if its requestId still equals lutRequestId and the native handle is
 * the one the load started for. A failed parse logs the error and, when notify is set, shows a
 * message. A successful one optionally saves the LUT uri and enabled flag, attaches the LUT
 * natively, updates the activity's LUT fields and applies the enabled flag.
 */
package lv.brivirio.rawplayer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import unnamed.Settings;

public final class LutApplyTask implements Runnable {
    public final PlayerActivity activity;
    public final int requestId;
    public final long lutHandle;
    public final long rawHandle;
    public final String lutName;
    public final String[] errors;
    public final boolean notify, enabled, persist;
    public final Uri uri;
    public LutApplyTask(PlayerActivity playerActivity, int requestId, long rawHandle, long lutHandle, String name, String[] error, boolean notify, boolean enabled, boolean persist, Uri uri) {
        this.activity = playerActivity;
        this.requestId = requestId;
        this.rawHandle = rawHandle;
        this.lutHandle = lutHandle;
        this.lutName = name;
        this.errors = error;
        this.notify = notify;
        this.enabled = enabled;
        this.persist = persist;
        this.uri = uri;
    }
    @Override
    public final void run() {
        String name = this.lutName;
        boolean notify = this.notify;
        PlayerActivity a = activity;
        boolean debuggable = a.debuggable;
        // A newer LUT request or a reopened file makes this result stale; the parsed LUT is freed
        // because nothing else holds it.
        if (requestId != a.lutRequestId || a.nativeHandle == 0 || a.nativeHandle != rawHandle) {
            if (lutHandle != 0)
                RawPlayerNative.lutFree(lutHandle);
            return;
        }
        if (lutHandle == 0) {
            // errors[0] is the detail left by the loading thread; it is appended to the message
            // only in debuggable builds.
            String detail = errors[0];
            Log.w("RawPlayer", "LUT " + name + " не прочитан: " + detail);
            if (notify)
                a.showMessage(3500L, a.getString(R.string.rp_view_lut_err, name)
                    + ((debuggable && detail != null) ? " — " + detail : ""));
            a.updateControls();
            return;
        }
        boolean enabled = this.enabled;
        boolean persist = this.persist;
        Uri uri = this.uri;
        if (persist) {
            // When saving a different content uri, the read grant on the previously saved one is
            // released, with failures ignored; a null uri is stored as an empty string.
            Uri old = Settings.load(a).viewLutUri;
            if (old != null && !old.equals(uri)
                && "content".equals(old.getScheme())) {
                try {
                    a.getContentResolver().releasePersistableUriPermission(old,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } catch (SecurityException ignored) {
                }
            }
            a.getApplicationContext().getSharedPreferences("rp_settings", Context.MODE_PRIVATE).edit().putString("rp_view_lut_uri", uri != null ? uri.toString() : "").putBoolean("rp_view_lut_on", enabled).apply();
        }
        RawPlayerNative.lutAttach(a.nativeHandle, lutHandle);
        a.lutAvailable = true;
        a.lutUri = uri;
        a.lutName = name;
        a.lutEnabled = enabled;
        RawPlayerNative.enableLut(a.nativeHandle, enabled);
        if (notify)
            a.showMessage(2000L, a.getString(R.string.rp_view_lut_on, name));
        a.updateControls();
    }
}
