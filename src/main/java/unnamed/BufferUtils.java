/*
 * Wraps DisplayUtils for the GL helpers: float buffers, frame sizes, and the flattening of shader
 * parameters into a float array.
 */
package unnamed;

import android.util.Size;

import java.nio.FloatBuffer;

/** Buffers for the GL helpers and the sizes of the RAW frames they carry. */
public final class BufferUtils {

    /** A direct native-order buffer holding values, positioned at 0. */
    public static FloatBuffer allocate(float[] values) {
        return DisplayUtils.createFloatBuffer(values);
    }

    /**
     * The size a camera image is expected to be written at: the requested target size, else the
     * preview size, else the image's own size, never larger than the image, with even sides.
     */
    public static Size computeTargetSize(Size target, Size preview, Size image) {
        // The first non-null of target, preview and image wins; with target null and preview
        // 1920×1080, the preview size is passed on to be cropped to the image.
        Size wanted = target != null ? target : preview != null ? preview : image;
        return DisplayUtils.cropSize(image, wanted);
    }

    /** The preview shader's parameter block: every value in the order given, numbers as floats, flags as 1 or 0. */
    public static float[] buildShaderParams(Object... values) {
        float[] params = new float[values.length];
        for (int i = 0; i < values.length; i++) {
            Object value = values[i];
            // Booleans become 1 or 0 and Numbers their float value; anything else, null included,
            // gives 0, so (2, true, "x") yields [2, 1, 0].
            params[i] = value instanceof Boolean ? ((Boolean) value ? 1f : 0f) : value instanceof Number ? ((Number) value).floatValue() : 0f;
        }
        return params;
    }
}
