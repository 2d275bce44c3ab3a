/*
 * Turns a drag that starts on a view into touch input for a popup. Until forwarding starts, a DOWN
 * posts tap and long-press runnables and an UP or CANCEL removes them. A MOVE outside the
 * slop-padded view bounds cancels them and asks the subclass, through onForwardTriggered, whether
 * to start forwarding. Once forwarding, each event is shifted into the popup window's coordinates
 * and dispatched there until it goes unhandled or the gesture ends, and then dismissPopup runs.
 * Subclasses provide getPopup and onForwardTriggered.
 */
package unnamed;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public abstract class TouchForwarder implements View.OnTouchListener, View.OnAttachStateChangeListener {
    public final float touchSlop;

    public final int tapTimeout;

    public final int longPressTimeout;

    public int activePointerId;

    public boolean forwarding;

    public final View view;

    public final int[] tmpLocation = new int[2];

    public LongPressRunnable longPressRunnable;

    public LongPressRunnable pendingTapRunnable;

    public TouchForwarder(View view) {
        this.view = view;
        view.setLongClickable(true);
        view.addOnAttachStateChangeListener(this);
        touchSlop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
        tapTimeout = ViewConfiguration.getTapTimeout();
        // This is the midpoint of the tap and long-press timeouts: with 100 ms and 400 ms it is
        // 250 ms.
        longPressTimeout = (tapTimeout + ViewConfiguration.getLongPressTimeout()) / 2;
    }

    public final void cancelPendingCallbacks() {
        if (this.longPressRunnable != null) this.view.removeCallbacks(this.longPressRunnable);
        if (this.pendingTapRunnable != null) this.view.removeCallbacks(this.pendingTapRunnable);
    }

    public abstract Dismissible getPopup();

    public abstract boolean onForwardTriggered();

    public boolean dismissPopup() {
        final Dismissible popup = this.getPopup();
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
        // Returning true makes onTouch stop forwarding; an override that returns false keeps
        // forwarding going.
        return true;
    }

    public final boolean onTouch(View v, MotionEvent event) {
        final boolean wasForwarding = forwarding;
        boolean retValue = false;
        if (wasForwarding) {
            Dismissible popup = getPopup();
            if (popup != null && popup.isShowing()) {
                final DialogWindow window = popup.getTarget();
                if (window != null && window.isShown()) {
                    // Move the event from this view's coordinates into the popup's coordinates
                    MotionEvent transformed = MotionEvent.obtainNoHistory(event);
                    view.getLocationOnScreen(tmpLocation);
                    transformed.offsetLocation(tmpLocation[0], tmpLocation[1]);
                    window.getLocationOnScreen(tmpLocation);
                    transformed.offsetLocation(-tmpLocation[0], -tmpLocation[1]);
                    final boolean handled = window.dispatchTouch(transformed, activePointerId);
                    transformed.recycle();
                    final int action = event.getActionMasked();
                    // Forwarding continues only while the window handles events, and an UP or
                    // CANCEL ends it even when handled.
                    retValue = handled && action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;
                }
            }
            if (!retValue) retValue = !dismissPopup();
        } else {
            boolean disallowIntercept = false;
            if (this.view.isEnabled()) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        activePointerId = event.getPointerId(0);
                        // Both runnables are created once and reused for later gestures.
                        if (pendingTapRunnable == null) {
                            pendingTapRunnable = new LongPressRunnable(this, (byte) 0);
                        }
                        this.view.postDelayed(pendingTapRunnable, tapTimeout);
                        if (longPressRunnable == null) {
                            longPressRunnable = new LongPressRunnable(this, (byte) 1);
                        }
                        this.view.postDelayed(longPressRunnable, longPressTimeout);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // A pointer no longer in the event yields index -1, and the move is
                        // ignored.
                        final int activePointerIndex = event.findPointerIndex(activePointerId);
                        if (activePointerIndex >= 0) {
                            final float x = event.getX(activePointerIndex);
                            final float y = event.getY(activePointerIndex);
                            // The bounds are the view's own size widened by touchSlop on every
                            // side. With width 100 and slop 8, x may run from -8 up to, but not
                            // including, 108.
                            if (x < -touchSlop || y < -touchSlop || x >= (view.getRight() - view.getLeft()) + touchSlop || y >= (view.getBottom() - view.getTop()) + touchSlop) {
                                cancelPendingCallbacks();
                                // Asking the parent not to intercept keeps the rest of the gesture
                                // coming to this view.
                                view.getParent().requestDisallowInterceptTouchEvent(true);
                                disallowIntercept = onForwardTriggered();
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        cancelPendingCallbacks();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        cancelPendingCallbacks();
                        break;
                }
            }
            if (disallowIntercept) {
                // Cancel the view's own touch handling once forwarding has started
                final long now = SystemClock.uptimeMillis();
                final MotionEvent cancelEvent = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0f, 0f, 0);
                this.view.onTouchEvent(cancelEvent);
                cancelEvent.recycle();
            }
            retValue = disallowIntercept;
        }
        forwarding = retValue;
        // The OR with wasForwarding means the event that ends forwarding is still reported as
        // consumed.
        return retValue || wasForwarding;
    }

    public final void onViewAttachedToWindow(View v) {
    }

    public final void onViewDetachedFromWindow(View v) {
        // Detach resets forwarding and the pointer id, so a reattached view starts with no gesture
        // in progress.
        forwarding = false;
        activePointerId = -1;
        if (pendingTapRunnable != null) {
            this.view.removeCallbacks(pendingTapRunnable);
        }
    }
}
