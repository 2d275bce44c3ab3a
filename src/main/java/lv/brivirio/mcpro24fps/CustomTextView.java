/*
 * Defines a TextView with nothing added. Both constructors pass straight to TextView: one is for
 * creating the view in code and one is for inflating it from a layout.
 */
package lv.brivirio.mcpro24fps;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The label of a value control on the camera screen: a text view that the preset panels set as
 * "title: value".
 */
public class CustomTextView extends TextView {
    public CustomTextView(Context context) {
        super(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
