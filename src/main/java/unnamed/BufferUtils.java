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
        Size wanted = target != null ? target : preview != null ? preview : image;
        return DisplayUtils.cropSize(image, wanted);
    }
}
