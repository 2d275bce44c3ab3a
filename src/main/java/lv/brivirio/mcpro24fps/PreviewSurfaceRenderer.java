/*
 * Wraps a SurfaceView with a scale about a pivot and a paused flag that pause sets and
 * requestFrame clears.
 */
package lv.brivirio.mcpro24fps;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * A surface the camera preview is drawn to: the screen's own preview, and the one on the external display.
 */
public class PreviewSurfaceRenderer extends SurfaceView {
    public PreviewSurfaceRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Scales the view evenly about the given pivot. */
    public void setScale(float scale, float pivotX, float pivotY) {
        // The pivot is set before the scale, so the scaling happens about that point.
        setPivotX(pivotX);
        setPivotY(pivotY);
        setScaleX(scale);
        setScaleY(scale);
    }

    /** Set while recording runs with the preview paused; the view is then hidden. */
    public boolean paused;

    public void hide() {
        setVisibility(INVISIBLE);
    }

    public void pause() {
        paused = true;
    }

    /** Asks for the next frame to be drawn, e.g. after the configuration changed (DispatchRunnable2 1 on the view's thread). */
    public void requestFrame() {
        paused = false;
        // post queues the runnable on the view's UI thread instead of running it inside the
        // caller.
        post(new unnamed.DispatchRunnable2(this, (byte) 1));
    }
}
