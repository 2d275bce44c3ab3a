/*
 * Static wrappers around single Android framework calls: looking up this app's package info,
 * querying accessibility nodes, and allowing background launches on activity options.
 */
package unnamed;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.accessibility.AccessibilityNodeInfo;

public abstract class PlatformApis {

    public static PackageInfo getInstalledPackageInfo(PackageManager packageManager, Context context)
            throws PackageManager.NameNotFoundException {
        // Flags of 0 ask for the basic PackageInfo with no extra sections. If the package is not
        // found, NameNotFoundException is thrown.
        return packageManager.getPackageInfo(context.getPackageName(),
                PackageManager.PackageInfoFlags.of(0L));
    }

    public static boolean isNodeTextSelectable(AccessibilityNodeInfo node) {
        return node.isTextSelectable();
    }

    public static String getNodeUniqueId(AccessibilityNodeInfo node) {
        return node.getUniqueId();
    }

    public static void setBackgroundLaunchAllowed(ActivityOptions options, boolean allowed) {
        options.setPendingIntentBackgroundActivityLaunchAllowed(allowed);
    }
}
