/*
 * A mutable holder that serves several roles, with no locking apart from the atomic counter. The
 * first constructor gives it two fresh, empty tables. The second keeps the tables passed in, so
 * their owner and this holder share the same maps. All size methods write to one HashMap: putSize
 * and setSize overwrite, and addSize keeps what is already there.
 */
package unnamed;

import android.net.Uri;
import android.util.Size;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

import lv.brivirio.mcpro24fps.CameraActivity;

/**
 * A holder whose kind decides its role: the camera screen's callback for the external-display
 * presentation, a list entry of the file browser (uri, name, duration), a size table, the options
 * of a client (enabled, name), a throttled sender's count or a pair of encoder tables.
 */
public final class DismissCallback {
    public final byte kind;
    public boolean enabled;
    public String name;
    public Uri uri;
    public long duration;
    /**
     * A plain HashMap, so writers on different threads must not use it at the same time.
     */
    public final HashMap<String, Size> sizes = new HashMap<>();
    /** How many sends a throttled sender made in its current window. */
    public final AtomicInteger fireCount = new AtomicInteger();
    public final HashMap first;
    public final HashMap second;

    public DismissCallback(byte kind, boolean unused) {
        this.kind = kind;
        this.first = new HashMap();
        this.second = new HashMap();
    }

    public DismissCallback(HashMap first, HashMap second, byte kind, boolean unused) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /** The presentation's dialog went away: the camera screen no longer feeds it. */
    public void onDialogDismissed() {
        // Only the static flag changes here; no presentation object is touched.
        CameraActivity.presentationActive = false;
    }

    public void putSize(String key, Size size) {
        sizes.put(key, size);
    }

    /** Keeps the first size given for a key. */
    public void addSize(String key, Size size) {
        sizes.putIfAbsent(key, size);
    }

    public void setSize(String key, Size size) {
        sizes.put(key, size);
    }

    public Uri getUri() {
        return uri;
    }

    public String getName() {
        return name;
    }

    public long getDuration() {
        return duration;
    }
}
