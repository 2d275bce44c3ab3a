/*
 * Accessibility delegate that reports a NestedScrollView to accessibility services as a ScrollView
 * and performs page-sized scrolls for their scroll actions. Events and node info both treat the
 * view as scrollable only when getScrollRange is above zero. performAccessibilityAction moves by
 * one visible page, clamped to the range 0 to scrollRange, and reports the action as handled only
 * if the position would change.
 */
package unnamed;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;

public final class NestedScrollViewAccessibilityDelegate extends AccessibilityDelegateCompat
{
    @Override
    public final void onInitializeAccessibilityEvent(View view, AccessibilityEvent event)
    {
        super.onInitializeAccessibilityEvent(view, event);
        NestedScrollView scrollView = (NestedScrollView) view;
        event.setClassName(ScrollView.class.getName());
        boolean scrollable;
        if (scrollView.getScrollRange() > 0) {
            scrollable = true;
        } else {
            scrollable = false;
        }
        // A range of 0 means the content fits, so the event reports the view as not scrollable.
        event.setScrollable(scrollable);
        event.setScrollX(scrollView.getScrollX());
        event.setScrollY(scrollView.getScrollY());
        event.setMaxScrollX(scrollView.getScrollX());
        event.setMaxScrollY(scrollView.getScrollRange());
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfoCompat info)
    {
        AccessibilityNodeInfo nodeInfo = info.a;
        this.a.onInitializeAccessibilityNodeInfo(view, nodeInfo);
        NestedScrollView scrollView = (NestedScrollView) view;
        nodeInfo.setClassName("android.widget.ScrollView");
        // Disabled views keep the ScrollView class name but get no scrollable flag and no scroll
        // actions.
        if (!scrollView.isEnabled()) {
            return;
        }
        int scrollRange = scrollView.getScrollRange();
        if (scrollRange > 0) {
            nodeInfo.setScrollable(true);
            // The first pair of actions is added only when scrolled down from the top, the second
            // pair only while scrollY is below the range; in the middle both pairs are present.
            if (scrollView.getScrollY() > 0) {
                nodeInfo.addAction((AccessibilityNodeInfo.AccessibilityAction) AccessibilityActionCompat.d.a);
                nodeInfo.addAction((AccessibilityNodeInfo.AccessibilityAction) AccessibilityActionCompat.e.a);
            }
            if (scrollView.getScrollY() < scrollRange) {
                nodeInfo.addAction((AccessibilityNodeInfo.AccessibilityAction) AccessibilityActionCompat.c.a);
                nodeInfo.addAction((AccessibilityNodeInfo.AccessibilityAction) AccessibilityActionCompat.f.a);
            }
        }
    }

    @Override
    public final boolean performAccessibilityAction(View view, int action, Bundle arguments) {
        if (super.performAccessibilityAction(view, action, arguments)) {
            return true;
        }
        NestedScrollView scrollView = (NestedScrollView) view;
        if (!scrollView.isEnabled()) {
            return false;
        }
        int height = scrollView.getHeight();
        Rect visibleRect = new Rect();
        // The visible on-screen height replaces the full height only when the view has no
        // transform and part of it is visible.
        if ((scrollView.getMatrix().isIdentity()) && (scrollView.getGlobalVisibleRect(visibleRect))) {
            height = visibleRect.height();
        }
        // 4096 scrolls forward; 8192 and the scroll-up action scroll backward.
        if (action != 4096) {
            if ((action == 8192) || (action == 16908344)) {
                int viewportHeight = height - scrollView.getPaddingBottom() - scrollView.getPaddingTop();
                // Example: scrollY 500, height 800 and padding 50 top and bottom give a viewport
                // of 700 and a target of max(500 - 700, 0) = 0, so the view moves up by 500.
                int targetScrollY = Math.max(scrollView.getScrollY() - viewportHeight, 0);
                // At the top the target equals scrollY, so false is returned and the action counts
                // as not handled.
                if (targetScrollY != scrollView.getScrollY()) {
                    scrollView.v(0 - scrollView.getScrollX(), targetScrollY - scrollView.getScrollY(), true);
                    return true;
                }
                return false;
            }
            // 16908346 falls through with 4096 into the forward path below; any other action id is
            // not handled.
            if (action != 16908346) {
                return false;
            }
        }
        int viewportHeight = height - scrollView.getPaddingBottom() - scrollView.getPaddingTop();
        // Example: scrollY 0, range 300 and viewport 700 give min(700, 300) = 300, which stops at
        // the end instead of overshooting.
        int targetScrollY = Math.min(scrollView.getScrollY() + viewportHeight, scrollView.getScrollRange());
        if (targetScrollY != scrollView.getScrollY()) {
            scrollView.v(0 - scrollView.getScrollX(), targetScrollY - scrollView.getScrollY(), true);
            return true;
        }
        return false;
    }
}
