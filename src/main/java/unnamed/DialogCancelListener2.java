package unnamed;

import android.content.DialogInterface;

/**
 * Every action value has the same effect: cancelling the dialog gives the window back to the camera
 * screen in full screen.
 */
public final class DialogCancelListener2 implements DialogInterface.OnCancelListener {
    public final lv.brivirio.mcpro24fps.CameraSettingsController owner;
    public final byte action;

    public DialogCancelListener2(lv.brivirio.mcpro24fps.CameraSettingsController that, byte action) {
        this.action = action;
        this.owner = that;
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public void onCancel(DialogInterface dialog) {
        switch(action) {
            case 0: {
                owner.activity.hostActivity.onDialogCancelled();
                break;
            }
            case 1: {
                owner.activity.hostActivity.onDialogCancelled();
                break;
            }
            case 2: {
                owner.activity.hostActivity.onDialogCancelled();
                break;
            }
            default: {
                owner.activity.hostActivity.onDialogCancelled();
                break;
            }
        }
    }
}
