/*
 * Static CaptureRequest.Key constants built from vendor key names and value types. Each type must
 * match what the camera stores under that name. A camera that does not define a name simply lacks
 * that key. The private constructor keeps the class a holder of constants.
 */
package unnamed;

import android.hardware.camera2.CaptureRequest;

/** Vendor request keys of a variable lens aperture, listed to the session when the aperture changes. */
public final class CaptureRequestKeys {
    public static final CaptureRequest.Key<Byte> apertureMode = new CaptureRequest.Key<>("vendor.camera.aperture.mode", Byte.class);
    public static final CaptureRequest.Key<Integer> apertureValue = new CaptureRequest.Key<>("vendor.camera.aperture.value", Integer.class);
    public static final CaptureRequest.Key<Byte> apertureAuto = new CaptureRequest.Key<>("vendor.camera.aperture.auto", Byte.class);
    public static final CaptureRequest.Key<Float> apertureMin = new CaptureRequest.Key<>("vendor.camera.aperture.min", Float.class);
    public static final CaptureRequest.Key<Float> apertureMax = new CaptureRequest.Key<>("vendor.camera.aperture.max", Float.class);
    public static final CaptureRequest.Key<Float> apertureStep = new CaptureRequest.Key<>("vendor.camera.aperture.step", Float.class);
    public static final CaptureRequest.Key<Byte> apertureLock = new CaptureRequest.Key<>("vendor.camera.aperture.lock", Byte.class);

    /**
     * No instances; the keys are used only through the class.
     */
    private CaptureRequestKeys() {
    }
}
