// Stands in for RecyclerView's LayoutManager as a horizontal bounds check sees it: the parent's width, paddings and children.
package unnamed;

import android.view.View;
import android.view.ViewGroup;

public class ChildLayout {
    public ViewGroup parent;
    public int width;

    public View getChildAt(int index) {
        return parent == null ? null : parent.getChildAt(index);
    }

    public int getStartPadding() {
        return parent == null ? 0 : parent.getPaddingLeft();
    }

    public int getEndPadding() {
        return parent == null ? 0 : parent.getPaddingRight();
    }
}
