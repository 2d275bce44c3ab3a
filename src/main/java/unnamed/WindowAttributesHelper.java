/*
 * apply sets the short-edges cutout mode only from API 28 on. setCutoutMode writes any mode
 * without that check, so callers must check the version first.
 */
package unnamed;

import android.os.Build;
import android.view.WindowManager;

/** Lets a full-screen window reach into the display cutout. */
public final class WindowAttributesHelper {
    public static void apply(WindowManager.LayoutParams lp) {
        // layoutInDisplayCutoutMode exists only from API 28, so on older versions the field access
        // would fail.
        if (Build.VERSION.SDK_INT >= 28) {
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
    }

    public static void setCutoutMode(WindowManager.LayoutParams lp, int mode) {
        lp.layoutInDisplayCutoutMode = mode;
    }
}
