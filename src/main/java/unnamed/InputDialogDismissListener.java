/*
 * A dismiss callback that ignores which dialog closed and how, and calls refreshUi on the
 * controller it was given, so cancel, back and confirm all end in the same refresh.
 */
package unnamed;

import android.content.DialogInterface;

import lv.brivirio.mcpro24fps.CameraSettingsController;

/** When a dialog of the settings screen closes, however it closed, the screen's labels are refreshed. */
public final class InputDialogDismissListener implements DialogInterface.OnDismissListener {
    public final byte kind;
    public final CameraSettingsController controller;

    public InputDialogDismissListener(CameraSettingsController controller, byte kind) {
        this.kind = kind;
        this.controller = controller;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        this.controller.refreshUi();
    }
}
