// Stands in for mcpro-rec-lib (McproNative) on a device that has it, opted in by a run's own @Config: the profile probes report what this host has (no GPU: no frequency files, no hardware-buffer support, no programs warmed) and the recorder's start refuses the licence, always.
package lv.brivirio.mcpro24fps;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = McproNative.class, callNativeMethodsByDefault = true)
public class ShadowMcproNative {

    /** The GPU's devfreq files as "name=value" lines; none where the host has no GPU. */
    @Implementation
    public static String nativeGpuFreqProbe() {
        StringBuilder sb = new StringBuilder();
        File[] dirs = new File("/sys/class/kgsl/kgsl-3d0/devfreq").listFiles();
        if (dirs != null) {
            for (File f : dirs) {
                if (!f.isFile()) continue;
                try {
                    sb.append(f.getName()).append('=')
                            .append(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8).trim()).append('\n');
                } catch (Exception ignored) {
                }
            }
        }
        return sb.toString();
    }

    /** No usage of the size and format is supported without a GPU: an empty mask. */
    @Implementation
    public static int nativeAhbSupport(int width, int height, int fmt) {
        return 0;
    }

    /** No program compiled without a GPU. */
    @Implementation
    public static String nativeGpuWarmup(int rounds, int planes, int lanes, int blocks) {
        return "programs=0\n";
    }

    /** The frequency table the profile holds; nothing reads it back without a GPU. */
    @Implementation
    public static void nativeSetGpuFreqSrc(String id) {
    }

    /** The proof is refused, always: no session. */
    @Implementation
    public static long nativeStartFd(byte[] proof, boolean bypass, int fdA, int fdB, int fdC, int fdD, int fdE,
            long offset, int optionA, int optionB, int optionC, float scale, int flags) {
        return 0;
    }
}
