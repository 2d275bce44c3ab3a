// Stands in for AndroidX RecyclerView: a view group with an item animator and a layout manager.
package androidx.recyclerview.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import unnamed.ItemAnimator;

public class RecyclerView extends ViewGroup {
    public ItemAnimator N;
    public LayoutManager layoutManager;

    public RecyclerView(Context context) {
        super(context);
    }

    /** True while a layout is pending, so the adapter positions are not settled. */
    public boolean l() {
        return isLayoutRequested();
    }

    public LayoutManager getLayoutManager() {
        return layoutManager;
    }

    /** The layout params that carry a child's holder. */
    public static Object j(View child) {
        return child == null ? null : child.getLayoutParams();
    }

    /**
     * Empty, so no child is placed, whereas RecyclerView's onLayout runs its layout manager.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    /** Lays out the children of its RecyclerView b. */
    public static class LayoutManager {
        public RecyclerView b;
    }
}
