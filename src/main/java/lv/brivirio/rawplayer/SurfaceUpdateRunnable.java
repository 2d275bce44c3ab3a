/*
 * Rebuilds only when the profile differs or no window surface exists. If the HDR need differs from
 * the context, native GL state is released while the context is current, then surface and context
 * are recreated with the matching config, and a window surface is made when a Surface is set.
 */
package lv.brivirio.rawplayer;

import android.opengl.EGL14;

public final class SurfaceUpdateRunnable implements Runnable {
    public final RawPlayerRenderer renderer;
    public final int profile;

    public SurfaceUpdateRunnable(RawPlayerRenderer renderer, int profile) {
        this.renderer = renderer;
        this.profile = profile;
    }

    @Override
    public final void run() {
        RawPlayerRenderer renderer = this.renderer;
        int profile = this.profile;
        if (profile != renderer.profile || renderer.eglSurface == EGL14.EGL_NO_SURFACE) {
            renderer.profile = profile;
            boolean wantHdr = profile != 0;
            if (wantHdr != renderer.hdrEnabled) {
                renderer.makeContextCurrent();
                RawPlayerNative.glRelease(renderer.nativeHandle);
                renderer.destroyWindowSurface();

                EGL14.eglDestroyContext(renderer.display, renderer.eglContext);
                renderer.initEglContext(wantHdr);
            }
            if (renderer.surface != null) renderer.createWindowSurface();
        }
    }
}
