package core;

import android.view.GestureDetector;

import lv.brivirio.mcpro24fps.MCISOWheelView;
import unnamed.DisplayUtils;

/** The state of a drag on the ISO wheel. */
public final class TouchState2 {
    public final MCISOWheelView view;
    public final GestureDetector gestureDetector;
    /** Touches whose distance to a right corner (from the right edge plus from the top or bottom) is under this are refused. */
    public final float edgeMargin = DisplayUtils.dpToPx(40.0F);
    public ChangeListener listener;
    public boolean touching;
    public int minValue;
    public int maxValue;
    public float centerX;
    public float centerY;
    public float downX;
    public float downY;
    public float accumulatedDegrees;
    public float minDegrees;
    public float maxDegrees;
    public float startAngle;
    public float lastAngle;
    /** 0 idle, 1 dragging; 2 keeps the label and sends no end notice on release. */
    public int mode;

    public TouchState2(MCISOWheelView view) {
        this.view = view;
        this.gestureDetector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener());
    }
}
