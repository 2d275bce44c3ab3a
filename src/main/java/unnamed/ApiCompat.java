/*
 * Static wrappers that each forward to one newer Android platform call with fixed framework
 * constants.
 */
package unnamed;

import android.app.ActivityManager;
import android.os.PowerManager;
import android.os.ext.SdkExtensions;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowInsetsController;

import java.util.List;

public abstract class ApiCompat {
    public static void setImportantForContentCapture(View target) {
        // 1 is IMPORTANT_FOR_CONTENT_CAPTURE_YES.
        target.setImportantForContentCapture(1);
    }

    public static void setDecorFitsSystemWindowsOn(Window target) {
        target.setDecorFitsSystemWindows(true);
    }

    public static void setDecorFitsSystemWindowsOff(Window target) {
        target.setDecorFitsSystemWindows(false);
    }

    public static void setLightNavigationBars(WindowInsetsController target) {
        // 16 is APPEARANCE_LIGHT_NAVIGATION_BARS, passed as value and mask so only that flag
        // changes.
        target.setSystemBarsAppearance(16, 16);
    }

    public static void setSystemBarsBehaviorTransient(WindowInsetsController target) {
        // 2 is BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE.
        target.setSystemBarsBehavior(2);
    }

    public static void setSystemBarsBehaviorSwipe(WindowInsetsController target) {
        target.setSystemBarsBehavior(2);
    }

    public static void setFrameRate(Surface target, float frameRate) {
        // 1 is FRAME_RATE_COMPATIBILITY_FIXED_SOURCE.
        target.setFrameRate(frameRate, 1);
    }

    public static int getSdkExtension31Version() {
        return SdkExtensions.getExtensionVersion(31);
    }

    public static int getAdServicesExtensionVersion() {
        // 1000000 is the AD_SERVICES extension; the method above queries 31, the S extension.
        return SdkExtensions.getExtensionVersion(1000000);
    }

    public static void setPreferMinimalPostProcessing(Window target) {
        target.setPreferMinimalPostProcessing(true);
    }

    public static float getThermalHeadroom(PowerManager powerManager) {
        // A forecast of 0 seconds asks for the current headroom.
        return powerManager.getThermalHeadroom(0);
    }

    public static List getProcessExitReasons(ActivityManager activityManager) {
        // Null package, pid 0 and max 0 request every recorded exit reason for the caller's own
        // package.
        return activityManager.getHistoricalProcessExitReasons(null, 0, 0);
    }
}
