/*
 * Sends a dialog's cancel, and a click on its button, to the dialog listener of the camera
 * activity that the owner targets. The mode byte picks a switch case, but every case makes the
 * same call, so the mode does not change what happens.
 */
package unnamed;

import android.content.DialogInterface;

import lv.brivirio.mcpro24fps.CameraActivity;

public final class CancelListener implements DialogInterface.OnCancelListener, DialogInterface.OnClickListener {
    public final byte mode;
    public final PresetTextUpdater owner;

    public CancelListener(PresetTextUpdater owner, byte mode) {
        this.mode = mode;
        this.owner = owner;
    }

    /** The dialog's negative button ends it as a cancel does. */
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        onCancel(dialogInterface);
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        byte mode = this.mode;
        PresetTextUpdater presetTextUpdater = this.owner;
        switch (mode) {
            case 0:
                ((CameraActivity) presetTextUpdater.target).dialogListener.onDialogCancelled();
                return;
            case 1:
                ((CameraActivity) presetTextUpdater.target).dialogListener.onDialogCancelled();
                return;
            default:
                ((CameraActivity) presetTextUpdater.target).dialogListener.onDialogCancelled();
                return;
        }
    }
}
