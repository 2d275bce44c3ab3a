/*
 * Tears down the renderer's GL state: the context is made current first so the native GL release
 * can run, then the surface, context and display go, and the GL thread quits last.
 */
package lv.brivirio.rawplayer;

import android.opengl.EGL14;

public final class GlReleaseTask implements Runnable {
    public final RawPlayerRenderer renderer;
    public GlReleaseTask(RawPlayerRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public final void run() {
        renderer.makeContextCurrent();
        RawPlayerNative.glRelease(renderer.nativeHandle);
        renderer.destroyWindowSurface();
        EGL14.eglDestroyContext(renderer.display, renderer.eglContext);
        EGL14.eglTerminate(renderer.display);
        renderer.glThread.quitSafely();
    }
}
