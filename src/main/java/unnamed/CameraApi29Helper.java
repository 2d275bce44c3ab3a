/*
 * Records, in a static field, the elapsed-realtime moment of the last camera close.
 */
package unnamed;

import android.os.SystemClock;

/** State shared between camera sessions on API 29 and up: when the last camera was closed. */
public final class CameraApi29Helper {
    public static long lastCloseTime;

    private CameraApi29Helper() {
    }

    public static void onCameraClosed() {
        // elapsedRealtime counts from boot and includes deep sleep, so wall-clock changes do not
        // affect it.
        lastCloseTime = SystemClock.elapsedRealtime();
    }
}
