/*
 * Handles check changes for many toggles with one listener class. The type field picks the owner's
 * class and which view ids it answers, and the toggled button's id picks the setting. Most ids
 * copy the checked state into a static flag as 1 or 0 (or true/false), refresh the display tied to
 * that flag, and save the flag under a named preference. One id instead opens a confirmation
 * dialog whose listeners receive this handler and a mode byte, and on the negative and cancel
 * paths also the button. In each flag branch the flag is set before the refresh and save calls,
 * and the save passes the static field rather than isChecked.
 */
package unnamed;

import android.widget.CompoundButton;

import lv.brivirio.mcpro24fps.CameraActivity;
import lv.brivirio.mcpro24fps.CameraSettingsController;
import lv.brivirio.mcpro24fps.DrawInterface;

public final class CheckedChangeHandler implements CompoundButton.OnCheckedChangeListener {
    /**
     * 0 selects CameraActivity as the owner together with its info-bar and delog ids; every other
     * value selects CameraSettingsController and its two recover ids.
     */
    public final byte type;
    /**
     * Cast to the class chosen by type on each event, so an owner of the wrong class throws
     * ClassCastException at the first toggle rather than at construction.
     */
    public final Object owner;

    public CheckedChangeHandler(Object owner, byte type) {
        this.type = type;
        this.owner = owner;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        byte type = this.type;
        Object owner = this.owner;
        switch (type) {
            case 0:
                CameraActivity cameraActivity = (CameraActivity) owner;
                // Ids not listed fall to default and change nothing.
                switch (compoundButton.getId()) {
                    case 2131231048:
                        // A change of this option is only applied after it is confirmed in a dialog
                        if (isChecked) {
                            // The dialog opens only when the new state differs from the stored
                            // flag. Checking while dialogOptionEnabled is false opens it with mode
                            // 0 listeners; checking while it is already true just breaks out.
                            if (!CameraActivity.dialogOptionEnabled) {
                                DialogBuilder dialogBuilder = new DialogBuilder(cameraActivity.context);
                                dialogBuilder.setMessage(2131689730);
                                dialogBuilder.setTitle(2131689729);
                                // The positive listener gets only this handler and mode 0, not the
                                // button.
                                dialogBuilder.setPositiveButton(2131690456, new PositiveClickListener(this, (byte) 0));
                                // The negative listener is also given the button, so that path has
                                // the toggle that opened the dialog.
                                dialogBuilder.setNegativeButton(2131690189, new NegativeClickListener(this, compoundButton, (byte) 0));
                                // A second instance with the same arguments serves as the cancel
                                // listener, so dismissing the dialog without pressing a button
                                // takes the same path as the negative button.
                                NegativeClickListener cancelListener = new NegativeClickListener(this, compoundButton, (byte) 0);
                                // The builder's p is cast to AlertParams so the cancel listener
                                // and icon can be set directly, which the setter calls above do
                                // not cover.
                                AlertParams params = (AlertParams) dialogBuilder.p;
                                params.cancelListener = cancelListener;
                                // The warning icon is the platform alert drawable, loaded through
                                // the dialog's own context.
                                params.icon = params.context.getDrawable(android.R.drawable.ic_dialog_alert);
                                dialogBuilder.show();
                                // This break leaves the id switch, and the return after it ends
                                // the call.
                                break;
                            }
                        } else if (CameraActivity.dialogOptionEnabled) {
                            DialogBuilder dialogBuilder2 = new DialogBuilder(cameraActivity.context);
                            dialogBuilder2.setMessage(2131689730);
                            dialogBuilder2.setTitle(2131689729);
                            dialogBuilder2.setPositiveButton(2131690456, new PositiveClickListener(this, (byte) 1));
                            dialogBuilder2.setNegativeButton(2131690189, new NegativeClickListener(this, compoundButton, (byte) 1));
                            NegativeClickListener cancelListener2 = new NegativeClickListener(this, compoundButton, (byte) 1);
                            AlertParams params2 = (AlertParams) dialogBuilder2.p;
                            params2.cancelListener = cancelListener2;
                            params2.icon = params2.context.getDrawable(android.R.drawable.ic_dialog_alert);
                            dialogBuilder2.show();
                            break;
                        }
                        // Reached when the checked state already matches dialogOptionEnabled;
                        // nothing is shown or saved.
                        break;
                    case 2131230814:
                        if (isChecked) {
                            // Stored as 1 or 0 because it is saved with putIntPref; each show_info
                            // id below repeats this pattern with its own flag and key.
                            CameraActivity.showInfoAkbps = 1;
                        } else {
                            CameraActivity.showInfoAkbps = 0;
                        }
                        // Each show_info case runs its own refresh call first and refreshInfoBar
                        // second.
                        cameraActivity.refreshAudioInfo();
                        cameraActivity.refreshInfoBar();
                        // The preference key mirrors the flag name, and the value is the static
                        // field just set; for example, unchecking saves 0 under show_info_akbps.
                        cameraActivity.settings.putIntPref("show_info_akbps", CameraActivity.showInfoAkbps);
                        break;
                    case 2131230815:
                        if (isChecked) {
                            CameraActivity.showInfoAlevel = 1;
                        } else {
                            CameraActivity.showInfoAlevel = 0;
                        }
                        cameraActivity.refreshAudioInfo();
                        cameraActivity.refreshInfoBar();
                        cameraActivity.settings.putIntPref("show_info_alevel", CameraActivity.showInfoAlevel);
                        break;
                    case 2131230816:
                        if (isChecked) {
                            CameraActivity.showInfoAsource = 1;
                        } else {
                            CameraActivity.showInfoAsource = 0;
                        }
                        cameraActivity.refreshAudioInfo();
                        cameraActivity.refreshInfoBar();
                        cameraActivity.settings.putIntPref("show_info_asource", CameraActivity.showInfoAsource);
                        break;
                    case 2131230817:
                        if (isChecked) {
                            CameraActivity.showInfoAswap = 1;
                        } else {
                            CameraActivity.showInfoAswap = 0;
                        }
                        cameraActivity.refreshAudioInfo();
                        cameraActivity.refreshInfoBar();
                        cameraActivity.settings.putIntPref("show_info_aswap", CameraActivity.showInfoAswap);
                        break;
                    case 2131230818:
                        if (isChecked) {
                            CameraActivity.showInfoBitdepth = 1;
                        } else {
                            CameraActivity.showInfoBitdepth = 0;
                        }
                        // Bit depth, codec, fps, Mbps and resolution refresh through
                        // the status refresh. Audio, curve and white-balance items use their own
                        // refresh calls instead.
                        cameraActivity.refreshStatus();
                        cameraActivity.refreshInfoBar();
                        cameraActivity.settings.putIntPref("show_info_bitdepth", CameraActivity.showInfoBitdepth);
                        break;
                    case 2131230819:
                        if (isChecked) {
                            CameraActivity.showInfoCodec = 1;
                        } else {
                            CameraActivity.showInfoCodec = 0;
                        }
                        cameraActivity.refreshStatus();
                        cameraActivity.refreshInfoBar();
                        cameraActivity.settings.putIntPref("show_info_codec", CameraActivity.showInfoCodec);
                        break;
                    case 2131230820:
                        if (isChecked) {
                            CameraActivity.showInfoCurve = 1;
                        } else {
                            CameraActivity.showInfoCurve = 0;
                        }
                        ((DrawInterface) cameraActivity.curveOverlay).requestRedraw();
                        cameraActivity.refreshInfoBar();
                        cameraActivity.settings.putIntPref("show_info_curve", CameraActivity.showInfoCurve);
                        break;
                    case 2131230821:
                        if (isChecked) {
                            CameraActivity.showInfoFps = 1;
                        } else {
                            CameraActivity.showInfoFps = 0;
                        }
                        cameraActivity.refreshStatus();
                        cameraActivity.refreshInfoBar();
                        cameraActivity.settings.putIntPref("show_info_fps", CameraActivity.showInfoFps);
                        break;
                    case 2131230822:
                        if (isChecked) {
                            CameraActivity.showInfoGpuCurve = 1;
                        } else {
                            CameraActivity.showInfoGpuCurve = 0;
                        }
                        ((DrawInterface) cameraActivity.curveOverlay).requestRedraw();
                        cameraActivity.refreshInfoBar();
                        cameraActivity.settings.putIntPref("show_info_gpu_curve", CameraActivity.showInfoGpuCurve);
                        break;
                    case 2131230823:
                        if (isChecked) {
                            CameraActivity.showInfoMbps = 1;
                        } else {
                            CameraActivity.showInfoMbps = 0;
                        }
                        cameraActivity.refreshStatus();
                        cameraActivity.refreshInfoBar();
                        cameraActivity.settings.putIntPref("show_info_mbps", CameraActivity.showInfoMbps);
                        break;
                    case 2131230824:
                        if (isChecked) {
                            CameraActivity.showInfoResolution = 1;
                        } else {
                            CameraActivity.showInfoResolution = 0;
                        }
                        cameraActivity.refreshStatus();
                        cameraActivity.refreshInfoBar();
                        cameraActivity.settings.putIntPref("show_info_resolution", CameraActivity.showInfoResolution);
                        break;
                    case 2131230825:
                        if (isChecked) {
                            CameraActivity.showInfoWb = 1;
                        } else {
                            CameraActivity.showInfoWb = 0;
                        }
                        cameraActivity.refreshWbInfo();
                        cameraActivity.refreshInfoBar();
                        cameraActivity.settings.putIntPref("show_info_wb", CameraActivity.showInfoWb);
                        break;
                    case 2131232276:
                        if (isChecked) {
                            // Unlike the show_info flags, this one is a boolean and is saved with
                            // putBooleanPref.
                            CameraActivity.gpuPresetDelog = true;
                        } else {
                            CameraActivity.gpuPresetDelog = false;
                        }
                        SettingsStore settingsStore = cameraActivity.settingsStore;
                        // The key joins the gpu_preset_delog_ prefix with the current gpuPreset,
                        // so each GPU preset keeps its own delog flag. The write goes to
                        // settingsStore rather than the settings object that the show_info flags
                        // use.
                        settingsStore.putBooleanPref(MathUtils.builderFor(settingsStore, "gpu_preset_delog_").append(CameraActivity.gpuPreset).toString(), CameraActivity.gpuPresetDelog);
                        // The GPU preset is reloaded and the preview refreshed so the new delog flag is
                        // applied, and the layout is refreshed only after that.
                        ((PresetTextUpdater) cameraActivity.presetUpdater).refreshPresetUnlessRaw();
                        cameraActivity.refreshLayout();
                        break;
                    default:
                        break;
                }
                // Returning here keeps type 0 from falling through into the
                // CameraSettingsController branch below.
                return;
            default:
                // Any type other than 0 lands here. The flags stay static on
                // CameraSettingsController, while the preview, settings and controls come from its
                // activity.
                CameraActivity activity = ((CameraSettingsController) owner).activity;
                switch (compoundButton.getId()) {
                    case 2131231441:
                        if (isChecked) {
                            // levelOneEnabled is held as an object rather than a primitive, which
                            // is why it is compared with equals(1) below.
                            CameraSettingsController.levelOneEnabled = 1;
                        } else {
                            CameraSettingsController.levelOneEnabled = 0;
                        }
                        // The preview refresh runs after the static flag is updated so the preset uses
                        // the new value. The dependent control is enabled only while the flag
                        // equals 1.
                        ((CameraUiUpdater2) activity.uiUpdater).refreshPreview(true);
                        // Saved under lut_preset_brightness_recover after the preview refresh,
                        // with the same 1 or 0 value.
                        activity.settings.putIntPref("lut_preset_brightness_recover", CameraSettingsController.levelOneEnabled);
                        // equals(1) compares against a boxed 1, so a flag of 1 enables
                        // brightnessRecoverControl and 0 disables it.
                        if (CameraSettingsController.levelOneEnabled.equals(1)) {
                            activity.brightnessRecoverControl.setEnabled(true);
                            // This break and the returns in the shadows case both end the call,
                            // since nothing follows the switch.
                            break;
                        } else {
                            activity.brightnessRecoverControl.setEnabled(false);
                            break;
                        }
                    case 2131231454:
                        if (isChecked) {
                            CameraSettingsController.levelTwoEnabled = 1;
                        } else {
                            CameraSettingsController.levelTwoEnabled = 0;
                        }
                        ((CameraUiUpdater2) activity.uiUpdater).refreshPreview(true);
                        activity.settings.putIntPref("lut_preset_shadows_recover", CameraSettingsController.levelTwoEnabled);
                        if (CameraSettingsController.levelTwoEnabled.equals(1)) {
                            activity.shadowsRecoverControl.setEnabled(true);
                            return;
                        } else {
                            activity.shadowsRecoverControl.setEnabled(false);
                            return;
                        }
                    default:
                        // Other ids are ignored.
                        return;
                }
        }
    }
}
