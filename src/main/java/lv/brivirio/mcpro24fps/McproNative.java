/*
 * Loads mcpro-rec-lib once, recording in AVAILABLE whether that worked and in LOAD_ERROR why it
 * did not, and declares the recorder's JNI entry points. nativeStartFd returns a long of the same
 * type that the frame, audio, IMU, setter and stats methods take as their first session argument,
 * and nativeStop takes it too. probe and warmup are the only Java-side helpers. Both check
 * AVAILABLE first and return the load error text instead of calling native code.
 */
package lv.brivirio.mcpro24fps;

import android.hardware.HardwareBuffer;
import android.os.Build;

import java.nio.ByteBuffer;

import unnamed.MathUtils;

final class McproNative {

    private static final String TAG = "McproNative";

    /**
     * Set exactly once in the static block; check it before calling any native method, because
     * calling one when the library is not loaded throws UnsatisfiedLinkError.
     */
    static final boolean AVAILABLE;

    static final String LOAD_ERROR;

    static final int AUDIO_S16 = 1;

    static final int AUDIO_S24 = 2;

    static final int AUDIO_S32 = 3;

    static final int AUDIO_F32 = 4;

    static final int FLUSH_BATTERY = 1;

    static final int FLUSH_THERMAL = 2;

    static final int FLUSH_BACKGROUND = 3;

    static final int FLUSH_STOP = 4;

    static final int PROF_NOUT = 26;

    static {
        boolean ok = false;
        String error = null;
        // Below API 29 (Q) the library is never loaded, and LOAD_ERROR holds the running SDK
        // level, built by MathUtils.format from the two text fragments.
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            error = MathUtils.format("API ", " < 29", android.os.Build.VERSION.SDK_INT).toString();
        } else {
            try {
                // Any Throwable is caught, not only UnsatisfiedLinkError, so a failed load never
                // stops class initialisation and AVAILABLE simply stays false.
                System.loadLibrary("mcpro-rec-lib");
                ok = true;
            } catch (Throwable t) {
                error = t.toString();
                ok = false;
            }
        }
        AVAILABLE = ok;
        LOAD_ERROR = error;
    }

    private McproNative() {
    }

    public static String probe() {
        StringBuilder sb = new StringBuilder();
        if (!AVAILABLE) {
            sb.append("mcpro-rec-lib недоступна: ");
            sb.append(LOAD_ERROR);
            // Returns early so that none of the natives below are touched when the library is
            // absent.
            return sb.toString();
        }
        sb.append(nativeVersion());
        // Queries support for a 4032x3024 buffer with format code 32, which the output text labels
        // RAW_SENSOR; the int result is appended as it is.
        int ahb = nativeAhbSupport(4032, 3024, 32);
        sb.append("; AhbSupport(4032x3024 RAW_SENSOR) = ");
        sb.append(ahb);
        // Passes a null token with strict set to false, and the label in the text records that no
        // proof was supplied; the int verdict is appended unchanged.
        int verdict = nativeRights(null, false);
        sb.append("; права без доказательства = ");
        sb.append(verdict);
        return sb.toString();
    }


    public static String warmup() {
        if (!AVAILABLE) {
            return "mcpro-rec-lib недоступна: " + LOAD_ERROR;
        }
        // Holding DeviceProfile.nativeLock runs the warm-up one at a time with any other code
        // synchronised on the same object.
        Object lock = DeviceProfile.nativeLock;
        synchronized (lock) {
            String result = nativeGpuWarmup(3, 3, 3, 16);
            // Newlines become spaces so that the native report fits on one line.
            return result.replace('\n', ' ');
        }
    }


    /**
     * Under JNI's default name-based lookup, each native here binds by its name in
     * lv.brivirio.mcpro24fps.McproNative, so renaming a method, this class or its package leaves
     * it unbound until the first call throws UnsatisfiedLinkError.
     */
    public static native int nativeAhbSupport(int width, int height, int fmt);

    /**
     * Takes five raw int file descriptors together with an offset, three options, a scale and
     * flags; the long it returns is the session value that the methods below expect.
     */
    public static native long nativeStartFd(byte[] proof, boolean bypass, int fdA, int fdB,
                                            int fdC, int fdD, int fdE, long offset, int optionA, int optionB,
                                            int optionC, float scale, int flags);

    public static native void nativeFrameMeta(long session, long ts, ByteBuffer bbA, int numA,
                                              ByteBuffer bbB, int numB);

    public static native int nativeEncode(long session, ByteBuffer buf, int stride, long ts,
                                          int fmt, float adapt);

    public static native int nativeEncodeGpu(long session, HardwareBuffer hb, ByteBuffer bbA,
                                             int numA, long ts, int fmt, float adapt);

    public static native void nativeAudio(long session, long ts, long dur, ByteBuffer buf,
                                          int fdA, int fdB, int fdUnused, int fdC);

    public static native void nativeImu(long session, long ts, ByteBuffer buf, int count);

    public static native long nativeStop(long session);

    public static native String nativeStorageLine(long session);

    /**
     * The long[] arrays passed here, to nativeProfStats and to nativePreviewHint are allocated by
     * the caller, and since Java arrays cannot grow, their length is fixed on the Java side.
     */
    public static native void nativeStats(long session, long[] out);

    public static native void nativeFlushNow(long session, int reason);

    public static native void nativePreviewHint(long[] arrTarget);

    public static native String nativeGpuFreqProbe();

    public static native void nativeSetGpuFreqSrc(String id);

    public static native boolean nativeGpuNeedPlane(long session, int plane, float ratio);

    public static native long nativeGpuSource(long session, int width, int height, int format, String name);

    public static native String nativeGpuWarmup(int rounds, int planes, int lanes, int blocks);

    public static native int nativeRights(byte[] token, boolean strict);

    public static native String nativeVersion();

    public static native void nativeSetHelpHint(long session, int lang, int mode);

    public static native void nativeSetMeta(long session, int kind, float valueA, float valueB, boolean enabled);

    public static native void nativeSetCrop(long session, int cropX, int cropY, int cropMode);

    public static native int nativeSetResize(long session, int width, int height, int filter, int stride, int flags);

    public static native void nativeSetPred(long session, boolean state);

    /**
     * Unlike the setters around it, this takes no session argument, so it is not tied to any one
     * session value.
     */
    public static native void nativeSetNeon(boolean state);

    public static native void nativeSetRice(long session, boolean state);

    public static native void nativeSetRiceLanes(long session, boolean state);

    public static native void nativeSetRiceAuto(long session, boolean state);

    public static native void nativeSetRiceSel(long session, int sel);

    public static native void nativeSetLanes(long session, boolean state);

    public static native void nativeSetFlushLag(long session, int value);

    public static native void nativeSetFailAt(long session, long state, boolean repeat);

    public static native void nativeSetFailErrno(long session, int state);

    public static native int nativeSetBitDepth(long session, int withBits, boolean zero);

    public static native String nativeSetStorage(long session, int fs, long adapt, long mappedB, int statB);

    public static native void nativeSetContainer(long session, int type, int version, int flags);

    public static native void nativeSetRaDebug(long session, boolean state, int severity);

    public static native void nativeSetHelpLayout(long session, int type, int layout);

    public static native void nativeSetGpuHelp(long session, int mode, int srcC);

    public static native String nativeProfilePredict(long session, int scId, long adapt, long fps,
                            long bitsItemA, long bitsItemB);

    public static native String nativeBenchStart(long session, long fpsTarget, boolean bBoxes,
                            long autoSnaps, long arrayF, int arrayI);

    public static native int nativeMetaWait(long session, int state);

    public static native void nativeSetHeader(long session, ByteBuffer buf, int type, long mat);

    public static native void nativeBlob(long session, int type, ByteBuffer buf, int skipA, long mat);

    public static native void nativeProfStats(long session, long[] arr);

    public static native int nativeFlushGpu(long session);

    public static native String nativeFsInfo(long session, long sizeBuffer, boolean bBoxes1, boolean bBoxes2);

}
