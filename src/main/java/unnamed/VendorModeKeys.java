package unnamed;

import android.hardware.camera2.CameraCharacteristics;

/** The vendor characteristic listing the noise-compensation modes a camera offers. */
public final class VendorModeKeys {
    public static final CameraCharacteristics.Key<int[]> availableModes =
            new CameraCharacteristics.Key<>("vendor.camera.compensation_modes", int[].class);

    private VendorModeKeys() {
    }
}
