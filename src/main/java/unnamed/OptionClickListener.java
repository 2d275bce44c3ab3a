/*
 * Handles a tap on one option button in the camera settings panel: actionType picks the option
 * group and presetIndex is the value tapped. Groups 0 to 4 only move the highlight and record the
 * value in a static field of CameraSettingsController. Group 5 scrolls to the do-not-disturb row,
 * relabels it, saves the mode and may open the notification policy access screen. Any other
 * actionType sets the audio source: it checks audio permissions, then scrolls, restarts capture
 * when the source changes, saves it and highlights the matching button.
 */
package unnamed;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.media.AudioManager;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;
import lv.brivirio.mcpro24fps.CameraActivity;
import lv.brivirio.mcpro24fps.CameraSettingsController;

public final class OptionClickListener implements View.OnClickListener {

    // Selects which option group this click belongs to
    public final byte actionType;

    // Option value applied by this click
    public final int presetIndex;

    // Controller that owns the settings panel
    public final CameraSettingsController host;

    /**
     * The host must be non-null, because every branch of onClick reads host.activity.
     */
    public OptionClickListener(CameraSettingsController host, int presetIndex, byte actionType) {
        this.actionType = actionType;
        this.host = host;
        this.presetIndex = presetIndex;
    }

    @Override
    public final void onClick(View view) {
        String selectedKey;
        Button hintTarget;
        // Cases 0 and 1 share one branch, as do 2 and 4, so values 0 to 5 give four groups and
        // every other value falls to the audio-source branch.
        switch (actionType) {
            case 0:
            case 1:
                // The key is the group prefix plus presetIndex, so presetIndex 3 gives
                // "lut_preset_to_3".
                selectedKey = "lut_preset_to_" + presetIndex;
                CameraSettingsController.updateSelection(host.activity.lutPresetTo, selectedKey);
                // These are static fields, so the value is shared by all listeners and outlives
                // this instance.
                CameraSettingsController.cachedInteger = presetIndex;
                break;

            case 2:
            case 4:
                selectedKey = "lut_preset_to_gamut_" + presetIndex;
                CameraSettingsController.updateSelection(host.activity.lutPresetToGamut, selectedKey);
                CameraSettingsController.lastFpsValue = presetIndex;
                break;

            case 3:
                selectedKey = "lut_preset_from_gamut_" + presetIndex;
                CameraSettingsController.updateSelection(host.activity.lutPresetFromGamut, selectedKey);
                CameraSettingsController.lastHdrMode = presetIndex;
                break;

            case 5: // do-not-disturb: presetIndex == 1 enables, anything else stores -1
                CameraActivity act = host.activity;

                // scroll the panel so the do-not-disturb label is in view
                ScrollView settingsScrollView = act.dndScroll;
                View scrollTarget = act.dndLabel;
                Point scrollDest = new Point();
                CameraSettingsController.accumulateOffset(settingsScrollView, scrollTarget.getParent(), scrollTarget, scrollDest);
                // accumulateOffset writes the label's offset into scrollDest, and 2 dp is
                // subtracted from its y so the scroll stops slightly short of the label.
                int scrollY = scrollDest.y - DisplayUtils.dpToPx(2.0f);
                settingsScrollView.smoothScrollTo(0, scrollY);

                host.hideAdIndicator();

                Integer dndMode = (presetIndex == 1) ? 1 : -1;
                // The mode goes into the static field first. The label, the preference and the tag
                // lookup below all read it back from there, so the three always agree.
                CameraSettingsController.pendingFocus = dndMode;

                TextView dndLabel = act.dndLabel;
                // The label shows one string resource when the mode is 1 and another when it is
                // -1.
                int dndResId = (CameraSettingsController.pendingFocus == 1)
                    ? 2131689775
                    : 2131690195;
                dndLabel.setText(act.resources.getString(dndResId));

                act.settingsStore.putIntPref("do_not_disturb", CameraSettingsController.pendingFocus);

                // when enabling, open the notification policy access settings if access is not granted
                if (CameraSettingsController.pendingFocus == 1) {
                    Context hostContext = act.hostActivity;
                    NotificationManager nm;
                    // Because of short-circuiting, a null context or a missing NotificationManager
                    // counts as not granted, and the settings screen is opened.
                    boolean policyGranted = (hostContext != null)
                        && ((nm = (NotificationManager) hostContext.getSystemService("notification")) != null)
                        && nm.isNotificationPolicyAccessGranted();
                    if (!policyGranted) {
                        // setZoomLevel(9) runs before the launch. If startActivity throws, for
                        // example when no activity handles the intent, an "Error" toast is shown
                        // and the click continues.
                        host.setZoomLevel(9);
                        Intent policySettings = new Intent("android.settings.NOTIFICATION_POLICY_ACCESS_SETTINGS");
                        try {
                            act.startActivity(policySettings);
                        } catch (Exception e) {
                            act.showToast(0, "Error");
                        }
                    }
                }

                // mark the matching button of the group as selected
                int selectedId = CameraSettingsController.pendingFocus;
                // Tags look like "do_not_disturb_1" or "do_not_disturb_-1". If no child carries
                // the tag, the current highlight is left as it is.
                hintTarget = act.dndGroup.findViewWithTag("do_not_disturb_" + String.valueOf(selectedId));
                if (hintTarget != null) {
                    android.view.ViewGroup dndRadioGroup = act.dndGroup;
                    // The whole group is cleared first, so only the tagged button ends up
                    // highlighted.
                    dndRadioGroup.dispatchSetSelected(false);
                    hintTarget.setSelected(true);
                }
                break;

            default: // audio source; a value above -1 needs the required permissions first
                act = host.activity;

                // A presetIndex of -1 or below skips the permission check entirely.
                if (presetIndex > -1) {
                    String[] requiredPerms = CameraActivity.AUDIO_PERMISSIONS;
                    boolean hasPerms = host.hasPermissions(requiredPerms);
                    if (!hasPerms) {
                        host.resetHintIcon();
                        // When nonGrantedAudioCount is above 1, the user is sent to the app's
                        // settings page; otherwise the launcher requests the permissions. Both
                        // paths return, so this click changes nothing else.
                        if (CameraActivity.nonGrantedAudioCount > 1) {
                            CameraSettingsController.openAppSettings(act.appContext);
                            return;
                        } else {
                            host.launcher.launch(requiredPerms, null);
                            return;
                        }
                    }
                }

                // scroll to the audio section, then switch the audio source
                ScrollView audioScrollView = act.audioScroll;
                View audioTarget = act.audioAnchor;
                Point audioScrollDest = new Point();
                CameraSettingsController.accumulateOffset(audioScrollView, audioTarget.getParent(), audioTarget, audioScrollDest);
                int audioScrollY = audioScrollDest.y - DisplayUtils.dpToPx(2.0f);
                audioScrollView.smoothScrollTo(0, audioScrollY);
                host.resetHintIcon();

                // This is true only when extraPresets is empty and presetIndex differs from the
                // current source. Tapping the active source, or tapping while extraPresets has
                // entries, skips the switch but still re-highlights and refreshes.
                boolean securedOff = act.settingsController.extraPresets.isEmpty() && !CameraActivity.audioSource.equals(presetIndex);

                if (securedOff) {
                    act.prepareAudioSwitch();
                    // The old source is kept to decide below whether SCO must be stopped or
                    // capture reopened.
                    Integer oldSource = CameraActivity.audioSource;
                    CameraActivity.audioSource = presetIndex;
                    Integer bluetoothSource = 4;

                    // Example: going from 0 to 4 releases the source and restarts capture, while
                    // going from 4 to 2 stops SCO first and then restarts.
                    if (CameraActivity.audioSource.equals(bluetoothSource)) {
                        // switching to source 4: restart capture unless it was already selected
                        if (!oldSource.equals(bluetoothSource)) {
                            act.releaseAudioSource();
                            // previousAudioState is taken just before each restart, after the old
                            // source has been released or SCO has been stopped.
                            CameraActivity.previousAudioState = act.captureAudioState();
                            act.restartAudioCapture();
                        }
                    } else {
                        // switching away from source 4: stop Bluetooth SCO before reopening capture
                        if (oldSource.equals(bluetoothSource)) {
                            act.settingsController.unregisterReceiverSafely();
                            CameraSettingsController ctrl = act.settingsController;
                            AudioManager audioMgr = ctrl.activity.audioManager;
                            // When audioManager is null, SCO is left untouched but capture still
                            // restarts below.
                            if (audioMgr != null) {
                                audioMgr.setBluetoothScoOn(false);
                                ctrl.activity.audioManager.stopBluetoothSco();
                            }
                        }
                        CameraActivity.previousAudioState = act.captureAudioState();
                        act.restartAudioCapture();
                    }

                    act.hostActivity.runOnUiThread(new UiActionRunnable(act, (byte) 7));
                    act.refreshControls();
                    act.hostActivity.runOnUiThread(new UiActionRunnable(act, (byte) 10));
                    act.settingsController.postToUiThread2();
                    act.settingsController.updateStatusOnUi();

                    SettingsStore sp = act.settingsStore;
                    // The new source is saved only after capture has restarted and the UI calls
                    // above have been made.
                    sp.putIntPref("audiosource", CameraActivity.audioSource);
                }

                // mark the matching button of the group as selected
                int audioSelectedId = CameraActivity.audioSource;
                // The tag uses the current audioSource, not presetIndex, so when no switch
                // happened the highlight goes back to the active source.
                hintTarget = act.audioGroup.findViewWithTag("audio_source_" + String.valueOf(audioSelectedId));
                if (hintTarget != null) {
                    android.view.ViewGroup audioRadioGroup = act.audioGroup;
                    audioRadioGroup.dispatchSetSelected(false);
                    hintTarget.setSelected(true);
                }

                // This runs on every path that reaches the end of the branch, including when the
                // source did not change.
                host.updateUiLater();
                break;
        }
    }
}
