/*
 * Runs the device profile work once per thread start, with DeviceProfile.profileLock guarding the
 * shared flags and the thread slot.
 */
package lv.brivirio.mcpro24fps;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * The body of the "McproProfile" thread: loads the device profile (building and saving it when it
 * is missing or stale) and warms the GPU up. A fallback request forgets the last warm-up, so it runs
 * again with the copy path. The thread slot is freed at the end, whatever happened.
 */
public final class ProfileTask implements Runnable {
    public final Context context;
    public final String reason;

    public ProfileTask(Context context, String reason) {
        this.context = context;
        this.reason = reason;
    }

    @Override
    public final void run() {
        try {
            DeviceProfile profile = DeviceProfile.loadOrCreate(context);
            synchronized (DeviceProfile.profileLock) {
                if (DeviceProfile.forceRefresh) {
                    // The removal holds the profile's own monitor while it changes the shared root
                    // map.
                    synchronized (profile) {
                        ((Map) profile.root.value).remove("warmInstalled");
                    }
                }
            }
            profile.warmUp(context, reason);
        } catch (Throwable e) {
            // Without the native recorder library the probes throw; the profile stays as it is.
            Log.w("McproProfile", "profile " + reason + ": " + e);
        } finally {
            // Freeing the slot and clearing the flag together under the lock lets the next request
            // see no running thread and start a fresh task.
            synchronized (DeviceProfile.profileLock) {
                DeviceProfile.profileThread = null;
                DeviceProfile.forceRefresh = false;
            }
        }
    }
}
