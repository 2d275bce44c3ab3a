/*
 * Binds three native calls of the "mcpro-rec-lib" library around a long handle: one creates it
 * from a plane, one exposes its bytes and one frees it.
 */
package lv.brivirio.mcpro24fps;

import java.nio.ByteBuffer;

/**
 * Native frame buffers of the recorder library: a camera plane copied out, cropped to a size,
 * and released by its handle.
 * @noinspection JniMissingFunction
 */
public class NativeUtils {
    static {
        // Unlike NativeTiffZip, a load failure here is not caught, so the first use of this class
        // fails.
        System.loadLibrary("mcpro-rec-lib");
    }

    /** Copies a plane of the given row stride, cropped to cropWidth x cropHeight; 0 when it fails. */
    public static native long allocateAndCopyAndCropBufferStride(ByteBuffer buffer, int rowStride, int width, int height, int cropWidth, int cropHeight, Integer cropMode);

    public static native void releaseNativeBuffer(long handle);

    /** The bytes of a buffer that allocateAndCopyAndCropBufferStride gave: its rows one after another, two bytes a pixel. */
    public static native ByteBuffer getNativeBuffer(long handle);
}
