/*
 * Defines a plain View with no drawing of its own and only the constructor that layout inflation
 * uses.
 */
package lv.brivirio.mcpro24fps;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The HDR overlay of the camera screen; it is redrawn when the HDR state changes.
 */
public class HDRView extends View {
    public HDRView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
