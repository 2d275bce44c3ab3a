/*
 * Looks each toggle up by id under the activity's root view at click time instead of holding
 * references, so the toggles have to be in that tree when the button is pressed. Any kind other
 * than 0 does nothing in onClick.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.CompoundButton;

import lv.brivirio.mcpro24fps.CameraSettingsController;

/**
 * The buttons of the dialog that resets the info bar. Kind 0, the confirm button, unchecks every
 * info toggle, so that each toggle's change handler clears its flag, refreshes the bar and saves
 * it. Kind 1, the cancel button, leaves them; the button closes the dialog itself.
 */
public final class DialogNegativeListener implements DialogInterface.OnClickListener {
    /** The info toggles: audio kbps, level, source, swap, bit depth, codec, curve, fps, GPU curve, Mbps, resolution, white balance. */
    public static final int[] INFO_TOGGLES = {2131230814, 2131230815, 2131230816, 2131230817, 2131230818, 2131230819,
            2131230820, 2131230821, 2131230822, 2131230823, 2131230824, 2131230825};
    public final byte kind;
    public final CameraSettingsController controller;

    public DialogNegativeListener(CameraSettingsController controller, byte kind) {
        this.kind = kind;
        this.controller = controller;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (this.kind == 0) {
            for (int id : INFO_TOGGLES) {
                CompoundButton toggle = this.controller.activity.rootView.findViewById(id);
                // An id not found in the current layout gives null and is skipped. A toggle that
                // is already unchecked does not change state, and CompoundButton fires no change
                // listener for it.
                if (toggle != null) {
                    toggle.setChecked(false);
                }
            }
        }
    }
}
