/*
 * Declares the hooks for one nested scroll, from start through acceptance and delta consumption to
 * stop, plus a child layout pass; each scroll hook takes an int type besides its view or delta
 * arguments.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

/**
 * Callback interface for nested scrolling behaviors.
 */
public interface NestedScrollCallback {
    void onNestedScrollAccepted(View coordinatorLayout, View view, int flags, int type);
    void layoutChildren(ViewGroup parent, int left, int top, int right, int bottom, int level);
    void onStopNestedScroll(View target, int type);
    void consumeDeltas(int dx, int dy, int[] consumed, int type);
    boolean onStartNestedScroll(View coordinatorLayout, View view, int axes, int type);
}
