/*
 * setKeepScreenOn ignores a null activity and otherwise posts the flag change through
 * runOnUiThread, so it may be called from any thread while the window flag is changed only on the
 * UI thread.
 */
package unnamed;

import android.app.Activity;
import android.view.WindowManager;

/** Keeps the screen on while the camera records, and lets it sleep again once recording stops. */
public final class ScreenUtils {
    public static void setKeepScreenOn(Activity activity, boolean keepOn) {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            if (keepOn) {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        });
    }
}
