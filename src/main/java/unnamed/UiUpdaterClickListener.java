package unnamed;

import android.content.DialogInterface;

import lv.brivirio.mcpro24fps.CameraActivity;

/**
 * The buttons of the preset dialogs of the open panel (activity.mode: 3 image, 2 noise, 1 GPU,
 * anything else the main presets). Action 2 deletes the chosen user preset, whose id is 100 or
 * more, and goes back to preset 0; action 4 asks for a name to save the settings as a new preset.
 * Actions 0, 1 and 3 only close the dialog, which the button does itself.
 */
public final class UiUpdaterClickListener implements DialogInterface.OnClickListener {
    public final byte action;
    public final CameraUiUpdater2 owner;

    public UiUpdaterClickListener(CameraUiUpdater2 owner, byte action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        CameraActivity activity = this.owner.activity;
        switch (this.action) {
            case 2:
                if (activity.mode.equals(3)) {
                    activity.imagePresetPrefs.edit().remove("image_preset_" + CameraActivity.imagePresetId).commit();
                    CameraActivity.imagePresetId = 0;
                    this.owner.loadImagePreset();
                } else if (activity.mode.equals(2)) {
                    activity.nrPresetPrefs.edit().remove("nr_preset_" + CameraActivity.nrPresetId).commit();
                    CameraActivity.nrPresetId = 0;
                    this.owner.loadNoiseReductionPreset();
                } else if (activity.mode.equals(1)) {
                    activity.gpuPresetPrefs.edit().remove("gpu_preset_" + CameraActivity.currentGpuPreset).commit();
                    CameraActivity.currentGpuPreset = 0;
                    ((PresetTextUpdater) activity.presetUpdater).refreshPresetUnlessRaw();
                } else {
                    activity.presetPrefs.edit().remove("preset_" + CameraActivity.currentPreset).commit();
                    CameraActivity.currentPreset = 0;
                    ((PresetTextUpdater) activity.presetUpdater).loadPresetValues();
                }
                activity.refreshPresetPanels();
                return;
            case 4:
                this.owner.showInputDialog();
                return;
            default:
                return;
        }
    }
}
