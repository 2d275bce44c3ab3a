/*
 * Static CaptureResult.Key constants for vendor names, read from the results of cameras that
 * publish them. The names and value types must match what the camera reports. The private
 * constructor keeps the class a holder of constants.
 */
package unnamed;

import android.hardware.camera2.CaptureResult;

/** Vendor result keys of a variable lens aperture, listed to the session with the request keys. */
public final class CaptureResultKeys {
    public static final CaptureResult.Key<Float> lensAperture = new CaptureResult.Key<>("vendor.camera.lens.aperture", Float.class);
    public static final CaptureResult.Key<Byte> lensApertureMode = new CaptureResult.Key<>("vendor.camera.lens.aperture.mode", Byte.class);
    /**
     * The value of this key is a float array, unlike the scalar keys around it.
     */
    public static final CaptureResult.Key<float[]> lensApertureRange = new CaptureResult.Key<>("vendor.camera.lens.aperture.range", float[].class);
    public static final CaptureResult.Key<Float> lensApertureTarget = new CaptureResult.Key<>("vendor.camera.lens.aperture.target", Float.class);
    public static final CaptureResult.Key<Integer> lensApertureState = new CaptureResult.Key<>("vendor.camera.lens.aperture.state", Integer.class);
    public static final CaptureResult.Key<Byte> lensApertureLock = new CaptureResult.Key<>("vendor.camera.lens.aperture.lock", Byte.class);

    private CaptureResultKeys() {
    }
}
