/*
 * Restores a switch when its guarding dialog is declined or cancelled: kind 0 sets it unchecked,
 * and any other kind sets it checked.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.CompoundButton;

/**
 * Declining or cancelling the dialog that guards the dialog option puts the switch back: kind 0
 * was a switch turned on, any other kind one turned off. The flag already matches, so the change
 * handler shows no new dialog.
 */
public final class NegativeClickListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {
    public final byte kind;
    public final CheckedChangeHandler owner;
    public final CompoundButton button;

    public NegativeClickListener(CheckedChangeHandler owner, CompoundButton button, byte kind) {
        this.kind = kind;
        this.owner = owner;
        this.button = button;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // which is not looked at, so this listener reverts the switch for any button it is
        // attached to.
        this.button.setChecked(this.kind != 0);
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        // Cancelling by back or by an outside touch does the same as the button, so no way out of
        // the dialog leaves the switch changed.
        this.button.setChecked(this.kind != 0);
    }
}
