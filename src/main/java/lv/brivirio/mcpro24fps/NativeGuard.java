/*
 * Wraps three native checks from native-guard-lib behind static methods that fall back to fixed
 * values when the library cannot be used: initSession and validateConfig return 1L and checkToken
 * returns true. The fallback applies both when loading failed in the static block and when a
 * single symbol is missing at call time.
 */
package lv.brivirio.mcpro24fps;

/**
 * @noinspection JniMissingFunction
 */
public abstract class NativeGuard {
    public static final boolean nativeLoaded;

    static {
        boolean loaded;
        try {
            // Only UnsatisfiedLinkError is caught, so any other error raised while loading fails
            // class initialisation.
            System.loadLibrary("native-guard-lib");
            loaded = true;
        } catch (UnsatisfiedLinkError e) {
            loaded = false;
        }
        nativeLoaded = loaded;
    }


    private static native long nInitSession();
    private static native boolean nIsTokenValid(long sessionId);
    private static native long nValidateRenderConfig(long handle, int width, int height, int flags);

    public static long initSession() {
        if (!nativeLoaded) {
            return 1L;
        }
        try {
            return nInitSession();
        } catch (UnsatisfiedLinkError e) {
            return 1L;
        }
    }

    public static boolean checkToken(long sessionId) {
        if (!nativeLoaded) {
            return true;
        }
        try {
            return nIsTokenValid(sessionId);
        } catch (UnsatisfiedLinkError e) {
            return true;
        }
    }

    public static long validateConfig(long sessionId, int config, int option, int info) {
        if (!nativeLoaded) {
            return 1L;
        }
        try {
            return nValidateRenderConfig(sessionId, config, option, info);
        } catch (UnsatisfiedLinkError e) {
            return 1L;
        }
    }
}
