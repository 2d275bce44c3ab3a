/*
 * Layout params that pass each construction form straight to BaseLayoutParams and add public
 * per-child fields. No constructor here sets those fields, so each starts as false or 0.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

/** Layout params carrying extra per-child layout state. */
public final class ExtendedLayoutParams extends BaseLayoutParams
{
    public ExtendedLayoutParams(Context c, AttributeSet attrs)
    {
        super(c, attrs);
    }

    public ExtendedLayoutParams(int width, int height) {
        super(width, height);
    }

    public ExtendedLayoutParams(ViewGroup.LayoutParams source)
    {
        super(source);
    }

    public boolean autoSize;
    public boolean fixedWidth;
    public boolean fixedHeight;
    public int innerTop;
    public int innerLeft;
    public boolean hasBorder;
}
