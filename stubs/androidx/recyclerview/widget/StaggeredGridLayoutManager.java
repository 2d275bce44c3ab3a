// Stands in for AndroidX StaggeredGridLayoutManager: its gap check asks its RecyclerView for a new layout when spans left gaps.
package androidx.recyclerview.widget;

public class StaggeredGridLayoutManager extends RecyclerView.LayoutManager {
    public boolean gapsPending;

    /** Checks for gaps; when there are some, requests a layout that closes them and returns true. */
    public boolean J() {
        if (!gapsPending || b == null) {
            return false;
        }
        gapsPending = false;
        b.requestLayout();
        return true;
    }
}
