// Stands in for RecyclerView's ViewBoundsCheck.Callback (horizontal): the parent's and a child's edges for a bounds check.
package unnamed;

import android.view.View;

public interface BoundsCallback {
    View getChildView(int index);

    int getCount();

    int getRemaining();

    int getViewLeftEdge(View view);

    int getViewRightEdge(View view);
}
