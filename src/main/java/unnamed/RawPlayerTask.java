/*
 * Runnable that applies one of two window-surface operations, chosen by kind, to a
 * RawPlayerRenderer.
 */
package unnamed;

import android.opengl.EGL14;

import lv.brivirio.rawplayer.RawPlayerRenderer;

public final class RawPlayerTask implements Runnable {
  public final byte kind;
  public final RawPlayerRenderer renderer;

  public RawPlayerTask(RawPlayerRenderer renderer, byte kind) {
    this.kind = kind;
    this.renderer = renderer;
  }

  @Override
  public void run() {
    RawPlayerRenderer renderer = this.renderer;
    switch (this.kind) {
      case 0:
        // Kind 0 destroys the window surface and then clears the surface reference.
        renderer.destroyWindowSurface();
        renderer.surface = null;
        break;
      default:
        // Any other kind recreates the window surface only when a surface is set and eglSurface is
        // not EGL_NO_SURFACE.
        if (renderer.surface != null
            && renderer.eglSurface != EGL14.EGL_NO_SURFACE) {
          renderer.createWindowSurface();
        }
        break;
    }
  }
}
