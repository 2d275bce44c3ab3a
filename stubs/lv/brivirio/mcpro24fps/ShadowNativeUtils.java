// Stands in for mcpro-rec-lib's frame buffers behind NativeUtils: a buffer is a Java byte array kept under its handle.
package lv.brivirio.mcpro24fps;

import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(NativeUtils.class)
public class ShadowNativeUtils {
    private static final Map<Long, byte[]> buffers = new ConcurrentHashMap<>();
    private static final AtomicLong lastHandle = new AtomicLong();

    @Implementation
    protected static void __staticInitializer__() {
    }

    /**
     * Copies the centre cropWidth x cropHeight pixels (two bytes each) of a plane of width x height
     * with the row stride, starting on even pixels so that the colour filter pattern keeps its
     * phase; 0 when the crop does not fit the plane or the plane is short.
     */
    @Implementation
    protected static long allocateAndCopyAndCropBufferStride(ByteBuffer buffer, int rowStride, int width, int height, int cropWidth, int cropHeight, Integer cropMode) {
        if (buffer == null || cropWidth <= 0 || cropHeight <= 0 || cropWidth > width || cropHeight > height) {
            return 0L;
        }
        int left = (width - cropWidth) / 2 & ~1;
        int top = (height - cropHeight) / 2 & ~1;
        int rowBytes = cropWidth * 2;
        if ((long) (top + cropHeight - 1) * rowStride + left * 2 + rowBytes > buffer.capacity()) {
            return 0L;
        }
        byte[] bytes = new byte[rowBytes * cropHeight];
        ByteBuffer plane = buffer.duplicate();
        plane.limit(plane.capacity());
        for (int row = 0; row < cropHeight; row++) {
            plane.position((top + row) * rowStride + left * 2);
            plane.get(bytes, row * rowBytes, rowBytes);
        }
        long handle = lastHandle.incrementAndGet();
        buffers.put(handle, bytes);
        return handle;
    }

    @Implementation
    protected static void releaseNativeBuffer(long handle) {
        buffers.remove(handle);
    }

    /** The kept bytes of the handle; null for a handle that was released or never given. */
    @Implementation
    protected static ByteBuffer getNativeBuffer(long handle) {
        byte[] bytes = buffers.get(handle);
        return bytes == null ? null : ByteBuffer.wrap(bytes);
    }
}
