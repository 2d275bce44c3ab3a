/*
 * Feeds touch events from a view into a GestureDetector whose listener is a TouchDispatcher given
 * the same mode byte as this listener. Mode 0 is built from a TextView and mode 1 from any View;
 * they differ only in whether the touch counts as consumed.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import lv.brivirio.mcpro24fps.CameraActivity;

public final class GestureTouchListener implements View.OnTouchListener {

    public final CameraActivity owner;
    public final byte mode;
    public final GestureDetector gestureDetector;

    public GestureTouchListener(CameraActivity cameraActivity, TextView textView) {
        this.mode = 0;
        this.owner = cameraActivity;
        this.gestureDetector = new GestureDetector(textView.getContext(), new TouchDispatcher(this, (byte) 0));
    }

    public GestureTouchListener(CameraActivity cameraActivity, View view) {
        mode = 1;
        this.owner = cameraActivity;
        this.gestureDetector =
                new GestureDetector(view.getContext(), new TouchDispatcher(this, (byte) 1));
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (this.mode) {
            case 0: {
                this.gestureDetector.onTouchEvent(event);
                // Returning true marks the event consumed, so the TextView's own touch handling
                // does not run.
                return true;
            }
        }
        // Returning false lets the view's own onTouchEvent receive the event after the detector
        // has seen it.
        this.gestureDetector.onTouchEvent(event);
        return false;
    }
}
