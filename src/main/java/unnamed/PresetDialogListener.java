/*
 * Handles white-balance preset dialog buttons, with the action chosen by the byte type. Types 0,
 * 3, 4 and 5 only dismiss the dialog; type 1 applies the dialog choice first. Type 2 saves the
 * current white-balance values into the selected custom preset, and any other type deletes that
 * preset. Custom presets are stored in SharedPreferences under "wb_preset_<id>" as
 * "id|name|first|second", and customWbPresets holds the same strings, indexed by the preset's
 * position in wbPresetIds minus the number of built-in presets.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import lv.brivirio.mcpro24fps.CameraActivity;

public final class PresetDialogListener implements DialogInterface.OnClickListener {
    public final byte type;
    public final CameraActivity fragment;

    public PresetDialogListener(CameraActivity fragment, byte type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        byte type = this.type;
        CameraActivity frag = this.fragment;
        switch (type) {
            case 0: {

                frag.dialogHolder.dismiss();
                return;
            }
            case 1: {
                Boolean initFlag = CameraActivity.initFlag;

                frag.applyDialogChoice();
                frag.dialogHolder.dismiss();
                return;
            }
            case 2: {
                // Only custom presets, with ids of 100 and above, are saved; built-in presets
                // simply close the dialog.
                if (CameraActivity.currentWbPresetId.intValue() >= 100) {
                    String dataWithoutPresetId = frag.presetStore.getString("wb_preset_" + CameraActivity.currentWbPresetId, null);
                    String presetNameX;
                    // The existing name, field 1 of the stored record, is kept; a preset with no
                    // record is named "Preset <id>".
                    if (dataWithoutPresetId == null) {
                        presetNameX = "Preset " + CameraActivity.currentWbPresetId;
                    } else {
                        String[] tokens = dataWithoutPresetId.split("\\|", -1);
                        presetNameX = tokens[1];
                    }
                    // Example: id 101 named Warm becomes "101|Warm|<first>|<second>".
                    String appendPreset = CameraActivity.currentWbPresetId + "|" + presetNameX + "|" + CameraActivity.wbPresetFirstValue + "|" + CameraActivity.wbPresetSecondValue;
                    SharedPreferences prefs = frag.presetStore;
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("wb_preset_" + CameraActivity.currentWbPresetId, appendPreset);
                    // commit writes synchronously, so the record is stored before the list and
                    // panel refresh.
                    editor.commit();
                    // Example: with three built-in presets and id 101 at position 3 in
                    // wbPresetIds, slot 0 of customWbPresets is replaced.
                    frag.customWbPresets.set(frag.wbPresetIds.indexOf(CameraActivity.currentWbPresetId) - frag.builtInWbPresets.size(), appendPreset);
                    PresetPanel panel = frag.wbPresetPanel;
                    panel.editing = false;
                    panel.refresh();
                }
                frag.dialogHolder.dismiss();
                return;
            }
            case 3: {
                frag.dialogHolder.dismiss();
                return;
            }
        case 4: {
            frag.dialogHolder.dismiss();
            return;
        }
        case 5:
            frag.dialogHolder.dismiss();
            return;
    default: {
        Boolean initFlag = CameraActivity.initFlag;

        // Requires the current preset to be custom; for a built-in preset the computed index is
        // negative and get throws.
        int i = frag.wbPresetIds.indexOf(CameraActivity.currentWbPresetId);
        String[] parts = ((String) frag.customWbPresets.get(i - frag.builtInWbPresets.size())).split("\\|", -1);
        // The preference key comes from field 0 of the stored string, not from currentWbPresetId,
        // and a non-numeric field throws NumberFormatException.
        int id = Integer.valueOf(parts[0]);
        SharedPreferences prefs = frag.presetStore;
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove("wb_preset_" + id);
        editor.commit();
        // Both lists are shortened using the index i computed before either removal, which keeps
        // them aligned.
        frag.customWbPresets.remove(i - frag.builtInWbPresets.size());
        frag.wbPresetIds.remove(i);
        // The selection is reset before the list reloads, so it no longer names the removed id.
        CameraActivity.currentWbPresetId = 0;

        frag.wbPresetList.reload();
        frag.updateWbPresetControls();
        PresetPanel panel = frag.wbPresetPanel;
        panel.editing = false;
        panel.refresh();
        frag.dialogHolder.dismiss();
        return;
    }
        }
    }
}
