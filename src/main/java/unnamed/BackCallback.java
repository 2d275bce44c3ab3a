/*
 * Routes the system back gesture to the conversion screen's own back handling.
 */
package unnamed;

import android.window.OnBackInvokedCallback;

import lv.brivirio.rawplayer.ConvActivity;

/** Системный жест «назад» (API 33+); kind 1 — экран конвертации. */
public final class BackCallback implements OnBackInvokedCallback {
    public final Object target;
    public final byte kind;

    public BackCallback(Object target, byte kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onBackInvoked() {
        // For any kind other than 1 the gesture has no effect; kind 1 needs the target to be a
        // ConvActivity.
        if (kind == 1) {
            ((ConvActivity) target).onBackPressed();
        }
    }
}
