/*
 * Spinner listener that maps the chosen position to a white balance preset id and updates
 * CameraActivity's static white balance fields. It then asks the owner to refresh the selection
 * and AWB mode, and the activity to update the preview.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import lv.brivirio.mcpro24fps.CameraActivity;
import lv.brivirio.mcpro24fps.MainActivity;

/**
 * The white balance preset spinner's listener: a newly chosen preset becomes current, the auto
 * entry turns automatic white balance on and any other loads its red and blue slider values
 * ("id|name|red|blue", built-in or stored as "wb_preset_<id>") and applies them.
 */
public final class PresetSelectedListener implements AdapterView.OnItemSelectedListener {
    public final CameraUiUpdater2 owner;
    public final byte kind;

    public PresetSelectedListener(CameraUiUpdater2 owner, byte kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        CameraActivity activity = owner.activity;
        // wbPresetIds is indexed by spinner position, so its order has to match the adapter's
        // items.
        Integer presetId = (Integer) activity.wbPresetIds.get(position);
        // Choosing the current preset again, including the call a spinner makes when it first lays
        // out, returns early so no settings are reapplied.
        if (presetId.equals(CameraActivity.currentWbPresetId)) {
            return;
        }
        CameraActivity.currentWbPresetId = presetId;
        boolean auto = presetId.equals(activity.autoWbPresetId);
        // Both mode fields are set to 1 for the auto entry and to 0 for a manual preset.
        CameraActivity.wbMode = auto ? 1 : 0;
        CameraActivity.awbMode = auto ? 1 : 0;
        if (!auto) {
            String record = null;
            // The loop does not stop at a match, so with duplicate ids the last built-in entry
            // wins. The '|' after the id keeps id 1 from matching "12|...".
            for (Object entry : activity.builtInWbPresets) {
                if (((String) entry).startsWith(presetId + "|")) {
                    record = (String) entry;
                }
            }
            // Stored presets are read only when no built-in record matched.
            if (record == null && activity.wbPresetPrefs != null) {
                record = activity.wbPresetPrefs.getString("wb_preset_" + presetId, null);
            }
            // When no record is found, the slider values stay as they were.
            if (record != null) {
                // A limit of -1 keeps empty trailing fields. Example: "3|Warm|52.6|41.2" gives red
                // 53 and blue 41 after rounding. A record with fewer than four fields throws
                // ArrayIndexOutOfBoundsException, and a non-number throws NumberFormatException.
                String[] fields = record.split("\\|", -1);
                CameraActivity.wbRedSlider = Math.round(Float.parseFloat(fields[2]));
                CameraActivity.wbBlueSlider = Math.round(Float.parseFloat(fields[3]));
            }
        }
        owner.updateSelection(true);
        owner.applyAwbMode();
        activity.updatePreview();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
