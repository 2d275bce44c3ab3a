/*
 * An ImageView whose minimum size is set from a dp value when it is built, and which is made
 * clickable and focusable; setIcon replaces only its image.
 */
package unnamed;

import android.content.Context;
import android.widget.ImageView;

/** Круглая кнопка со значком: sizeDp × sizeDp, фон background. */
public final class IconButton extends ImageView {

    public IconButton(Context context, int sizeDp, int background) {
        super(context);
        // Example: 48 dp at density 2.75 gives 132 px; this is only a minimum, so the view can
        // grow beyond it.
        int size = Math.round(sizeDp * context.getResources().getDisplayMetrics().density);
        setMinimumWidth(size);
        setMinimumHeight(size);
        setScaleType(ScaleType.CENTER);
        setBackgroundResource(background);
        setClickable(true);
        setFocusable(true);
    }

    public final void setIcon(int icon) {
        setImageResource(icon);
    }
}
