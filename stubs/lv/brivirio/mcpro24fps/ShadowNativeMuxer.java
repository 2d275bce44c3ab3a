// Stands in for native-muxer-lib (NativeMuxer) as the metadata job calls it: an edit writes the output from the input, byte for byte; no muxer is rebuilt, so the boxes are not rewritten.
package lv.brivirio.mcpro24fps;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = NativeMuxer.class, callNativeMethodsByDefault = true)
public class ShadowNativeMuxer {

    static boolean copy(String from, String to) {
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buf = new byte[65536];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** The library's own logging, set as the class loads; the stand-in logs nothing. */
    @Implementation
    public static void setVerboseLog(boolean enabled) {
    }

    @Implementation
    public static boolean editMetadata(String path, String tempPath, int primaries, int transfer, int matrix,
            int range, boolean hasColor, int rotation, String location, int parH, int parV, boolean hasTimecode,
            int timecodeRate, boolean dropFrame, short hours, byte minutes, byte seconds, byte frames,
            long creationTime, int width, int height, String[] keys, String[] values, byte[] gyroHeader,
            String title, int chroma, int spsRange, int flags) {
        return copy(path, tempPath);
    }

    @Implementation
    public static boolean editMetadataFd(int inFd, int outFd, int primaries, int transfer, int matrix,
            int range, boolean hasColor, int rotation, String location, int parH, int parV, boolean hasTimecode,
            int timecodeRate, boolean dropFrame, short hours, byte minutes, byte seconds, byte frames,
            long creationTime, int width, int height, String[] keys, String[] values, byte[] gyroHeader,
            String title, int chroma, int spsRange, int flags) {
        return copy("/proc/self/fd/" + inFd, "/proc/self/fd/" + outFd);
    }
}
