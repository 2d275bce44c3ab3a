/*
 * Thin static wrappers, one per platform call, each forwarding its arguments unchanged and adding
 * no checks of its own. The wrapped members exist only on newer Android API levels, so callers
 * have to gate on Build.VERSION.SDK_INT before calling, since a missing method fails at run time
 * on older devices.
 */
package unnamed;

import android.app.ActivityOptions;
import android.graphics.Rect;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.TextView;

/** Direct calls to platform APIs added in newer Android versions. */
public abstract class CompatHelper {
    public static AccessibilityNodeInfo.AccessibilityAction getScrollInDirectionAction() {
        return AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_IN_DIRECTION;
    }

    public static float getAxisVelocity(VelocityTracker tracker, int axis) {
        return tracker.getAxisVelocity(axis);
    }

    /**
     * Fills the given Rect in place instead of returning bounds.
     */
    public static void getBoundsInWindow(AccessibilityNodeInfo node, Rect bounds) {
        node.getBoundsInWindow(bounds);
    }

    public static CharSequence getContainerTitle(AccessibilityNodeInfo node) {
        return node.getContainerTitle();
    }

    /**
     * Both fling thresholds take a device id, an axis and an input source, so limits can differ
     * per input device; the minimum variant below takes the same arguments.
     */
    public static int getScaledMaximumFlingVelocity(ViewConfiguration configuration, int deviceId, int axis, int source) {
        return configuration.getScaledMaximumFlingVelocity(deviceId, axis, source);
    }

    public static int getScaledMinimumFlingVelocity(ViewConfiguration configuration, int deviceId, int axis, int source) {
        return configuration.getScaledMinimumFlingVelocity(deviceId, axis, source);
    }

    public static boolean isAccessibilityDataSensitive(AccessibilityNodeInfo info) {
        return info.isAccessibilityDataSensitive();
    }

    /**
     * unit is a TypedValue complex unit such as pixels or sp.
     */
    public static void setLineHeight(TextView textView, int unit, float size) {
        textView.setLineHeight(unit, size);
    }

    /**
     * Forwards to the pending-intent variant of the background activity start mode setter.
     */
    public static void setBackgroundActivityStartMode(ActivityOptions options, int mode) {
        options.setPendingIntentBackgroundActivityStartMode(mode);
    }
}
