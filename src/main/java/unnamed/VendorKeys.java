package unnamed;

import android.hardware.camera2.CaptureResult;

import androidx.profileinstaller.qU.VQkbXBxwZFDyay;

/**
 * Vendor capture result keys the camera screen reads when the device offers them.
 */
public final class VendorKeys {
    /** The lens data of the vendor focus info: offsets at 1 and 2, the focus position at 3. */
    public static final CaptureResult.Key<int[]> LENS_DATA = new CaptureResult.Key<>(VQkbXBxwZFDyay.PvnvAIwq, int[].class);
}
