/*
 * Declares the entry points of the native "tiffzip" library. gpuStart returns a handle that every
 * other call except gpuReaderUsage takes, and gpuStop ends it. The loader swallows a link failure,
 * so the class still loads without the library.
 */
package lv.brivirio.mcpro24fps;

import android.hardware.HardwareBuffer;

import java.nio.ByteBuffer;

/**
 * The GPU packer of RAW frames in native code. Without the library every call throws
 * UnsatisfiedLinkError, which the callers catch.
 *
 * @noinspection JniMissingFunction
 */
public abstract class NativeTiffZip {
    static {
        try {
            // Catching the error lets classes that reference these methods load on devices without
            // the library; the failure then surfaces at each call instead.
            System.loadLibrary("tiffzip");
        } catch (UnsatisfiedLinkError ignored) {
        }
    }

    public static native long gpuStart(int slots);

    public static native void gpuStop(long handle);

    public static native int gpuPack(long handle, HardwareBuffer hardwareBuffer, ByteBuffer plane, int rowStride,
            int sensorWidth, int sensorHeight, int cropWidth, int cropHeight, int width, int height, int packMode,
            int shadingWidth, int shadingHeight, int shadingStride, float[] gainFactors, int shadingMapHash,
            float[] blackLevels);

    public static native int[] gpuPoll(long handle, int timeoutMs);

    public static native void gpuRelease(long handle, int slot);

    public static native void gpuSetModuleCfa(long handle, int cfa);

    public static native void gpuSetModuleArrays(long handle, int width, int height);

    public static native long gpuReaderUsage(int width, int height, int bitsPerPixel, int stage);
}
