package lv.brivirio.mcpro24fps;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * A surface on the external display that the camera preview is drawn to.
 */
public class PreviewSurfaceRenderer extends SurfaceView {
    public PreviewSurfaceRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Scales the view evenly about the given pivot. */
    public void setScale(float scale, float pivotX, float pivotY) {
        setPivotX(pivotX);
        setPivotY(pivotY);
        setScaleX(scale);
        setScaleY(scale);
    }
}
