/*
 * Drives OpenGL ES rendering of a native player onto an Android Surface from a dedicated "gl"
 * HandlerThread. The constructor starts that thread and queues initialization. initEglContext
 * picks a config and makes a context, and createWindowSurface binds it to the surface, applies the
 * colour profile through RawPlayerNative, sets ready and starts the Choreographer loop in doFrame.
 * destroyWindowSurface clears ready, which ends the loop because doFrame then returns without
 * reposting. Volatile fields let other threads steer what the next frame draws.
 */
package lv.brivirio.rawplayer;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.view.Choreographer;
import android.view.Surface;

import unnamed.ErrorRunnable;
import unnamed.InitRunnable;
import unnamed.PlaybackClock;
import unnamed.ProfileRunnable;

public final class RawPlayerRenderer implements Choreographer.FrameCallback {

    public final long nativeHandle;
    public final PlaybackClock frameClock;
    public final PlayerActivity activity;

    public final HandlerThread glThread = new HandlerThread("gl");
    public final Handler handler;

    public Surface surface;
    public volatile int surfaceWidth, surfaceHeight;
    public volatile int renderMode;
    public volatile boolean ready;

    public EGLDisplay display;
    public EGLContext eglContext = EGL14.EGL_NO_CONTEXT;
    public EGLSurface eglSurface = EGL14.EGL_NO_SURFACE;

    public volatile int profile;
    public boolean hdrEnabled;

    public EGLConfig eglConfig;

    public volatile int fixedFrame = 0;

    /**
     * Smoothed vsync interval in nanoseconds; it starts at 1/60 s and doFrame refines it.
     */
    public long frameIntervalNs = 16_666_667L;

    public volatile boolean freeRunning;
    public volatile int freeRunFrame;
    public long lastFrameTimeNs;
    /**
     * Exclusive upper bound for free-run frames; Integer.MAX_VALUE means no limit.
     */
    public volatile int freeRunLimit = Integer.MAX_VALUE;

    /**
     * Last free-run frame the native renderer accepted; -1 means none, so free run first draws
     * freeRunFrame itself before advancing.
     */
    public int lastRenderedFrame = -1;

    public RawPlayerRenderer(long nativeHandle, PlaybackClock frameClock, PlayerActivity activity, int profile) {
        this.nativeHandle = nativeHandle;
        this.frameClock = frameClock;
        this.activity = activity;
        this.profile = profile;
        glThread.start();
        // Tasks posted to this handler run in order on the GL thread, so the initialization queued
        // next precedes later work.
        handler = new Handler(glThread.getLooper());
        handler.post(new InitRunnable(this, profile, (byte) 2));
    }

    /**
     * Returns the first config whose red and alpha sizes equal the request exactly, because
     * eglChooseConfig treats sizes as minimums; green and blue aren't rechecked. Returns null if
     * the query fails or none of up to 32 candidates match.
     */
    public final EGLConfig chooseConfig(int colorBits, int alphaBits) {
        int[] attribs = {
                EGL14.EGL_RED_SIZE, colorBits,
                EGL14.EGL_GREEN_SIZE, colorBits,
                EGL14.EGL_BLUE_SIZE, colorBits,
                EGL14.EGL_ALPHA_SIZE, alphaBits,
                EGL14.EGL_RENDERABLE_TYPE, EGLExt.EGL_OPENGL_ES3_BIT_KHR,
                EGL14.EGL_SURFACE_TYPE, EGL14.EGL_WINDOW_BIT,
                EGL14.EGL_NONE
        };
        EGLConfig[] configs = new EGLConfig[32];
        int[] count = new int[1];
        if (!EGL14.eglChooseConfig(display, attribs, 0,
                configs, 0, configs.length, count, 0)) return null;
        int[] value = new int[1];
        for (int i = 0; i < count[0]; i++) {
            EGL14.eglGetConfigAttrib(display, configs[i], EGL14.EGL_RED_SIZE, value, 0);
            int r = value[0];
            EGL14.eglGetConfigAttrib(display, configs[i], EGL14.EGL_ALPHA_SIZE, value, 0);
            if (r == colorBits && value[0] == alphaBits) return configs[i];
        }
        return null;
    }

    /**
     * Any old surface is destroyed first; if creation or glInit fails, an error is posted to the
     * activity and ready stays false, so doFrame stays idle.
     */
    public final void createWindowSurface() {
        destroyWindowSurface();
        eglSurface = EGL14.eglCreateWindowSurface(display, eglConfig, surface,
                new int[]{EGL14.EGL_NONE}, 0);
        if (eglSurface == null || eglSurface == EGL14.EGL_NO_SURFACE) {
            eglSurface = EGL14.EGL_NO_SURFACE;
            String msg = "eglCreateWindowSurface: 0x" + Integer.toHexString(EGL14.eglGetError());
            Log.e("RawPlayer", msg);
            activity.handler.post(new ErrorRunnable(activity, msg, (byte) 1));
            return;
        }
        EGL14.eglMakeCurrent(display, eglSurface, eglSurface, eglContext);

        // An HDR profile is honoured only with a 10-bit context: profile 2 with hdrEnabled false
        // becomes 0, while profile 0 always passes.
        int effectiveProfile = hdrEnabled || profile == 0 ? profile : 0;
        // The data space and the activity notification follow the profile the native side reports
        // as applied, not the requested one.
        int appliedProfile = RawPlayerNative.setProfile(nativeHandle, effectiveProfile);
        // surface data space matching the applied profile
        int dataSpace = appliedProfile == 1 ? 168165376
                : appliedProfile == 2 ? 163971072
                        : 142671872;
        int dsResult = RawPlayerNative.setDataSpace(surface, dataSpace);
        String err = RawPlayerNative.glInit(nativeHandle);
        if (err != null) {
            Log.e("RawPlayer", "GL: " + err);
            activity.handler.post(new ErrorRunnable(activity, err, (byte) 1));
            return;
        }
        activity.handler.post(new ProfileRunnable(activity, appliedProfile, hdrEnabled,
                dsResult == 0));
        ready = true;

        // Removing first keeps at most one pending callback when the surface is rebuilt mid-loop;
        // Choreographer.getInstance is per thread, so callbacks arrive on the calling thread.
        Choreographer.getInstance().removeFrameCallback(this);
        Choreographer.getInstance().postFrameCallback(this);
    }

    public final void destroyWindowSurface() {
        // Clearing ready before teardown makes the next doFrame return without reposting.
        ready = false;
        if (eglSurface != EGL14.EGL_NO_SURFACE) {
            EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE,
                    EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            EGL14.eglDestroySurface(display, eglSurface);
            eglSurface = EGL14.EGL_NO_SURFACE;
        }
    }

    /**
     * Initializes the display only once, then creates an unshared ES 3 context on a 10:10:10:2
     * config if needHdr and one exists, otherwise on 8:8:8:8; hdrEnabled records which.
     */
    public final void initEglContext(boolean needHdr) {
        if (display == null) {
            display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
            int[] version = new int[2];
            EGL14.eglInitialize(display, version, 0, version, 1);
        }
        eglConfig = needHdr ? chooseConfig(10, 2) : null;
        hdrEnabled = eglConfig != null;
        if (needHdr && !hdrEnabled)
            Log.w("RawPlayer", "конфигурации EGL 10:10:10:2 нет — HDR-профиль недоступен");
        if (eglConfig == null) {
            eglConfig = chooseConfig(8, 8);
        }
        eglContext = EGL14.eglCreateContext(display, eglConfig,
                EGL14.EGL_NO_CONTEXT,
                new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 3, EGL14.EGL_NONE}, 0);
    }

    @Override
    public final void doFrame(long frameTimeNanos) {
        if (!ready) return;
        // smooth the measured vsync interval, ignoring outliers
        if (lastFrameTimeNs != 0) {
            long actual = frameTimeNanos - lastFrameTimeNs;
            // Only gaps between 4 and 50 ms feed a 1/8-weighted average: 16,666,667 and a
            // 33,333,334 ns gap give (16,666,667*7 + 33,333,334) / 8 = 18,750,000.
            if (actual > 4_000_000L && actual < 50_000_000L)
                frameIntervalNs = (frameIntervalNs * 7 + actual) / 8;
        }
        lastFrameTimeNs = frameTimeNanos;
        // The frame comes from free run, from the clock position one smoothed interval ahead (in
        // seconds) while playing, or from fixedFrame when paused.
        final int frame;
        if (freeRunning) {
            // Free run advances only after the current frame rendered; with limit 10 and
            // freeRunFrame 10, it stops and frame 9 is drawn once more.
            if (lastRenderedFrame == freeRunFrame) freeRunFrame++;
            if (freeRunFrame >= freeRunLimit) freeRunning = false;
            frame = Math.min(freeRunFrame, freeRunLimit - 1);
        } else frame = frameClock.playing
                ? RawPlayerNative.frameAt(nativeHandle,
                frameClock.getPosition() + frameIntervalNs / 1e9)
                : fixedFrame;
        int result = RawPlayerNative.render(nativeHandle, frame,
                surfaceWidth, surfaceHeight, renderMode);
        if (freeRunning && result != 0) lastRenderedFrame = frame;
        // The clock hears of a shown frame only if rendering failed or the native side reports
        // this frame shown, with the later of now and the expected presentation time.
        if (!freeRunning && frameClock.playing && frameClock.frameWaiting &&
                (result < 0 || RawPlayerNative.shown(nativeHandle) == frame)) {
            frameClock.onFrameRendered(Math.max(System.nanoTime(),
                    frameTimeNanos + frameIntervalNs));
        }
        EGLExt.eglPresentationTimeANDROID(display, eglSurface, frameTimeNanos + frameIntervalNs);
        EGL14.eglSwapBuffers(display, eglSurface);
        activity.scrubFrame = frame;
        Choreographer.getInstance().postFrameCallback(this);
    }

    /**
     * Binds the context to the window surface, or surfaceless if none, so native GL resources can
     * be released after the surface is gone; a failed surfaceless bind is only logged.
     */
    public final void makeContextCurrent() {
        if (eglContext == EGL14.EGL_NO_CONTEXT) return;
        if (eglSurface != EGL14.EGL_NO_SURFACE) {
            EGL14.eglMakeCurrent(display, eglSurface, eglSurface, eglContext);
        } else if (!EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE,
                EGL14.EGL_NO_SURFACE, eglContext))
            Log.w("RawPlayer",
                    "контекст без поверхности: 0x" + Integer.toHexString(EGL14.eglGetError()));
    }
}
