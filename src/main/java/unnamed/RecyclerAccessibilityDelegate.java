/*
 * Accessibility delegate tied to the RecyclerView of the given helper. Both overrides first let
 * the base behaviour run, then stop early while recyclerView.l() returns true or no layout manager
 * is set.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerAccessibilityDelegate extends AccessibilityDelegateCompat {
    public final RecyclerViewAccessibilityHelper host;

    public RecyclerAccessibilityDelegate(RecyclerViewAccessibilityHelper host) {
        this.host = host;
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfoCompat accessibilityNodeInfoCompat) {
        a.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfoCompat.mInfo);
        RecyclerViewAccessibilityHelper helper = this.host;
        RecyclerView recyclerView = helper.recyclerView;
        RecyclerView recyclerView2 = helper.recyclerView;
        // The same guard appears in both overrides, so the later step only runs with a layout
        // manager attached.
        if (recyclerView.l() || recyclerView2.getLayoutManager() == null) {
            return;
        }
        RecyclerView.j(view);
    }

    @Override
    public final boolean performAccessibilityAction(View view, int i, Bundle bundle) {
        // Only a true from the base delegate is returned; every later path returns false.
        if (super.performAccessibilityAction(view, i, bundle)) {
            return true;
        }
        RecyclerViewAccessibilityHelper helper = this.host;
        RecyclerView recyclerView = helper.recyclerView;
        RecyclerView recyclerView2 = helper.recyclerView;
        if (recyclerView.l() || recyclerView2.getLayoutManager() == null) {
            return false;
        }
        ViewRecycler recycler = recyclerView2.getLayoutManager().b.k;
        return false;
    }
}
