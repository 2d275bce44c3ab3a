package unnamed;

import android.hardware.camera2.CaptureRequest;

/** The vendor request keys of the two noise-compensation stages. */
public final class VendorRequestKeys {
    public static final CaptureRequest.Key<Integer> primaryKey =
            new CaptureRequest.Key<>("vendor.camera.compensation_primary", Integer.class);
    public static final CaptureRequest.Key<Integer> secondaryKey =
            new CaptureRequest.Key<>("vendor.camera.compensation_secondary", Integer.class);

    private VendorRequestKeys() {
    }
}
