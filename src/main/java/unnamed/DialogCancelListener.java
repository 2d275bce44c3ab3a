/*
 * Turns a dialog cancel into a call to onDialogCancelled on the host activity, reaching that
 * activity through whichever object was stored with the action byte.
 */
package unnamed;

import android.content.DialogInterface;

import lv.brivirio.mcpro24fps.CameraActivity;

/**
 * Action 0 expects a CameraActivity target, action 2 a CameraUiUpdater2 and any other value a
 * PresetClickListener. Every path ends in hostActivity.onDialogCancelled().
 */
public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final byte action;
    public final Object target;

    public DialogCancelListener(Object obj, byte b) {
        this.action = b;
        this.target = obj;
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public final void onCancel(DialogInterface dialogInterface) {
        byte b = this.action;
        Object obj = this.target;
        // Action 1 and every value other than 0 and 2 take the default branch; a target of the
        // wrong type makes the cast throw ClassCastException.
        switch (b) {
            case 0:
                CameraActivity cameraActivity = (CameraActivity) obj;
                Boolean bool = CameraActivity.sharedFlag;
                cameraActivity.hostActivity.onDialogCancelled();
                return;
            case 2:
                ((CameraUiUpdater2) obj).activity.hostActivity.onDialogCancelled();
                return;
            default:
                ((PresetClickListener) obj).controller.activity.hostActivity.onDialogCancelled();
                return;
        }
    }
}
