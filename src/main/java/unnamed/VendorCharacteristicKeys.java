package unnamed;

import android.hardware.camera2.CameraCharacteristics;

/** Characteristics that some vendors add to their cameras: extra capture modes and stream durations. */
public final class VendorCharacteristicKeys {
    public static final CameraCharacteristics.Key<int[]> extraModes =
            new CameraCharacteristics.Key<>("vendor.camera.extra_modes", int[].class);
    /** Groups of four: format, width, height, minimum frame duration in nanoseconds. */
    public static final CameraCharacteristics.Key<long[]> streamConfigurations =
            new CameraCharacteristics.Key<>("vendor.camera.stream_configurations", long[].class);

    private VendorCharacteristicKeys() {
    }
}
