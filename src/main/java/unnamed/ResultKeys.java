package unnamed;

import android.hardware.camera2.CaptureRequest;

/** Vendor capture request keys the camera screen sets by name. */
public final class ResultKeys {
    /** The output data space on Sony devices that list it among their request keys. */
    public static final CaptureRequest.Key<Integer> DATA_SPACE_KEY = new CaptureRequest.Key<>("com.sonymobile.control.dataSpace", Integer.class);
    /** No key: a request applied with it only carries the builder's own settings. */
    public static final CaptureRequest.Key<Integer> NONE = null;
}
