/*
 * Wraps platform AccessibilityNodeInfo.AccessibilityAction objects together with their integer
 * action ids, and builds a table of them once when the class loads. Each instance holds a non-null
 * action: either a platform constant passed in, or one created from the id with no label. Equality
 * and hashing go through the wrapped action. toString uses the id to look up a symbolic name and
 * falls back to the action's label. Four of the built instances are kept in public scroll
 * constants.
 */
package unnamed;

import android.os.Build;
import android.view.accessibility.AccessibilityNodeInfo;

public final class AccessibilityActionCompat {
    public static final AccessibilityActionCompat ACTION_SCROLL_BACKWARD;
    public static final AccessibilityActionCompat ACTION_SCROLL_DOWN;
    public static final AccessibilityActionCompat ACTION_SCROLL_FORWARD;
    public static final AccessibilityActionCompat ACTION_SCROLL_UP;
    /**
     * Never null after construction; it is an AccessibilityAction unless a caller passes some
     * other object to the public constructor.
     */
    public final Object action;
    /**
     * Kept apart from action so toString can look up a symbolic name; equals and hashCode ignore
     * it.
     */
    public final int actionId;

    static {
        // Read once so each version-gated entry below can pick the platform constant where it
        // exists, or null otherwise.
        int i = Build.VERSION.SDK_INT;
        // The first group uses single-bit ids from 1 up to 2097152, each double the last, with a
        // null action, so the constructor creates a fresh AccessibilityAction for each id.
        new AccessibilityActionCompat(null, 1, null);
        new AccessibilityActionCompat(null, 2, null);
        new AccessibilityActionCompat(null, 4, null);
        new AccessibilityActionCompat(null, 8, null);
        new AccessibilityActionCompat(null, 16, null);
        new AccessibilityActionCompat(null, 32, null);
        new AccessibilityActionCompat(null, 64, null);
        new AccessibilityActionCompat(null, 128, null);
        new AccessibilityActionCompat(null, 256, AbstractBaseTask.class);
        new AccessibilityActionCompat(null, 512, AbstractBaseTask.class);
        new AccessibilityActionCompat(null, 1024, FrameMessage.class);
        new AccessibilityActionCompat(null, 2048, FrameMessage.class);
        // Of the bit-id group, only 4096 and 8192 are kept, as the forward and backward scroll
        // constants.
        ACTION_SCROLL_FORWARD = new AccessibilityActionCompat(null, 4096, null);
        ACTION_SCROLL_BACKWARD = new AccessibilityActionCompat(null, 8192, null);
        new AccessibilityActionCompat(null, 16384, null);
        new AccessibilityActionCompat(null, 32768, null);
        new AccessibilityActionCompat(null, 65536, null);
        new AccessibilityActionCompat(null, 131072, SetSelectionArguments.class);
        new AccessibilityActionCompat(null, 262144, null);
        new AccessibilityActionCompat(null, 524288, null);
        new AccessibilityActionCompat(null, 1048576, null);
        new AccessibilityActionCompat(null, 2097152, AbstractBaseHolder.class);
        // From here on the ids are framework resource ids from android.R.id, each paired with the
        // matching platform AccessibilityAction constant.
        new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_SHOW_ON_SCREEN, android.R.id.accessibilityActionShowOnScreen, null);
        new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_TO_POSITION, android.R.id.accessibilityActionScrollToPosition, ScrollToPositionArguments.class);
        ACTION_SCROLL_UP = new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_UP, android.R.id.accessibilityActionScrollUp, null);
        new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_LEFT, android.R.id.accessibilityActionScrollLeft, null);
        ACTION_SCROLL_DOWN = new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_DOWN, android.R.id.accessibilityActionScrollDown, null);
        new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_RIGHT, android.R.id.accessibilityActionScrollRight, null);
        // Below SDK 29 the action argument is null, so the constructor falls back to new
        // AccessibilityAction(id, null) with the resource id. On 29 and later the platform
        // constant is used directly. The same pattern repeats below with thresholds 26, 28, 30,
        // 32, 33 and 34.
        new AccessibilityActionCompat((i >= 29 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_PAGE_UP : null), android.R.id.accessibilityActionPageUp, null);
        new AccessibilityActionCompat((i >= 29 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_PAGE_DOWN : null), android.R.id.accessibilityActionPageDown, null);
        new AccessibilityActionCompat((i >= 29 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_PAGE_LEFT : null), android.R.id.accessibilityActionPageLeft, null);
        new AccessibilityActionCompat((i >= 29 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_PAGE_RIGHT : null), android.R.id.accessibilityActionPageRight, null);
        new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_CONTEXT_CLICK, android.R.id.accessibilityActionContextClick, null);
        new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_SET_PROGRESS, android.R.id.accessibilityActionSetProgress, ComponentBase.class);
        new AccessibilityActionCompat((i >= 26 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_MOVE_WINDOW : null), android.R.id.accessibilityActionMoveWindow, MoveWindowArguments.class);
        new AccessibilityActionCompat((i >= 28 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_SHOW_TOOLTIP : null), android.R.id.accessibilityActionShowTooltip, null);
        new AccessibilityActionCompat((i >= 28 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_HIDE_TOOLTIP : null), android.R.id.accessibilityActionHideTooltip, null);
        new AccessibilityActionCompat((i >= 30 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_PRESS_AND_HOLD : null), android.R.id.accessibilityActionPressAndHold, null);
        new AccessibilityActionCompat((i >= 30 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_IME_ENTER : null), android.R.id.accessibilityActionImeEnter, null);
        new AccessibilityActionCompat((i >= 32 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_DRAG_START : null), android.R.id.accessibilityActionDragStart, null);
        new AccessibilityActionCompat((i >= 32 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_DRAG_DROP : null), android.R.id.accessibilityActionDragDrop, null);
        new AccessibilityActionCompat((i >= 32 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_DRAG_CANCEL : null), android.R.id.accessibilityActionDragCancel, null);
        new AccessibilityActionCompat((i >= 33 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_SHOW_TEXT_SUGGESTIONS : null), android.R.id.accessibilityActionShowTextSuggestions, null);
        // On SDK 34 and later the action comes from CompatHelper.getScrollInDirectionAction(). Its
        // type is not checked here, so toString relies on it being an AccessibilityAction.
        new AccessibilityActionCompat((i >= 34 ? CompatHelper.getScrollInDirectionAction() : null), android.R.id.accessibilityActionScrollInDirection, null);
    }

    /**
     * When obj is null, the action is built from i with no label, so action is never null
     * afterwards.
     */
    public AccessibilityActionCompat(Object obj, int i, Class cls) {
        this.actionId = i;
        if (obj == null) {
            this.action = new AccessibilityNodeInfo.AccessibilityAction(i, null);
        } else {
            this.action = obj;
        }
    }

    /**
     * Consistent with equals, which also compares only the wrapped action; the null branch yields
     * 0.
     */
    @Override
    public final int hashCode() {
        if (this.action != null) {
            return this.action.hashCode();
        }
        return 0;
    }

    /**
     * Two instances are equal when their wrapped actions are equal by the action's own equals.
     * actionId is not compared directly, and null or any non-compat argument is never equal.
     */
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof AccessibilityActionCompat)) {
            return false;
        }
        Object obj2 = ((AccessibilityActionCompat) obj).action;
        Object obj3 = this.action;
        if (obj3 == null) {
            if (obj2 != null) {
                return false;
            }
        } else if (!obj3.equals(obj2)) {
            return false;
        }
        return true;
    }

    public final String toString() {
        StringBuilder builder = new StringBuilder("AccessibilityActionCompat: ");
        // getActionSymbolicName returns the sentinel "ACTION_UNKNOWN" for ids it has no name for;
        // only then is the label consulted.
        String name = AccessibilityNodeInfoCompat.getActionSymbolicName(this.actionId);
        if (name.equals("ACTION_UNKNOWN")) {
            Object obj = this.action;
            // The cast requires action to be an AccessibilityAction. With a null label the text
            // stays "ACTION_UNKNOWN".
            if (((AccessibilityNodeInfo.AccessibilityAction) obj).getLabel() != null) {
                name = ((AccessibilityNodeInfo.AccessibilityAction) obj).getLabel().toString();
            }
        }
        return builder.append(name).toString();
    }
}
