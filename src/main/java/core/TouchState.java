package core;

import android.graphics.Rect;
import android.view.GestureDetector;

import lv.brivirio.mcpro24fps.MCFocusWheelView;
import unnamed.DisplayUtils;

/** The state of a drag on the focus/zoom wheel. */
public final class TouchState {
    public final MCFocusWheelView view;
    public final GestureDetector gestureDetector;
    /** Touches whose distance to a left corner (x plus y from that corner) is under this are refused. */
    public final float cornerThreshold = DisplayUtils.dpToPx(40.0F);
    public ValueListener listener;
    public boolean tracking;
    public float centerX;
    public float centerY;
    public float touchX;
    public float downX;
    public float downY;
    public long startValue;
    public float startAngle;
    public Rect cropRect;
    /** 0 idle, 1 dragging; 2 keeps the label and sends no end notice on release. */
    public int touchPhase;
    public float distance;
    public String label = "";

    public TouchState(MCFocusWheelView view) {
        this.view = view;
        this.gestureDetector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener());
    }
}
