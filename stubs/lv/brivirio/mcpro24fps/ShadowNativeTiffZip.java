// Stands in for the tiffzip library behind NativeTiffZip, the GPU packer of RAW frames, on a device with no GPU for it.
package lv.brivirio.mcpro24fps;

import android.hardware.HardwareBuffer;

import java.nio.ByteBuffer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * No GPU packer starts here (handle 0), so a pack fails (-2) and nothing is ever in flight; the
 * reader usage query has no GPU stage to give, and the callers take the CPU copy instead.
 */
@Implements(NativeTiffZip.class)
public class ShadowNativeTiffZip {

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static long gpuStart(int slots) {
        return 0L;
    }

    @Implementation
    protected static void gpuStop(long handle) {
    }

    @Implementation
    protected static int gpuPack(long handle, HardwareBuffer hardwareBuffer, ByteBuffer plane, int rowStride,
            int sensorWidth, int sensorHeight, int cropWidth, int cropHeight, int width, int height, int packMode,
            int shadingWidth, int shadingHeight, int shadingStride, float[] gainFactors, int shadingMapHash,
            float[] blackLevels) {
        return -2;
    }

    @Implementation
    protected static int[] gpuPoll(long handle, int timeoutMs) {
        return null;
    }

    @Implementation
    protected static void gpuRelease(long handle, int slot) {
    }

    @Implementation
    protected static void gpuSetModuleCfa(long handle, int cfa) {
    }

    @Implementation
    protected static void gpuSetModuleArrays(long handle, int width, int height) {
    }

    @Implementation
    protected static long gpuReaderUsage(int width, int height, int bitsPerPixel, int stage) {
        throw new UnsupportedOperationException("no GPU reader stage " + stage + " for " + width + "x" + height);
    }
}
