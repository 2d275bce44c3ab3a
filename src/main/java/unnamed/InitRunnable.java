/*
 * Casts target according to kind: kind 0 treats it as a View and invalidates it, kind 2 treats it
 * as a RawPlayerRenderer and calls initEglContext with value != 0, and any other kind does
 * nothing.
 */
package unnamed;

import android.view.View;

import lv.brivirio.rawplayer.RawPlayerRenderer;

/**
 * Kind 0: redraws a histogram view after its type (the value) changed. Kind 2: makes the player's
 * EGL context on its GL thread, the HDR config for a nonzero profile (the value).
 */
public final class InitRunnable implements Runnable {
    public final Object target;
    public final int value;
    public final byte kind;

    public InitRunnable(Object target, int value, byte kind) {
        this.target = target;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // A target whose class does not match its kind throws ClassCastException.
        if (this.kind == 0) {
            ((View) this.target).invalidate();
        } else if (this.kind == 2) {
            ((RawPlayerRenderer) this.target).initEglContext(this.value != 0);
        }
    }
}
