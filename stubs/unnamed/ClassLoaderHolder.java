// Stands in for RecyclerView's LayoutManager as a bounds check sees it: the parent's size, paddings and children.
package unnamed;

import android.view.View;
import android.view.ViewGroup;

public class ClassLoaderHolder {
    public ViewGroup parent;
    public int width;

    public View getChildAt(int index) {
        return parent == null ? null : parent.getChildAt(index);
    }

    public int getStartOffset() {
        return parent == null ? 0 : parent.getPaddingTop();
    }

    public int getEndPadding() {
        return parent == null ? 0 : parent.getPaddingBottom();
    }
}
