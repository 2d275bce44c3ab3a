/*
 * Reads the entry at index from controller.buttonConfigs, a JSON array. For each slot it drops the
 * current codes from the activity's buttonIdMap, blanks the codes and zeroes both functions. It
 * then finds the row by buttonsId in the settings container and hides its Spinner children.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import org.json.JSONException;
import org.json.JSONObject;

import lv.brivirio.mcpro24fps.CameraSettingsController;

/**
 * The "yes" of the reset question for a remote button entry: its short, long and double slots lose
 * their codes and functions, the codes stop being recognised and the row's function spinners hide.
 */
public final class ResetConfirmListener implements DialogInterface.OnClickListener {
    public static final String[] SLOTS = {"shortButton", "longButton", "doubleButton"};
    public final PresetClickListener owner;
    public final int buttonsId;
    public final int index;

    public ResetConfirmListener(PresetClickListener owner, int buttonsId, int index) {
        this.owner = owner;
        this.buttonsId = buttonsId;
        this.index = index;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        CameraSettingsController controller = this.owner.controller;
        try {
            JSONObject entry = ((org.json.JSONArray) controller.buttonConfigs).getJSONObject(this.index);
            for (String slot : SLOTS) {
                JSONObject button = entry.getJSONObject(slot);
                // The old code strings are the map keys, so they are removed before the puts below
                // overwrite them.
                controller.activity.buttonIdMap.remove(button.optString("codeDown"));
                controller.activity.buttonIdMap.remove(button.optString("codeUp"));
                button.put("codeDown", "");
                button.put("codeUp", "");
                button.put("funcDown", 0);
                button.put("funcUp", 0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ViewGroup row = controller.activity.settingsContainer.findViewById(this.buttonsId);
        if (row != null) {
            for (int i = 0; i < row.getChildCount(); i++) {
                View child = row.getChildAt(i);
                // Only direct children are checked, so a Spinner nested inside a child group stays
                // visible.
                if (child instanceof Spinner) {
                    child.setVisibility(View.GONE);
                }
            }
        }
    }
}
