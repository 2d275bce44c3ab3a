/*
 * Handles a dialog button press by setting a compound button from a stored action code, then
 * asking the camera activity to refresh its settings.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.CompoundButton;

import lv.brivirio.mcpro24fps.CameraActivity;

public final class CheckedClickListener implements DialogInterface.OnClickListener {
    public final byte action;
    public final CheckedChangeHandler owner;
    public final CompoundButton toggle;

    public CheckedClickListener(CheckedChangeHandler owner, CompoundButton toggle, byte action) {
        this.action = action;
        this.owner = owner;
        this.toggle = toggle;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Action 0 unchecks the toggle and any other value checks it. Both paths then refresh
        // through the handler's owner, cast to CameraActivity.
        switch (action) {
            case 0: {
                this.toggle.setChecked(false);
                ((CameraActivity) this.owner.owner).refreshSettings();
                break;
            }
            default: {
                this.toggle.setChecked(true);
                ((CameraActivity) this.owner.owner).refreshSettings();
                break;
            }
        }
    }

}
