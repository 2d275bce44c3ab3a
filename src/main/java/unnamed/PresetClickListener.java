/*
 * Each click either updates a selection and flags or opens a dialog. All values come from final
 * fields set at construction. Results are written to static fields on CameraActivity and
 * CameraSettingsController, or to controller fields, and kinds 2 to 4 also show the help panel.
 * The row constructor takes its controller from the updater's target activity.
 */
package unnamed;

import android.view.View;

import java.util.Map;

import lv.brivirio.mcpro24fps.CameraActivity;
import lv.brivirio.mcpro24fps.CameraSettingsController;

/**
 * The kind byte picks the action. 0 and 1 update preset spinners, 2 to 4 record ids from the view
 * tag, and any other kind opens a reset confirmation dialog. Made for a button of a preset row
 * (with a PresetTextUpdater), the click selects the button's id in its row instead.
 */
public final class PresetClickListener implements View.OnClickListener {

    public final byte kind;
    public final CameraSettingsController controller;
    /** Set for a button of a preset row (kind 0 row one, kind 1 row two); value is its preset id. */
    public final PresetTextUpdater updater;
    public final int value;

    public PresetClickListener(CameraSettingsController cameraSettingsController, byte b) {
        this.kind = b;
        this.controller = cameraSettingsController;
        this.updater = null;
        this.value = 0;
    }

    public PresetClickListener(PresetTextUpdater updater, int value, byte row) {
        this.kind = row;
        // The updater's target must be a CameraActivity, or the cast throws ClassCastException.
        // That activity's settings become the controller.
        this.controller = ((CameraActivity) updater.target).settings;
        this.updater = updater;
        this.value = value;
    }

    @Override
    public final void onClick(View view) {
        // A non-null updater skips the kind switch entirely, so kinds 0 and 1 mean row one and row
        // two here, not spinner updates.
        if (this.updater != null) {
            // A row button selects its id and the row is built again to show the selection.
            if (this.kind == 0) {
                CameraActivity.wbSelectedValue = this.value;
                this.updater.rowOneBuilt = false;
                this.updater.buildPresetRowOne();
            } else {
                CameraActivity.gyroSelectedValue = this.value;
                this.updater.enabled = false;
                this.updater.buildPresetRowTwo();
            }
            return;
        }
        byte b = this.kind;
        CameraSettingsController cameraSettingsController = this.controller;
        switch (b) {
            case 0:
                // The key appends the cached value to a fixed prefix; a cached value of 3 gives
                // "lut_preset_from_3".
                CameraSettingsController.updateSelection(
                        cameraSettingsController.activity.lutPresetFrom,
                        "lut_preset_from_" + CameraSettingsController.cachedSelectedValue);
                return;
            case 1:
                CameraSettingsController.updateSelection(
                        this.controller.activity.lutPresetFromGamut,
                        "lut_preset_from_gamut_" + CameraActivity.gamutIndex);
                CameraSettingsController.lastHdrMode = CameraActivity.gamutIndex;
                return;
            case 2:
                // Kinds 2, 3 and 4 each require the view tag to be a Map. Each stores Integer ids
                // from that map, sets two controller flags and shows the help panel.
                Map tag = (Map) view.getTag();
                this.controller.longButtonId = (Integer) tag.get("longButtonID");
                this.controller.shortSpinnerId = (Integer) tag.get("shortSpinnerID");
                this.controller.isHdrChanging = true;
                this.controller.activity.helpPanel.setVisibility(0);
                this.controller.shortEditActive = true;
                return;
            case 3:
                Map tag2 = (Map) view.getTag();
                this.controller.lastIndex = (Integer) tag2.get("doubleButtonID");
                this.controller.bitrateIndex = (Integer) tag2.get("longSpinnerID");
                this.controller.isFpsChanged = true;
                this.controller.activity.helpPanel.setVisibility(0);
                this.controller.initialized = true;
                return;
            case 4:
                this.controller.pendingVideoMode = (Integer) ((Map) view.getTag()).get("doubleSpinnerID");
                this.controller.updatePending = true;
                this.controller.activity.helpPanel.setVisibility(0);
                this.controller.finishing = true;
                return;
            default:
                Map tag3 = (Map) view.getTag();
                // Both keys must hold Integers. A missing key yields null, and unboxing it into an
                // int throws NullPointerException before any dialog is built.
                int buttonsId = (Integer) tag3.get("buttonsID");
                int index = (Integer) tag3.get("index");
                DialogBuilder builder = new DialogBuilder(this.controller.activity.hostActivity);
                builder.setMessage(2131690236);
                builder.setTitle(2131689714);
                // The positive button runs ResetConfirmListener with the group id and index. The
                // negative button and cancel each get this listener with their own kinds.
                builder.setPositiveButton(2131690456, new ResetConfirmListener(this, buttonsId, index));
                builder.setNegativeButton(2131690189, new ActionClickListener4(this, (byte) 2));
                DialogCancelListener cancelListener = new DialogCancelListener(this, (byte) 1);
                // The cancel listener is set on the builder's params after casting them to
                // AlertParams.
                AlertParams params = (AlertParams) builder.p;
                params.cancelListener = cancelListener;
                params.themeResId = android.R.drawable.ic_dialog_alert;
                builder.show();
                return;
        }
    }
}
