/*
 * Declares one vendor camera2 CaptureRequest key with an Integer value, used to set a focus mode
 * on capture requests alongside the standard keys.
 */
package unnamed;

import android.hardware.camera2.CaptureRequest;

/**
 * The vendor capture-request key that switches focus between auto (1) and manual (0) on the devices
 * that need it besides CONTROL_AF_MODE.
 */
public final class ManualFocusKey {
    public static final CaptureRequest.Key<Integer> FOCUS_MODE = new CaptureRequest.Key<>("com.lge.camera.focus_mode", Integer.class);
}
