/*
 * Dialog click handler that sets the static CameraActivity.dialogOptionEnabled from its kind byte
 * alone.
 */
package unnamed;

import android.content.DialogInterface;

import lv.brivirio.mcpro24fps.CameraActivity;

/**
 * The confirm button of the dialog that guards the dialog option: kind 0 switches the option on,
 * any other kind switches it off.
 */
public final class PositiveClickListener implements DialogInterface.OnClickListener {
    public final byte kind;
    public final CheckedChangeHandler owner;

    public PositiveClickListener(CheckedChangeHandler owner, byte kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The flag is static, so the change applies to every CameraActivity at once and outlives
        // the dialog.
        CameraActivity.dialogOptionEnabled = this.kind == 0;
    }
}
