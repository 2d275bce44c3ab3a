// Stands in for RecyclerView's LayoutParams: margins plus the decoration insets of a child.
package unnamed;

import android.graphics.Rect;
import android.view.ViewGroup;

public class LayoutParamsCompat extends ViewGroup.MarginLayoutParams {
    public final Rect insets = new Rect();

    public LayoutParamsCompat(int width, int height) {
        super(width, height);
    }
}
