/*
 * One instance serves as both click and cancel listener. onClick acts only for kind 7, flipping
 * the static CameraActivity.dialogOptionEnabled and then setting the switch from it; onCancel does
 * nothing. Any other kind, including 3, leaves both the flag and the switch as they were,
 * whichever button was pressed.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.CompoundButton;

import lv.brivirio.mcpro24fps.CameraActivity;
import lv.brivirio.mcpro24fps.CameraSettingsController;

/**
 * The buttons and the cancel of the dialog that confirms a change of the dialog option. Kind 7,
 * the confirm button, switches the option and sets its switch to match, so the switch's change
 * handler asks nothing more; kind 3, declining or cancelling, leaves it as it was.
 */
public final class SettingsDialogAction implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {
    public final CameraSettingsController settings;
    public final byte kind;

    public SettingsDialogAction(CameraSettingsController settings, byte kind) {
        this.settings = settings;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (this.kind == 7) {
            CameraActivity.dialogOptionEnabled = !CameraActivity.dialogOptionEnabled;
            CompoundButton toggle = this.settings.activity.rootView.findViewById(2131231048);
            // If the switch is not found in rootView, the flag still flips and the switch is left
            // as it was.
            if (toggle != null) {
                toggle.setChecked(CameraActivity.dialogOptionEnabled);
            }
        }
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
    }
}
