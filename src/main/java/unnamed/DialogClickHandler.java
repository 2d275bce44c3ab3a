/*
 * Handles button clicks for several camera-settings dialogs with one listener class. The type
 * fixed at construction chooses the action, and target gives access to the controller and its
 * activity.
 */
package unnamed;

import android.content.DialogInterface;
import lv.brivirio.mcpro24fps.CameraActivity;
import lv.brivirio.mcpro24fps.CameraSettingsController;

/**
 * One listener serves several dialogs, and type picks the action. Types 1, 2, 4, 5 and 6 only give
 * the window back to the camera screen through uiHost.
 */
public final class DialogClickHandler implements DialogInterface.OnClickListener {
    public final byte type;
    public final CameraSettingsController target;

    public DialogClickHandler(CameraSettingsController target, byte type) {
        this.type = type;
        this.target = target;
    }

    public final void onClick(DialogInterface dialog, int which) {
        switch(this.type) {
            case 0:
                // Sets the static pending exposure to zero, then calls applyInfinityValue and
                // hands the window back.
                CameraActivity.pendingExposure = 0L;
                this.target.applyInfinityValue();
                this.target.activity.uiHost.onDialogCancelled();
                return;
            case 1:
                this.target.activity.uiHost.onDialogCancelled();
                return;
            case 2:
                this.target.activity.uiHost.onDialogCancelled();
                return;
            case 3:
                // Stores exposureBase times exposureScale as a long before applyInfinityValue
                // runs.
                CameraActivity.pendingExposure = (long)(this.target.activity.exposureBase * CameraActivity.exposureScale.longValue());
                this.target.applyInfinityValue();
                this.target.activity.uiHost.onDialogCancelled();
                return;
            case 4:
                this.target.activity.uiHost.onDialogCancelled();
                return;
            case 5:
                this.target.activity.uiHost.onDialogCancelled();
                return;
            case 6:
                this.target.activity.uiHost.onDialogCancelled();
                return;
            // Any type outside 0 to 6 dismisses the dialog itself and calls
            // clearAllPreferences(true) instead of returning the window to uiHost.
            default:
                dialog.dismiss();
                this.target.clearAllPreferences(true);
        }
    }
}
