/*
 * Reads the open camera's characteristics from the activity on every call, so each answer follows
 * whichever camera is open at that moment, and missing characteristics mean no size and no 10-bit
 * support. queryPreviewSize picks the largest output size by area, supportsHdr scans the
 * capability list, and getSupportedFormat turns that answer into a bit depth. selectQuality only
 * records a key for later readers.
 */
package unnamed;

import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.util.Log;
import android.util.Size;

import lv.brivirio.mcpro24fps.CameraActivity;

/**
 * What the preview restart asks of the open camera: its largest preview or RAW output size, its
 * 10-bit support, and the quality key that the following profile checks use.
 */
public final class CameraParamsManager {
    public final CameraActivity activity;
    public Object qualityKey;

    public CameraParamsManager(CameraActivity activity) {
        this.activity = activity;
    }

    /** The largest SurfaceTexture output (RAW_SENSOR output with raw) of the open camera, or null. */
    public final Size queryPreviewSize(Integer camera, boolean raw) {
        CameraCharacteristics characteristics = this.activity.characteristics;
        if (characteristics == null) {
            return null;
        }
        // A camera without a stream configuration map yields no size rather than an exception.
        StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        if (map == null) {
            return null;
        }
        // Only raw decides which format is queried; the camera argument plays no part in the
        // lookup.
        Size[] sizes = raw ? map.getOutputSizes(ImageFormat.RAW_SENSOR) : map.getOutputSizes(SurfaceTexture.class);
        Size largest = null;
        if (sizes != null) {
            for (Size size : sizes) {
                // Areas are compared as long so that large sensors cannot overflow int, and a tie
                // keeps the earlier size; e.g. 4000x3000 (12,000,000) beats 3840x2160 (8,294,400).
                if (largest == null || (long) size.getWidth() * size.getHeight() > (long) largest.getWidth() * largest.getHeight()) {
                    largest = size;
                }
            }
        }
        return largest;
    }

    /**
     * Stores the key without any check; a later call replaces it.
     */
    public final void selectQuality(Object key) {
        this.qualityKey = key;
    }

    public final boolean supportsHdr() {
        CameraCharacteristics characteristics = this.activity.characteristics;
        // Missing characteristics or a missing capability list both count as no 10-bit support.
        int[] capabilities = characteristics == null ? null : characteristics.get(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES);
        if (capabilities != null) {
            for (int capability : capabilities) {
                if (capability == CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_DYNAMIC_RANGE_TEN_BIT) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The bit depth of the camera's best output: 10 with 10-bit support, else 8. */
    public final Integer getSupportedFormat() {
        return supportsHdr() ? 10 : 8;
    }

    /**
     * Every message goes to the info log under one fixed tag.
     */
    public final void logMessage(String message) {
        Log.i("MainFragment", message);
    }
}
