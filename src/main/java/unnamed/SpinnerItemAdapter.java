/*
 * Builds the drop-down rows of a spinner. Each row's TextView comes from ArrayAdapter's getView,
 * and its background is set to one color for the currently selected value and another color
 * otherwise. The selected value is a static field on CameraActivity, and its row is found with
 * indexOf in the matching values list held by the activity. The default variant also adds or
 * clears a trailing marker icon on each row before coloring it.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import lv.brivirio.mcpro24fps.CameraActivity;
import lv.brivirio.mcpro24fps.CameraSettingsController;

/**
 * Spinner adapter whose drop-down rows highlight the currently selected value. type picks the
 * owner: 0 is a CameraUiUpdater2, 1 is a PresetTextUpdater whose target is a CameraActivity, and anything
 * else is a CameraSettingsController.
 */
public final class SpinnerItemAdapter extends ArrayAdapter {
    public final byte type;
    /**
     * Cast to the class implied by type in getDropDownView, so an owner that does not match throws
     * ClassCastException when the list opens.
     */
    public final Object owner;

    public SpinnerItemAdapter(Object owner, Context context, ArrayList arrayList, byte type) {
        // Rows use the layout given here, and the same text view id is looked up in every
        // drop-down row below.
        super(context, 2131427402, 2131232183, arrayList);
        this.type = type;
        this.owner = owner;
    }

    @Override
    public final View getDropDownView(int position, View view, ViewGroup viewGroup) {
        byte type = this.type;
        Object owner = this.owner;
        switch (type) {
            case 0: {
                // The TextView found inside the row from getView is styled and returned in place
                // of the row itself.
                TextView textView = (TextView) getView(position, view, viewGroup).findViewById(2131232183);
                // ArrayAdapter's getItemId returns the position, so the check below compares a row
                // position with a list index.
                long itemId = getItemId(position);
                CameraActivity cameraActivity = ((CameraUiUpdater2) owner).activity;
                // For example, if firstSpinnerValues is [24, 25, 30] and firstSpinnerValue is 30,
                // indexOf gives 2 and only row 2 gets the highlight color. A value missing from
                // the list gives -1, so no row is highlighted.
                if (itemId == cameraActivity.firstSpinnerValues.indexOf(CameraActivity.firstSpinnerValue)) {
                    textView.setBackgroundColor(cameraActivity.resources.getColor(2131034192, null));
                } else {
                    textView.setBackgroundColor(cameraActivity.resources.getColor(2131034155, null));
                }
                return textView;
            }
            case 1: {
                TextView textView = (TextView) getView(position, view, viewGroup).findViewById(2131232183);
                long itemId = getItemId(position);
                PresetTextUpdater panelCallback = (PresetTextUpdater) owner;
                // Same check against secondSpinnerValues; target is cast to CameraActivity twice,
                // once for the list and once for resources.
                long indexOf = ((CameraActivity) panelCallback.target).secondSpinnerValues.indexOf(CameraActivity.secondSpinnerValue);
                CameraActivity cameraActivity = (CameraActivity) panelCallback.target;
                if (itemId == indexOf) {
                    textView.setBackgroundColor(cameraActivity.resources.getColor(2131034192, null));
                } else {
                    textView.setBackgroundColor(cameraActivity.resources.getColor(2131034155, null));
                }
                return textView;
            }
            default: {
                TextView textView = (TextView) getView(position, view, viewGroup).findViewById(2131232183);
                long itemId = getItemId(position);
                CameraActivity cameraActivity = ((CameraSettingsController) owner).activity;
                int indexOf = cameraActivity.presetSpinnerValues.indexOf(CameraActivity.presetSpinnerValue);
                // && binds tighter than ||, so markers are cleared either when itemMarkerState
                // equals 0 and itemMarkerMode is 1, or whenever hideItemMarkers() returns true.
                if (CameraActivity.itemMarkerState.equals(0) && CameraActivity.itemMarkerMode == 1 || cameraActivity.hideItemMarkers()) {
                    textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                } else if (itemId == cameraActivity.presetSpinnerValues.indexOf(23) || itemId == cameraActivity.presetSpinnerValues.indexOf(30) || itemId == cameraActivity.presetSpinnerValues.indexOf(35) || itemId == cameraActivity.presetSpinnerValues.indexOf(44) || itemId == cameraActivity.presetSpinnerValues.indexOf(50) || itemId == cameraActivity.presetSpinnerValues.indexOf(51) || itemId == cameraActivity.presetSpinnerValues.indexOf(52) || itemId == cameraActivity.presetSpinnerValues.indexOf(53) || itemId == cameraActivity.presetSpinnerValues.indexOf(54) || itemId == cameraActivity.presetSpinnerValues.indexOf(55) || itemId == cameraActivity.presetSpinnerValues.indexOf(56) || itemId == cameraActivity.presetSpinnerValues.indexOf(57) || itemId == cameraActivity.presetSpinnerValues.indexOf(58) || itemId == cameraActivity.presetSpinnerValues.indexOf(59) || itemId == cameraActivity.presetSpinnerValues.indexOf(60) || itemId == cameraActivity.presetSpinnerValues.indexOf(61) || itemId == cameraActivity.presetSpinnerValues.indexOf(62) || itemId == cameraActivity.presetSpinnerValues.indexOf(63) || itemId == cameraActivity.presetSpinnerValues.indexOf(64) || itemId == cameraActivity.presetSpinnerValues.indexOf(65) || itemId == cameraActivity.presetSpinnerValues.indexOf(66) || itemId == cameraActivity.presetSpinnerValues.indexOf(67) || itemId == cameraActivity.presetSpinnerValues.indexOf(68) || itemId == cameraActivity.presetSpinnerValues.indexOf(69) || itemId == cameraActivity.presetSpinnerValues.indexOf(70) || itemId == cameraActivity.presetSpinnerValues.indexOf(71) || itemId == cameraActivity.presetSpinnerValues.indexOf(72) || itemId == cameraActivity.presetSpinnerValues.indexOf(73) || itemId == cameraActivity.presetSpinnerValues.indexOf(74) || itemId == cameraActivity.presetSpinnerValues.indexOf(75) || itemId == cameraActivity.presetSpinnerValues.indexOf(76) || itemId == cameraActivity.presetSpinnerValues.indexOf(77) || itemId == cameraActivity.presetSpinnerValues.indexOf(78) || itemId == cameraActivity.presetSpinnerValues.indexOf(79)) {
                    // Items holding one of these values are shown with a marker icon
                    textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 2131165428, 0);
                } else {
                    // Clearing the icon keeps a recycled row from showing a marker left over from
                    // an earlier position.
                    textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
                // Highlighting is decided separately from the marker, so a marked row can also be
                // the selected one.
                if (itemId == indexOf) {
                    textView.setBackgroundColor(cameraActivity.resources.getColor(2131034192, null));
                } else {
                    textView.setBackgroundColor(cameraActivity.resources.getColor(2131034155, null));
                }
                return textView;
            }
        }
    }
}
