// Stands in for ConstraintLayout: a view group with its optimisation flags (s) and its children by id (k).
package androidx.constraintlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

public class ConstraintLayout extends ViewGroup {
    public int s;
    public final SparseArray k = new SparseArray();

    public ConstraintLayout(Context context, AttributeSet attributes) {
        super(context, attributes);
    }

    @Override
    public void onViewAdded(View view) {
        super.onViewAdded(view);
        k.put(view.getId(), view);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Places every child at the top-left padding corner, ignoring constraints, unlike
            // ConstraintLayout, which positions children by their constraints.
            child.layout(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
        }
    }
}
