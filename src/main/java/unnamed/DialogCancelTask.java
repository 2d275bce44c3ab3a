/*
 * Whichever button and dialog it is given, the click only calls the host activity's
 * onDialogCancelled, which it reaches through the owner's activity.
 */
package unnamed;

import android.content.DialogInterface;

import lv.brivirio.mcpro24fps.CameraSettingsController;

/**
 * Negative button of a confirmation dialog: the dialog closes, nothing else changes, and the window
 * goes back to the camera screen in full screen.
 */
public final class DialogCancelTask implements DialogInterface.OnClickListener {
    public final CameraSettingsController owner;
    public final byte kind;

    public DialogCancelTask(CameraSettingsController owner, byte kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        owner.activity.hostActivity.onDialogCancelled();
    }
}
