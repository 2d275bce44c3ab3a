/*
 * Delayed actions for a TouchForwarder, chosen by kind. Kind 0 only stops the parent from
 * intercepting touches. Any other kind cancels pending callbacks and then checks the view; if it
 * is enabled, not long-clickable and onForwardTriggered accepts, the view gets a cancel event and
 * the owner is marked as forwarding.
 */
package unnamed;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

public final class LongPressRunnable implements Runnable {
    public final byte kind;
    public final TouchForwarder owner;

    public LongPressRunnable(TouchForwarder forwarder, byte b) {
        this.kind = b;
        this.owner = forwarder;
    }

    public final void run() {
        byte kind = this.kind;
        TouchForwarder owner = this.owner;
        switch (kind) {
            default: {
                owner.cancelPendingCallbacks();
                View view = owner.view;
                // Because of short-circuit evaluation, onForwardTriggered runs only when the view
                // is enabled and not long-clickable.
                if (view.isEnabled() && !view.isLongClickable() && owner.onForwardTriggered()) {
                    ViewParent parent = view.getParent();
                    parent.requestDisallowInterceptTouchEvent(true);
                    long now = SystemClock.uptimeMillis();
                    // Action 3 is MotionEvent.ACTION_CANCEL, so the view drops its own pending
                    // press before forwarding begins.
                    MotionEvent event = MotionEvent.obtain(now, now, 3, 0.0F, 0.0F, 0);
                    view.onTouchEvent(event);
                    // Recycled right away because obtain hands out pooled events.
                    event.recycle();
                    owner.forwarding = true;
                }
                return;
            }
            case 0: {
                View view = owner.view;
                ViewParent parent = view.getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                return;
            }
        }
    }
}
