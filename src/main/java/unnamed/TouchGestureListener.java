/*
 * Turns DOWN and UP events on the preview into focus taps or into drags that close menus. In the
 * touch focus mode, a DOWN made while the settings controller is idle arms a tap, and an UP within
 * touchSlop of the DOWN on both axes then stores the rounded UP point as the focus point and asks
 * the host to focus there; a larger move counts as a drag. In other modes only drags are acted on.
 * In manual mode, unless manualTouchOption is 1, events also go to a GestureDetector, and each
 * DOWN is reported to the host activity as a user interaction.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import lv.brivirio.mcpro24fps.CameraActivity;
import lv.brivirio.mcpro24fps.CameraSettingsController;

/**
 * Handles touch input on the preview surface: tap-vs-drag detection between
 * DOWN and UP, and forwarding of events to a {@link GestureDetector} in
 * manual mode.
 */
public final class TouchGestureListener implements View.OnTouchListener {

    public final CameraActivity host;
    public final GestureDetector gestureDetector;

    /* Last DOWN/UP coordinates and the armed-tap state used for tap-vs-drag
     * disambiguation in onTouch. */
    public float downX, upX, downY, upY;
    /**
     * armed and tapCandidate must both be true for a tap to fire; both are cleared once a tap
     * fires or a drag is seen.
     */
    public boolean armed;
    public boolean tapCandidate;

    public TouchGestureListener(CameraActivity host, View attachTo) {
        this.host = host;
        downX = 0f; upX = 0f; downY = 0f; upY = 0f;
        armed = false;
        tapCandidate = false;
        gestureDetector = new GestureDetector(attachTo.getContext(), new TouchDispatcher(this, (byte) 2));
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        CameraActivity host = this.host;
        if (CameraActivity.focusMode.equals("touch")) {
            // Touch-mode: arm on DOWN, decide tap vs drag on UP.
            boolean dragSwipe = false;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A DOWN while a menu is open resets the menu instead of arming, so the touch
                    // that closes a menu does not arm a tap.
                    if (host.settingsController.isIdle()) {
                        armed = true;
                    } else {
                        host.settingsController.applyModeReset(false, false, false, false);
                        host.settingsController.persistLastMenu();
                    }

                    downX = event.getX();
                    downY = event.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    upX = event.getX();
                    upY = event.getY();
                    float deltaX = Math.abs(downX - upX);
                    float deltaY = Math.abs(downY - upY);
                    // Example: with touchSlop 10, DOWN at (100, 100) and UP at (104, 112) give
                    // deltas 4 and 12; 12 exceeds the slop, so this is a drag.
                    if (deltaX > CameraActivity.touchSlop || deltaY > CameraActivity.touchSlop) {
                        // drag/swipe - disarm
                        dragSwipe = true;
                        armed = false;
                        tapCandidate = false;
                    } else {
                        // short tap - valid candidate only if armed by DOWN
                        tapCandidate = armed;
                    }
                    break;
                // Any action other than DOWN or UP returns here, so it skips the tap logic, the
                // gesture detector and the interaction notice.
                default:
                    return true;
            }

            if (armed && tapCandidate) {
                // valid tap - store the tap point
                armed = false;
                tapCandidate = false;
                // The focus point is taken from the UP event, rounded to whole pixels, and stored
                // in static fields of the host class.
                CameraActivity.focusX = Math.round(event.getX());
                CameraActivity.focusY = Math.round(event.getY());
                // prepareFocus runs only when the host is not using its cached result;
                // focusAtTapPoint runs in both cases.
                if (!host.useCachedResult) {
                    host.captureController.prepareFocus();
                }
                host.focusAtTapPoint();
            } else if (dragSwipe) {
                applyMenuDismissOnDragOrSwipe();
            }
        } else {
            // Other modes: no tap handling; only a drag/swipe is acted on.
            boolean dragSwipe = false;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Outside touch mode, a DOWN with a menu open also calls onPreviewDown after
                    // the menu reset.
                    if (!host.settingsController.isIdle()) {
                        host.settingsController.applyModeReset(false, false, false, false);
                        host.settingsController.persistLastMenu();
                        host.onPreviewDown();
                    }
                    downX = event.getX();
                    downY = event.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    upX = event.getX();
                    upY = event.getY();
                    float deltaX = Math.abs(downX - upX);
                    float deltaY = Math.abs(downY - upY);
                    if (deltaX > CameraActivity.touchSlop || deltaY > CameraActivity.touchSlop) {
                        dragSwipe = true;
                    }
                    break;
                default:
                    return true;
            }

            if (dragSwipe) {
                applyMenuDismissOnDragOrSwipe();
            }
        }

        // The detector gets events only in manual mode with a manualTouchOption other than 1, and
        // only after the tap and drag logic above has run.
        if (CameraActivity.focusMode.equals("manual") && !CameraActivity.manualTouchOption.equals(1)) {
            gestureDetector.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            host.hostActivity.notifyUserInteraction();
        }
        return true;
    }

    /**
     * Applies the pending state or the menu state after a drag/swipe,
     * depending on the controller's current state flag.
     */
    private void applyMenuDismissOnDragOrSwipe() {
        CameraSettingsController ctrl = host.settingsController;
        // The flag is read from cachedResult when the activity uses its cached result, and from
        // forceEnabled otherwise; true applies the pending state, false applies the menu state.
        boolean displayedLAFState = ctrl.activity.useCachedResult.booleanValue() ? ctrl.cachedResult : ctrl.forceEnabled;
        if (displayedLAFState) {
            ctrl.applyPending(false);
        } else {
            ctrl.applyMenuState(false);
        }
    }
}
