// Stands in for RecyclerView's ViewBoundsCheck.Callback (vertical): the parent's and a child's edges for a bounds check.
package unnamed;

import android.view.View;

public interface ChildBoundsCallback {
    View getChildAt(int index);

    int getItemCount();

    int getScrollRange();

    int getDecoratedTop(View view);

    int getDecoratedBottom(View view);
}
