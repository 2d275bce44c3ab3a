/*
 * Thin wrapper that forwards a permission request to Activity.requestPermissions with a fixed
 * request code.
 */
package unnamed;

import android.app.Activity;

/**
 * Asks the host activity for a set of runtime permissions. The answers come back through the
 * activity's onRequestPermissionsResult under requestCode.
 */
public final class PermissionLauncher {
    public final Activity activity;
    public final int requestCode;

    public PermissionLauncher(Activity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    public void launch(String[] permissions, Object options) {
        // The request code set in the constructor lets the activity's result handler match the
        // answers to this launcher.
        activity.requestPermissions(permissions, requestCode);
    }
}
