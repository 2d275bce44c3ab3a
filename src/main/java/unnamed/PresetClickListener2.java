/*
 * Runs the action of a preset dialog button and then refreshes the activity's uiUpdater. The
 * activity's presetType picks one of four preset families: 3, 2, 1 or any other value. Each family
 * has its own SharedPreferences store, an id list with the built-in ids first and then user ids,
 * and a string list for user presets only. So a user preset at id-list index i has its string at i
 * minus the built-in count. Stored strings are pipe-separated with the id first and the name
 * second, kept under the family prefix plus the id.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import java.util.ArrayList;

import lv.brivirio.mcpro24fps.CameraActivity;

// 预设对话框按钮的点击监听。type：2=删除当前预设，3=显示输入对话框，4=保存当前参数到预设；各分支最后都刷新 uiUpdater
public final class PresetClickListener2 implements DialogInterface.OnClickListener
{
    /**
     * Action code chosen by whoever builds the listener; the class comment lists the values
     * handled.
     */
    public final byte type;
    public final CameraUiUpdater2 owner;

    public PresetClickListener2(CameraUiUpdater2 owner, byte type)
    {
        this.type = type;
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        byte type = this.type;
        CameraUiUpdater2 outer = this.owner;

        // Every branch ends by refreshing uiUpdater. Cases 0, 1 and default do nothing else.
        switch (type) {
            case 0: {
                outer.activity.uiUpdater.refresh();
                break;
            }
            case 1: {
                outer.activity.uiUpdater.refresh();
                break;
            }
            case 2: {
                // 删除当前选中的 <预设>
                CameraActivity activity = outer.activity;
                CameraActivity mainActivity = outer.activity;

                Integer presetType = activity.presetType;
                ArrayList gpuBuiltinIds = activity.gpuBuiltinIds;
                ArrayList nrBuiltinIds = activity.nrBuiltinIds;
                ArrayList imageBuiltinIds = activity.imageBuiltinIds;
                // Boxed values assigned to the static selection and active fields after a delete.
                Integer zero = 0;
                Integer one = 1;

                // presetType is an Integer, so equals compares it with the boxed literal. The
                // image family is tested first, and anything other than 3, 2 or 1 falls through to
                // the dot family.
                if (presetType.equals(3)) {
                    // type == 3，图像预设

                    // 在 图像 <索引列表> 中查找当前选中 <预设> 的索引
                    int index = activity.imagePresetIds.indexOf(CameraActivity.selectedImagePreset);

                    // if the selected preset is not a built-in one, delete it
                    if (index >= imageBuiltinIds.size()) {
                        // indexOf matches with Integer.equals and returns -1 when the selection is
                        // missing, which fails the size check, so nothing is deleted; built-in
                        // entries fail it too. The id is the first pipe field of the stored
                        // string, and Integer.valueOf throws NumberFormatException if that field
                        // is not numeric. Example: with two built-ins and the selection at index
                        // 3, string 1, say "102|Mine|...", is read and image_preset_102 is
                        // removed.
                        int deleteId = Integer.valueOf(
                                ((String) activity.imagePresetValues.get(index - imageBuiltinIds.size()))
                                        .split("\\|", -1)[0]);
                        // commit writes synchronously, so the stored entry is gone before the
                        // lists change.
                        SharedPreferences.Editor ed = activity.imagePrefs.edit();
                        ed.remove("image_preset_" + deleteId);
                        ed.commit();
                        // Both indexes were computed before either removal, so removing the string
                        // first does not shift the id index.
                        activity.imagePresetValues.remove(index - imageBuiltinIds.size());
                        activity.imagePresetIds.remove(index);
                        // The selection goes back to 0 and the active flag to 1. The new selection
                        // is persisted through settingsStore under a key built from the family
                        // prefix and presetKeySuffix.
                        CameraActivity.selectedImagePreset = zero;
                        CameraActivity.imagePresetActive = one;
                        SettingsStore settingsStore = activity.settingsStore;
                        settingsStore.putIntPref(
                                MathUtils.buildKey(settingsStore, "image_preset_")
                                        .append(CameraActivity.presetKeySuffix)
                                        .toString(),
                                CameraActivity.selectedImagePreset);
                    }
                } else if (activity.presetType.equals(2)) {
                    // type == 2，nr 预设

                    int index = activity.nrPresetIds.indexOf(CameraActivity.selectedNrPreset);
                    // if the selected preset is not a built-in one, delete it
                    if (index >= nrBuiltinIds.size()) {
                        // Same steps as the image family, on the nr store, lists and key prefix.
                        int deleteId = Integer
                                .valueOf(((String) activity.nrPresetValues.get(index - nrBuiltinIds.size()))
                                        .split("\\|", -1)[0]);
                        SharedPreferences.Editor ed = activity.nrPrefs.edit();
                        ed.remove("nr_preset_" + deleteId);
                        ed.commit();
                        activity.nrPresetValues.remove(index - nrBuiltinIds.size());
                        activity.nrPresetIds.remove(index);
                        CameraActivity.selectedNrPreset = zero;
                        CameraActivity.nrPresetActive = one;
                        SettingsStore settingsStore = activity.settingsStore;
                        settingsStore.putIntPref(
                                MathUtils.buildKey(settingsStore, "nr_preset_")
                                        .append(CameraActivity.presetKeySuffix)
                                        .toString(),
                                CameraActivity.selectedNrPreset);
                    }
                } else if (activity.presetType.equals(1)) {
                    // type == 1，gpu 预设

                    int index = activity.gpuPresetIds.indexOf(CameraActivity.selectedGpuPreset);
                    // if the selected preset is not a built-in one, delete it
                    if (index >= gpuBuiltinIds.size()) {
                        // Same steps again for the gpu family, the only branch that also reloads
                        // presetAdapter afterwards.
                        int deleteId = Integer
                                .valueOf(((String) activity.gpuPresetValues.get(index - gpuBuiltinIds.size()))
                                        .split("\\|", -1)[0]);
                        SharedPreferences.Editor ed = activity.gpuPrefs.edit();
                        ed.remove("gpu_preset_" + deleteId);
                        ed.commit();
                        activity.gpuPresetValues.remove(index - gpuBuiltinIds.size());
                        activity.gpuPresetIds.remove(index);
                        CameraActivity.selectedGpuPreset = zero;
                        CameraActivity.gpuPresetActive = one;
                        SettingsStore settingsStore = activity.settingsStore;
                        settingsStore.putIntPref(
                                MathUtils.buildKey(settingsStore, "gpu_preset_")
                                        .append(CameraActivity.presetKeySuffix)
                                        .toString(),
                                CameraActivity.selectedGpuPreset);
                        activity.presetAdapter.reload();
                    }
                } else {
                    // 其他，普通预设

                    int index = activity.dotPresetIds.indexOf(CameraActivity.selectedDotPreset);
                    // if the selected preset is not a built-in one, delete it
                    if (index >= activity.dotBuiltinCount) {
                        // The dot family uses the int dotBuiltinCount instead of a built-in id
                        // list, and uses the prefix "preset_" with no family name.
                        int deleteId = Integer.valueOf(((String) activity.dotPresetValues
                                .get(index - activity.dotBuiltinCount)).split("\\|", -1)[0]);
                        SharedPreferences.Editor ed = activity.dotPrefs.edit();
                        ed.remove("preset_" + deleteId);
                        ed.commit();
                        SettingsStore settingsStore = activity.settingsStore;
                        // Besides the preset string, the dot density entry for this id is removed
                        // from the settingsStore preferences. apply writes that change
                        // asynchronously, unlike the commit above.
                        String keyPrefix = MathUtils.buildDotKey("new_dot_density_", "_", deleteId)
                                .append(CameraActivity.presetKeySuffix).toString();
                        SharedPreferences.Editor editor = ((SharedPreferences) settingsStore.target)
                                .edit();
                        editor.remove(keyPrefix);
                        editor.apply();
                        activity.dotPresetValues.remove(index - activity.dotBuiltinCount);
                        activity.dotPresetIds.remove(index);
                        // Unlike the other families, no putIntPref call is made here. Instead the
                        // branch calls loadDotDensity on the owner and clears presetAdapter.
                        CameraActivity.selectedDotPreset = zero;
                        CameraActivity.dotPresetActive = one;
                        outer.loadDotDensity();
                        activity.presetAdapter.clear();
                    }
                }

                // These run whether or not a preset was deleted, so the adapter is notified even
                // when the selection was built-in or missing.
                mainActivity.presetAdapter.notifyChanged();
                mainActivity.uiUpdater.refresh();
                break;
            }
            case 3: {
                // 显示输入对话框
                outer.showInputDialog();
                outer.activity.uiUpdater.refresh();
                break;
            }
            case 4: {
                // 保存当前参数至选中的 <预设>
                CameraActivity activity = outer.activity;
                // Only ids of 100 or more are written. A smaller selection leaves the store and
                // lists untouched, and only the refresh runs.
                if (activity.presetType.equals(3)) {
                    // type == 3，图像预设

                    if (CameraActivity.selectedImagePreset.intValue() >= 100) {
                        String existing = activity.imagePrefs
                                .getString("image_preset_" + CameraActivity.selectedImagePreset, null);
                        // The name is kept from the second field of the stored string when one
                        // exists; otherwise it defaults to "Preset " plus the id. Example:
                        // selection 101 with no stored string gives "101|Preset 101|" followed by
                        // the current parameters.
                        String name = existing == null
                                ? ("Preset " + CameraActivity.selectedImagePreset)
                                : existing.split("\\|", -1)[1];

                        // Field order after id and name: image parameters 1 to 10, then the
                        // activity's imageExtra, then parameter 11.
                        String presetStr = CameraActivity.selectedImagePreset + "|" + name + "|"
                                + CameraActivity.imageParam1 + "|" + CameraActivity.imageParam2 + "|"
                                + CameraActivity.imageParam3 + "|" + CameraActivity.imageParam4 + "|"
                                + CameraActivity.imageParam5 + "|" + CameraActivity.imageParam6 + "|"
                                + CameraActivity.imageParam7 + "|" + CameraActivity.imageParam8 + "|"
                                + CameraActivity.imageParam9 + "|" + CameraActivity.imageParam10 + "|"
                                + activity.imageExtra + "|" + CameraActivity.imageParam11;

                        SharedPreferences.Editor editor = activity.imagePrefs.edit();
                        editor.putString("image_preset_" + CameraActivity.selectedImagePreset, presetStr);
                        editor.commit();
                        // The string list is updated in place at the id's index minus the built-in
                        // count. The selected id must be in the id list past the built-ins for
                        // this index to point at its string.
                        activity.imagePresetValues.set(
                                activity.imagePresetIds.indexOf(CameraActivity.selectedImagePreset)
                                        - activity.imageBuiltinIds.size(),
                                presetStr);
                        activity.presetAdapter.notifyChanged();
                    }
                } else if (activity.presetType.equals(2)) {
                    // type == 2，nr 预设

                    if (CameraActivity.selectedNrPreset.intValue() >= 100) {
                        String existing = activity.nrPrefs
                                .getString("nr_preset_" + CameraActivity.selectedNrPreset, null);
                        String name = existing == null
                                ? ("Preset " + CameraActivity.selectedNrPreset)
                                : existing.split("\\|", -1)[1];

                        // The nr string holds four parameters followed by three empty fields;
                        // reads that split with limit -1 keep these as empty strings.
                        String presetStr = CameraActivity.selectedNrPreset + "|" + name + "|"
                                + CameraActivity.nrParam1 + "|" + CameraActivity.nrParam2 + "|"
                                + CameraActivity.nrParam3 + "|" + CameraActivity.nrParam4 + "|||";

                        SharedPreferences.Editor editor = activity.nrPrefs.edit();
                        editor.putString("nr_preset_" + CameraActivity.selectedNrPreset, presetStr);
                        editor.commit();
                        activity.nrPresetValues.set(
                                activity.nrPresetIds.indexOf(CameraActivity.selectedNrPreset)
                                        - activity.nrBuiltinIds.size(),
                                presetStr);
                        activity.presetAdapter.notifyChanged();
                    }
                } else if (activity.presetType.equals(1)) {
                    // type == 1，gpu 预设

                    if (CameraActivity.selectedGpuPreset.intValue() >= 100) {
                        String existing = activity.gpuPrefs
                                .getString("gpu_preset_" + CameraActivity.selectedGpuPreset, null);
                        String name = existing == null
                                ? ("Preset " + CameraActivity.selectedGpuPreset)
                                : existing.split("\\|", -1)[1];

                        // The gpu string places gpuExtra after the third parameter, followed by
                        // parameters 4 to 12.
                        String presetStr = CameraActivity.selectedGpuPreset + "|" + name + "|"
                                + CameraActivity.gpuParam1 + "|" + CameraActivity.gpuParam2 + "|"
                                + CameraActivity.gpuParam3 + "|" + activity.gpuExtra + "|"
                                + CameraActivity.gpuParam4 + "|" + CameraActivity.gpuParam5 + "|"
                                + CameraActivity.gpuParam6 + "|" + CameraActivity.gpuParam7 + "|"
                                + CameraActivity.gpuParam8 + "|" + CameraActivity.gpuParam9 + "|"
                                + CameraActivity.gpuParam10 + "|" + CameraActivity.gpuParam11 + "|"
                                + CameraActivity.gpuParam12;

                        SharedPreferences.Editor editor = activity.gpuPrefs.edit();
                        editor.putString("gpu_preset_" + CameraActivity.selectedGpuPreset, presetStr);
                        editor.commit();
                        activity.gpuPresetValues.set(
                                activity.gpuPresetIds.indexOf(CameraActivity.selectedGpuPreset)
                                        - activity.gpuBuiltinIds.size(),
                                presetStr);
                        activity.presetAdapter.notifyChanged();
                    }
                } else if (CameraActivity.selectedDotPreset.intValue() >= 100) {
                    // 其他，普通预设

                    String existing = activity.dotPrefs
                            .getString("preset_" + CameraActivity.selectedDotPreset, null);
                    String name = existing == null
                            ? ("Preset " + CameraActivity.selectedDotPreset)
                            : existing.split("\\|", -1)[1];

                    String presetStr = CameraActivity.selectedDotPreset + "|" + name + "|"
                            + CameraActivity.dotParam1 + "|" + CameraActivity.dotParam2 + "|"
                            + CameraActivity.dotParam3 + "|" + activity.dotExtra + "|"
                            + CameraActivity.dotParam4 + "|" + CameraActivity.dotParam5 + "|"
                            + CameraActivity.dotParam6 + "|" + CameraActivity.dotParam7 + "|"
                            + CameraActivity.dotParam8 + "|" + CameraActivity.dotParam9 + "|"
                            + CameraActivity.dotParam10 + "|" + CameraActivity.dotParam11 + "|"
                            + CameraActivity.dotParam12 + "|" + CameraActivity.dotParam13;

                    SharedPreferences.Editor editor = activity.dotPrefs.edit();
                    editor.putString("preset_" + CameraActivity.selectedDotPreset, presetStr);
                    editor.commit();
                    activity.dotPresetValues.set(
                            activity.dotPresetIds.indexOf(CameraActivity.selectedDotPreset)
                                    - activity.dotBuiltinCount,
                            presetStr);
                    activity.presetAdapter.notifyChanged();
                }
                // The refresh runs after any of the four families, whether or not anything was
                // saved.
                outer.activity.uiUpdater.refresh();
                break;
            }
            default: {
                outer.activity.uiUpdater.refresh();
                break;
            }
        }
    }
}
