/*
 * Declares the static JNI entry points of the native rawplayer library and loads that library in
 * the class's static initializer, so the first use of the class triggers the load.
 */
package lv.brivirio.rawplayer;

import android.view.Surface;

import java.nio.ByteBuffer;

/**
 * JNI entry points of the native rawplayer library. Preserve these
 * signatures exactly — they are matched to the symbols in the native library.
 */
abstract class RawPlayerNative {
    /**
     * Each method is bound by name and signature to a function in the library; a name, parameter
     * or return type that no longer matches fails with UnsatisfiedLinkError when it is called.
     */
    public static native long openEx(int fd, double[] rotN);
    public static native void setDecode(long s, int dw, int mx, int rs, int wds);
    public static native int shown(long s);
    public static native void enableLut(long s, boolean x);
    public static native void setScrub(long s, boolean fp, int fy);
    public static native int readAt(long s, long pos, ByteBuffer dst, int cap);
    public static native int audioRead(long s, long pos, ByteBuffer dst, int cap);
    public static native String info(long s);
    public static native double pts(long s, int frame);
    public static native void setLook(long s, float rg, int day, float cap);
    public static native int setProfile(long s, int prof);
    public static native void close(long s);
    public static native int start(long s, int w, int h, long blackCold);
    public static native void want(long s, int frame);
    public static native int frameAt(long s, double pts);
    public static native int render(long s, int tex, int w, int h, int align);
    public static native int setDataSpace(Surface surf, int mode);
    public static native String glInit(long s);
    public static native void setWb(long s, boolean onOff, double kT, double u);
    public static native void glRelease(long s);
    public static native void setWarp(long s, boolean onOff);
    public static native String stats(long s);
    public static native void setProfiling(long s, boolean on);
    public static native String entryName(long s, int fr);
    public static native long lutParse(byte[] d, String[] nmOut);
    public static native void lutAttach(long s, long h);
    public static native void lutFree(long h);
    public static native void setCacheDir(String dir);
    public static native long slot(long s, int frame);
    public static native int setLicense(long s, byte[] key);
    public static native long extractFrame(long s, int slot, int halfRes);
    public static native String lastError();

    static {
        // Runs once at class initialization; if the library cannot be loaded, UnsatisfiedLinkError
        // is thrown there and the class cannot be used.
        System.loadLibrary("rawplayer");
    }
}
