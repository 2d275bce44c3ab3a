/*
 * Saves the current settings as a new named custom preset when the dialog button is pressed. For
 * kind 0, one of four families is chosen, and each rebuilds its custom list and id list from
 * SharedPreferences. It then renumbers the stored records from 100 upward, clears and rewrites
 * storage, and appends a record with the next id, built from the current setting fields. The id
 * list holds default ids first and custom ids after, in the same order as the custom list, so its
 * last element drives the new id. The white-balance path keeps stored ids, skips renumbering and
 * clearing, and takes one past the largest id.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import lv.brivirio.mcpro24fps.CameraActivity;
import lv.brivirio.mcpro24fps.MainActivity;

/**
 * Dialog button handler that saves the current settings under the typed name. With kind 0 the
 * target must be a CameraUiUpdater2, and activity.presetType picks the preset family. Any other
 * kind needs the camera screen (CameraActivity) as target and saves a white-balance preset. A
 * mismatched target fails the cast.
 */
public final class PresetSaveClickListener implements DialogInterface.OnClickListener {
    /**
     * 0 selects the four-family path through CameraUiUpdater2; every other value selects the
     * white-balance path.
     */
    public final byte kind;
    /**
     * Cast in onClick without a type check, so it must match kind.
     */
    public final Object target;
    public final EditText nameInput;

    public PresetSaveClickListener(Object obj, EditText editText, byte b) {
        this.kind = b;
        this.target = obj;
        this.nameInput = editText;
    }

    // Preset records are '|'-separated: id, name, then the saved settings.
    // Stored custom presets are renumbered from 100 upward before the new one is appended.
    @Override
    public final void onClick(DialogInterface dialogInterface, final int which) {
        // Only the white-balance branch uses this.
        int lastIntValue;
        switch (this.kind) {
            case 0: {
                // Any '|' in the name is stripped when the record is built, so a name cannot shift
                // the field positions.
                String name = this.nameInput.getText().toString();
                CameraUiUpdater2 cameraUiUpdater2 = (CameraUiUpdater2) this.target;
                CameraActivity activity = cameraUiUpdater2.activity;
                // presetType is compared with boxed Integers: 3 selects the image family, 2 the NR
                // family, 1 the GPU family, and anything else the general preset family.
                if (activity.presetType.equals(3)) {
                    // The key set is copied into a list so it can be sorted; the comparator's
                    // order decides which stored preset becomes 100, 101 and so on.
                    ArrayList keys = new ArrayList(activity.imagePresetPrefs.getAll().keySet());
                    Collections.sort(keys, new PrefKeyOrderComparator((byte) 3));
                    // Both lists are replaced by new instances, so earlier references to the old
                    // lists are not updated.
                    activity.customImagePresets = new ArrayList<>();
                    activity.imagePresetIds = new ArrayList<>();
                    // Defaults take ids 0 to size-1 by position; for example, three defaults give
                    // 0, 1, 2.
                    for (int index = 0; index < activity.defaultImagePresets.size(); index++) {
                        activity.imagePresetIds.add(Integer.valueOf(index));
                    }
                    Iterator keyIterator = keys.iterator();
                    int nextId = 100;
                    while (keyIterator.hasNext()) {
                        String key = (String) keyIterator.next();
                        String stored = activity.imagePresetPrefs.getString(key, null);
                        // A null value is skipped and consumes no id.
                        if (stored != null) {
                            // Limit -1 keeps trailing empty fields. For example, "104|Warm|1.2"
                            // splits into [104, Warm, 1.2] and is rebuilt as "100|Warm|1.2" when
                            // it sorts first.
                            String[] parts = stored.split("\\|", -1);
                            String renumbered = String.valueOf(nextId);
                            // Starting at 1 drops the old id; a record with no '|' becomes just
                            // the new id.
                            for (int part = 1; part < parts.length; part++) {
                                renumbered = renumbered + "|" + parts[part];
                            }
                            activity.customImagePresets.add(renumbered);
                            activity.imagePresetIds.add(Integer.valueOf(nextId));
                            nextId++;
                        }
                    }
                    SharedPreferences.Editor editor = activity.imagePresetPrefs.edit();
                    // Clearing before rewriting removes keys of the old numbering. For example,
                    // image_preset_100 and image_preset_104 end up as image_preset_100 and
                    // image_preset_101.
                    editor.clear();
                    Iterator presetIterator = activity.customImagePresets.iterator();
                    while (presetIterator.hasNext()) {
                        String preset = (String) presetIterator.next();
                        // The key number is parsed back from field 0, which is the id just
                        // assigned above.
                        editor.putString("image_preset_" + Integer.valueOf(preset.split("\\|", -1)[0]).intValue(), preset);
                    }
                    // The renumbered records are committed synchronously, before the new record is
                    // written with a separate editor.
                    editor.commit();
                    ArrayList ids = activity.imagePresetIds;
                    // The last id is the highest renumbered custom id, or the last default index
                    // if none are stored. An empty list makes get(-1) throw
                    // IndexOutOfBoundsException.
                    int newId = ((Integer) ids.get(ids.size() - 1)).intValue();
                    // For example, customs 100 to 102 give 103, while only defaults 0 to 4 give
                    // 100.
                    if (newId >= 100) {
                        newId++;
                    } else {
                        newId = 100;
                    }
                    // Fields are the id, the cleaned name, then twelve values: eleven from
                    // MainActivity statics and imagePresetField12 from the activity.
                    String newPreset = newId + "|" + name.replace("|", "") + "|" + MainActivity.imagePresetField2 + "|" + MainActivity.imagePresetField3 + "|" + MainActivity.imagePresetField4 + "|" + MainActivity.imagePresetField5 + "|" + MainActivity.imagePresetField6 + "|" + MainActivity.imagePresetField7 + "|" + MainActivity.imagePresetField8 + "|" + MainActivity.imagePresetField9 + "|" + MainActivity.imagePresetField10 + "|" + MainActivity.imagePresetField11 + "|" + activity.imagePresetField12 + "|" + MainActivity.imagePresetField13;
                    SharedPreferences.Editor newEditor = activity.imagePresetPrefs.edit();
                    newEditor.putString("image_preset_" + newId, newPreset);
                    newEditor.commit();
                    activity.customImagePresets.add(newPreset);
                    activity.imagePresetIds.add(Integer.valueOf(newId));
                    // Marks the new record as selected, with source 1.
                    MainActivity.selectedImagePresetId = newId;
                    MainActivity.selectedImagePresetSource = 1;
                    activity.presetPanel.refreshPresetList();
                } else if (activity.presetType.equals(2)) {
                    ArrayList keys = new ArrayList(activity.nrPresetPrefs.getAll().keySet());
                    // Same flow as the image family, with comparator kind 4 and the NR lists and
                    // prefs.
                    Collections.sort(keys, new PrefKeyOrderComparator((byte) 4));
                    activity.customNrPresets = new ArrayList<>();
                    activity.nrPresetIds = new ArrayList<>();
                    for (int index = 0; index < activity.defaultNrPresets.size(); index++) {
                        activity.nrPresetIds.add(Integer.valueOf(index));
                    }
                    Iterator keyIterator = keys.iterator();
                    int nextId = 100;
                    while (keyIterator.hasNext()) {
                        String key = (String) keyIterator.next();
                        String stored = activity.nrPresetPrefs.getString(key, null);
                        if (stored != null) {
                            String[] parts = stored.split("\\|", -1);
                            String renumbered = String.valueOf(nextId);
                            for (int part = 1; part < parts.length; part++) {
                                renumbered = renumbered + "|" + parts[part];
                            }
                            activity.customNrPresets.add(renumbered);
                            activity.nrPresetIds.add(Integer.valueOf(nextId));
                            nextId++;
                        }
                    }
                    SharedPreferences.Editor editor = activity.nrPresetPrefs.edit();
                    editor.clear();
                    Iterator presetIterator = activity.customNrPresets.iterator();
                    while (presetIterator.hasNext()) {
                        String preset = (String) presetIterator.next();
                        editor.putString("nr_preset_" + Integer.valueOf(preset.split("\\|", -1)[0]).intValue(), preset);
                    }
                    editor.commit();
                    ArrayList ids = activity.nrPresetIds;
                    int newId = ((Integer) ids.get(ids.size() - 1)).intValue();
                    if (newId >= 100) {
                        newId++;
                    } else {
                        newId = 100;
                    }
                    // Fields are the id, the name and four values, then three trailing empty
                    // fields that survive later splits because of limit -1.
                    String newPreset = newId + "|" + name.replace("|", "") + "|" + CameraActivity.nrRadius + "|" + CameraActivity.nrStrength + "|" + CameraActivity.sharpenRadius + "|" + CameraActivity.sharpenStrength + "|||";
                    SharedPreferences.Editor newEditor = activity.nrPresetPrefs.edit();
                    newEditor.putString("nr_preset_" + newId, newPreset);
                    newEditor.commit();
                    activity.customNrPresets.add(newPreset);
                    activity.nrPresetIds.add(Integer.valueOf(newId));
                    MainActivity.selectedNrPresetId = newId;
                    MainActivity.selectedNrPresetSource = 1;
                    activity.presetPanel.refreshPresetList();
                } else if (activity.presetType.equals(1)) {
                    ArrayList keys = new ArrayList(activity.gpuPresetPrefs.getAll().keySet());
                    // Same flow again, with comparator kind 2 and the GPU lists and prefs.
                    Collections.sort(keys, new PrefKeyOrderComparator((byte) 2));
                    activity.customGpuPresets = new ArrayList<>();
                    activity.gpuPresetIds = new ArrayList<>();
                    for (int index = 0; index < activity.defaultGpuPresets.size(); index++) {
                        activity.gpuPresetIds.add(Integer.valueOf(index));
                    }
                    Iterator keyIterator = keys.iterator();
                    int nextId = 100;
                    while (keyIterator.hasNext()) {
                        String key = (String) keyIterator.next();
                        String stored = activity.gpuPresetPrefs.getString(key, null);
                        if (stored != null) {
                            String[] parts = stored.split("\\|", -1);
                            String renumbered = String.valueOf(nextId);
                            for (int part = 1; part < parts.length; part++) {
                                renumbered = renumbered + "|" + parts[part];
                            }
                            activity.customGpuPresets.add(renumbered);
                            activity.gpuPresetIds.add(Integer.valueOf(nextId));
                            nextId++;
                        }
                    }
                    SharedPreferences.Editor editor = activity.gpuPresetPrefs.edit();
                    editor.clear();
                    Iterator presetIterator = activity.customGpuPresets.iterator();
                    while (presetIterator.hasNext()) {
                        String preset = (String) presetIterator.next();
                        editor.putString("gpu_preset_" + Integer.valueOf(preset.split("\\|", -1)[0]).intValue(), preset);
                    }
                    editor.commit();
                    ArrayList ids = activity.gpuPresetIds;
                    int newId = ((Integer) ids.get(ids.size() - 1)).intValue();
                    if (newId >= 100) {
                        newId++;
                    } else {
                        newId = 100;
                    }
                    // Fields are the id, the name, then thirteen values: gpuPresetField5 from the
                    // activity and the rest from CameraActivity statics.
                    String newPreset = newId + "|" + name.replace("|", "") + "|" + CameraActivity.gpuGamma + "|" + CameraActivity.gpuContrast + "|" + CameraActivity.gpuCenter + "|" + activity.gpuPresetField5 + "|" + CameraActivity.gpuHeight + "|" + CameraActivity.gpuRed + "|" + CameraActivity.gpuGreen + "|" + CameraActivity.gpuBlue + "|" + CameraActivity.gpuShadows + "|" + CameraActivity.gpuHighlights + "|" + CameraActivity.gpuBlack + "|" + CameraActivity.gpuMiddles + "|" + CameraActivity.gpuBrightness;
                    SharedPreferences.Editor newEditor = activity.gpuPresetPrefs.edit();
                    newEditor.putString("gpu_preset_" + newId, newPreset);
                    newEditor.commit();
                    activity.customGpuPresets.add(newPreset);
                    activity.gpuPresetIds.add(Integer.valueOf(newId));
                    MainActivity.selectedGpuPresetId = newId;
                    MainActivity.selectedGpuPresetSource = 1;
                    activity.presetPanel.refreshPresetList();
                    // Only the GPU family follows the list refresh with onGpuPresetSaved.
                    activity.presetPanel.onGpuPresetSaved();
                } else {
                    ArrayList keys = new ArrayList(activity.presetPrefs.getAll().keySet());
                    // General family, with comparator kind 1; its lists are presetStored and
                    // presetValues.
                    Collections.sort(keys, new PrefKeyOrderComparator((byte) 1));
                    activity.presetStored = new ArrayList<>();
                    activity.presetValues = new ArrayList<>();
                    // Unlike the other families, default ids here come from field 0 of each
                    // default record. Only the records before presetOffset are read. A
                    // non-numeric field 0 throws NumberFormatException.
                    for (int index = 0; index < activity.presetOffset; index++) {
                        // presetRows must hold at least presetOffset entries, or get throws
                        // IndexOutOfBoundsException.
                        activity.presetValues.add(Integer.valueOf(((String) activity.presetRows.get(index)).split("\\|", -1)[0]));
                    }
                    Iterator keyIterator = keys.iterator();
                    int nextId = 100;
                    while (keyIterator.hasNext()) {
                        String key = (String) keyIterator.next();
                        String stored = activity.presetPrefs.getString(key, null);
                        if (stored != null) {
                            String[] parts = stored.split("\\|", -1);
                            String renumbered = String.valueOf(nextId);
                            for (int part = 1; part < parts.length; part++) {
                                renumbered = renumbered + "|" + parts[part];
                            }
                            activity.presetStored.add(renumbered);
                            activity.presetValues.add(Integer.valueOf(nextId));
                            nextId++;
                        }
                    }
                    SharedPreferences.Editor editor = activity.presetPrefs.edit();
                    editor.clear();
                    Iterator presetIterator = activity.presetStored.iterator();
                    while (presetIterator.hasNext()) {
                        String preset = (String) presetIterator.next();
                        editor.putString("preset_" + Integer.valueOf(preset.split("\\|", -1)[0]).intValue(), preset);
                    }
                    editor.commit();
                    ArrayList ids = activity.presetValues;
                    // The same rule with the branches swapped. For example, a last default id of
                    // 150 with nothing stored gives 151, and a last id of 7 gives 100.
                    int newId = ((Integer) ids.get(ids.size() - 1)).intValue();
                    if (newId < 100) {
                        newId = 100;
                    } else {
                        newId++;
                    }
                    // Fields are the id, the name, then fourteen values ending with presetMode;
                    // presetField5 comes from the activity instance.
                    String newPreset = newId + "|" + name.replace("|", "") + "|" + CameraActivity.presetGamma + "|" + CameraActivity.presetContrast + "|" + CameraActivity.presetCenter + "|" + activity.presetField5 + "|" + CameraActivity.presetHeight + "|" + CameraActivity.presetRed + "|" + CameraActivity.presetGreen + "|" + CameraActivity.presetBlue + "|" + CameraActivity.presetShadows + "|" + CameraActivity.presetHighlights + "|" + CameraActivity.presetBlack + "|" + CameraActivity.presetMiddles + "|" + CameraActivity.presetBrightness + "|" + CameraActivity.presetMode;
                    SharedPreferences.Editor newEditor = activity.presetPrefs.edit();
                    newEditor.putString("preset_" + newId, newPreset);
                    newEditor.commit();
                    activity.presetStored.add(newPreset);
                    activity.presetValues.add(Integer.valueOf(newId));
                    // The selection goes to CameraActivity.currentPreset, while the source flag is
                    // set on MainActivity.
                    CameraActivity.currentPreset = newId;
                    MainActivity.selectedPresetSource = 1;
                    // Only this family calls loadDotDensity, and it runs before the list refresh
                    // and onPresetSaved.
                    cameraUiUpdater2.loadDotDensity();
                    activity.presetPanel.refreshPresetList();
                    activity.presetPanel.onPresetSaved();
                }
                return;
            }
            default: {
                String name = this.nameInput.getText().toString();
                // A target that is not a CameraActivity throws ClassCastException here.
                CameraActivity activity = (CameraActivity) this.target;
                Boolean wbPresetFlag = MainActivity.wbPresetFlag;
                ArrayList storedPresets = new ArrayList();
                // Only String values are collected and the keys are ignored, so the order comes
                // from FileComparator kind 4 applied to the records themselves.
                for (Object value : activity.presetStore.getAll().values()) {
                    if (value instanceof String) {
                        storedPresets.add((String) value);
                    }
                }
                Collections.sort(storedPresets, new FileComparator((byte) 4));
                activity.customWbPresets = new ArrayList<>();
                activity.wbPresetIds = new ArrayList<>();
                for (int index = 0; index < activity.defaultWbPresets.size(); index++) {
                    // Default ids come from field 0 of each default record; a non-numeric field
                    // throws NumberFormatException.
                    activity.wbPresetIds.add(Integer.valueOf(((String) activity.defaultWbPresets.get(index)).split("\\|", -1)[0]));
                }
                Iterator presetIterator = storedPresets.iterator();
                while (presetIterator.hasNext()) {
                    String preset = (String) presetIterator.next();
                    int presetId = MainActivity.parsePresetId(preset);
                    // Records with ids below 100 stay out of the custom list but remain in
                    // storage, since nothing is cleared in this branch.
                    if (presetId >= 100) {
                        activity.customWbPresets.add(preset);
                        activity.wbPresetIds.add(Integer.valueOf(presetId));
                    }
                }
                Iterator idIterator = activity.wbPresetIds.iterator();
                // The new id is one past the largest id of at least 100, with a minimum of 100.
                // For example, ids [0, 1, 2, 100, 103] give 104, and defaults alone give 100. Null
                // ids are skipped.
                lastIntValue = 100;
                while (idIterator.hasNext()) {
                    Integer id = (Integer) idIterator.next();
                    if (id != null && id.intValue() >= lastIntValue) {
                        lastIntValue = id.intValue() + 1;
                    }
                }
                // Fields are the id, the name, and the red and blue slider values.
                String newPreset = lastIntValue + "|" + name.replace("|", "") + "|" + CameraActivity.wbRedSlider + "|" + CameraActivity.wbBlueSlider;
                SharedPreferences.Editor editor = activity.presetStore.edit();
                // Existing records keep their keys and ids; only the new key is added.
                editor.putString("wb_preset_" + lastIntValue, newPreset);
                editor.commit();
                activity.customWbPresets.add(newPreset);
                activity.wbPresetIds.add(Integer.valueOf(lastIntValue));
                MainActivity.selectedWbPresetId = lastIntValue;
                activity.wbPresetView.refresh();
                CameraUiUpdater2 uiUpdater = activity.uiUpdater;
                // dirty is reset before the spinner is repopulated with the updated lists.
                uiUpdater.dirty = false;
                uiUpdater.populateSpinner();
                activity.updateWbPresetControls();
                activity.cameraSession.getClass();
                return;
            }
        }
    }
}
