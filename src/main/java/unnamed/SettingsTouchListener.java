/*
 * Feeds every touch on one view to a gesture detector whose callbacks go to a kind 3
 * TouchDispatcher holding this listener, through which the dispatcher reaches the controller and
 * the view's id.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import lv.brivirio.mcpro24fps.CameraSettingsController;

/**
 * Watches one view of the settings screen for a double tap; TouchDispatcher acts on it by the
 * view's id. The view's own touch handling still sees every event.
 */
public final class SettingsTouchListener implements View.OnTouchListener {
    public final CameraSettingsController controller;
    public final int viewId;
    public final GestureDetector gestureDetector;

    public SettingsTouchListener(CameraSettingsController controller, View view) {
        this.controller = controller;
        // Only the id is kept, not the view.
        this.viewId = view.getId();
        this.gestureDetector = new GestureDetector(view.getContext(), new TouchDispatcher(this, (byte) 3));
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        this.gestureDetector.onTouchEvent(event);
        // Returning false leaves the event unconsumed, so the view still handles it.
        return false;
    }
}
