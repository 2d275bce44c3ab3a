/*
 * Routes a button tap to one camera action, picked by the byte code given at construction. Most
 * branches read CameraActivity.cachedFlag and then make a single call on the activity's
 * CameraSettingsController. Case 5 works through the activity's updater and its views. Case 3 runs
 * a guarded mode change: it posts a UI action, may start a mode or reset it and post a task, and
 * ends by refreshing recording and capture state. Codes 0 to 28 have their own branch, and every
 * other value, negatives included, goes to default.
 */
package unnamed;

import android.os.Handler;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import lv.brivirio.mcpro24fps.CameraActivity;
import lv.brivirio.mcpro24fps.CameraSettingsController;

/**
 * The same class serves many buttons; only the stored code tells them apart, so several codes lead
 * to identical calls.
 */
public final class ActionClickListener3 implements android.view.View.OnClickListener {
    
    /**
     * Chooses the switch branch in onClick; it is fixed for the life of the listener.
     */
    public final byte actionId;
    /**
     * Every branch dereferences this, so a null owner makes any click throw.
     */
    public final CameraActivity owner;

    /**
     * Both values are stored as given, with no range check on the code.
     */
    public ActionClickListener3(CameraActivity activity, byte actionId) {
        this.actionId = actionId;
        this.owner = activity;
    }

    @Override
    public final void onClick(View view) {
        byte id = this.actionId;
        CameraActivity activity = this.owner;

        switch (id) {
            case 0:
                Boolean unused6 = CameraActivity.cachedFlag;
                activity.settings.enterPreviewMode();
                break;
            case 1:
                Boolean unused5 = CameraActivity.cachedFlag;
                activity.settings.toggleQuantizationType();
                break;
            case 2:
                Boolean unused4 = CameraActivity.cachedFlag;
                activity.settings.startRecording();
                break;
            case 3:
                Boolean unused3 = CameraActivity.cachedFlag;
                // The owner's busy flag is checked first, then the controller's own activity
                // reference with active3 and flagI; if any is true, the click does nothing.
                if (!activity.busy) {
                    CameraSettingsController cameraSettings = activity.settings;
                    CameraActivity cameraActivity = cameraSettings.activity;
                    if (!cameraActivity.busy && !cameraSettings.active3 && !cameraSettings.flagI) {
                        // Click handlers run on the UI thread, where runOnUiThread runs the action
                        // at once, so action 29 is done before the mode logic below.
                        cameraActivity.hostActivity.runOnUiThread(new MainFragmentAction(cameraActivity, (byte) 29));
                        
                        // In raw format, mode 3 is turned back into 0, so it takes the photo
                        // branch. modeIndex must be non-null, or these calls
                        // throw.
                        if (CameraActivity.videoCodec.equals("raw") && CameraActivity.modeIndex.equals(3)) {
                            CameraActivity.modeIndex = 0;
                        }
                        
                        // The mode reset below only runs when the matching mode button was already selected
                        modeChange:
                        {
                            // Each known mode checks its own button: 0 uses previewButton, 1 and 2
                            // share captureButton, and 3 uses recordButton; an unselected button
                            // starts that mode and skips the reset.
                            switch (CameraActivity.modeIndex) {
                                case 0:
                                    if (!cameraActivity.previewButton.isSelected()) {
                                        cameraSettings.startPhotoMode();
                                        cameraActivity.modeButton.setSelected(true);
                                        cameraSettings.refreshUi();
                                        cameraSettings.updateMenuState();
                                        break modeChange;
                                    }
                                    // A plain break leaves only the switch, so control reaches the
                                    // reset after it, while break modeChange skips that reset.
                                    break;
                                case 1:
                                case 2:
                                    // Modes 1 and 2 both go through startCapture.
                                    if (!cameraActivity.captureButton.isSelected()) {
                                        cameraSettings.startCapture();
                                        cameraActivity.modeButton.setSelected(true);
                                        cameraSettings.refreshUi();
                                        cameraSettings.updateMenuState();
                                        break modeChange;
                                    }
                                    break;
                                case 3:
                                    if (!cameraActivity.recordButton.isSelected()) {
                                        cameraSettings.startRecording();
                                        cameraActivity.modeButton.setSelected(true);
                                        cameraSettings.refreshUi();
                                        cameraSettings.updateMenuState();
                                        break modeChange;
                                    }
                                    break;
                                // Any other index, for example 4, only selects the mode button and
                                // refreshes, without starting a mode or resetting.
                                default:
                                    cameraActivity.modeButton.setSelected(true);
                                    cameraSettings.refreshUi();
                                    cameraSettings.updateMenuState();
                                    break modeChange;
                            }
                            
                            // The reset runs with every flag false and is followed by UI task 18
                            // when a handler exists.
                            cameraSettings.applyModeReset(false, false, false, false);
                            Handler handler = cameraActivity.uiHandler;
                            // With no handler, the reset still happens but no task is posted.
                            if (handler != null) {
                                try {
                                    handler.post(new CameraUiTask(cameraSettings, (byte) 18));
                                } catch (Exception e) {
                                    Pair[] pairs = new Pair[0];
                                    cameraActivity.showError(e, pairs);
                                    e.printStackTrace();
                                }
                            }
                        }
                        
                        // Runs on every path out of the labelled block, whether a mode was started
                        // or reset, before the recording and capture states are refreshed.
                        cameraActivity.finishModeChange();
                        cameraSettings.refreshRecordingState();
                        cameraSettings.refreshCaptureState();
                    }
                }
                break;
            case 4:
                Boolean unused10 = CameraActivity.cachedFlag;
                activity.settings.setupSeekValues();
                break;
            case 5:
                Boolean unused8 = CameraActivity.cachedFlag;
                CameraUiUpdater2 updater = activity.updater;
                CameraActivity act = updater.activity;
                // The whole sequence depends on cameraReady; while it is false, the tap is
                // ignored.
                if (act.settings.cameraReady) {
                    CameraActivity.selectedIndex = 0;
                    act.leftPanel.setVisibility(View.GONE);
                    updater.lockAwb();
                    act.resetLayout();
                    act.seekController.resetState();
                    // Capture starts only after the selection index, panel, white balance lock,
                    // layout and seek state have been reset.
                    act.settings.startCapture();
                    act.tabGroup.dispatchSetSelected(false);
                    
                    // findViewWithTag returns null when no view has this tag, so the null check
                    // just skips the highlight.
                    Button wbBtn = (Button) act.buttonContainer.findViewWithTag("wb_list_button_0");
                    if (wbBtn != null) wbBtn.setSelected(true);
                    
                    // The host refresh comes last, so it sees all the state changed above.
                    act.hostActivity.refreshActivity();
                }
                break;
            case 6:
                Boolean unused13 = CameraActivity.cachedFlag;
                // Cases 6 to 10 pick option code minus 5; code 8, for example, selects option 3.
                activity.settings.setSelectedOption(1);
                break;
            case 7:
                Boolean unused28 = CameraActivity.cachedFlag;
                activity.settings.setSelectedOption(2);
                break;
            case 8:
                Boolean unused27 = CameraActivity.cachedFlag;
                activity.settings.setSelectedOption(3);
                break;
            case 9:
                Boolean unused26 = CameraActivity.cachedFlag;
                activity.settings.setSelectedOption(4);
                break;
            case 10:
                Boolean unused25 = CameraActivity.cachedFlag;
                activity.settings.setSelectedOption(5);
                break;
            case 11:
                Boolean unused7 = CameraActivity.cachedFlag;
                // Curve modes are not in code order: 11 sets 2, 13 sets 1 and 14 sets 3, while 12
                // repeats case 1's quantization toggle.
                activity.settings.setGpuCurveMode(2);
                break;
            case 12:
                Boolean unused1 = CameraActivity.cachedFlag;
                activity.settings.toggleQuantizationType();
                break;
            case 13:
                Boolean unused15 = CameraActivity.cachedFlag;
                activity.settings.setGpuCurveMode(1);
                break;
            case 14:
                Boolean unused16 = CameraActivity.cachedFlag;
                activity.settings.setGpuCurveMode(3);
                break;
            case 15:
                Boolean unused21 = CameraActivity.cachedFlag;
                CameraSettingsController panelSettings = activity.settings;
                // Cases 15 to 18 do the same thing; the clicked view's id is what tells the
                // controller which panel is meant.
                panelSettings.onPanelToggle(view.getId());
                break;
            case 16:
                Boolean unused18 = CameraActivity.cachedFlag;
                CameraSettingsController panelSettings2 = activity.settings;
                panelSettings2.onPanelToggle(view.getId());
                break;
            case 17:
                Boolean unused17 = CameraActivity.cachedFlag;
                CameraSettingsController panelSettings3 = activity.settings;
                panelSettings3.onPanelToggle(view.getId());
                break;
            case 18:
                Boolean unused19 = CameraActivity.cachedFlag;
                CameraSettingsController panelSettings4 = activity.settings;
                panelSettings4.onPanelToggle(view.getId());
                break;
            case 19:
                Boolean unused22 = CameraActivity.cachedFlag;
                CameraSettingsController viewSettings = activity.settings;
                // Cases 19 to 22 and 24 pass the view id to toggleViewPanel in the same way; case
                // 23 between them toggles raw debayering instead.
                viewSettings.toggleViewPanel(view.getId());
                break;
            case 20:
                Boolean unused20 = CameraActivity.cachedFlag;
                CameraSettingsController viewSettings2 = activity.settings;
                viewSettings2.toggleViewPanel(view.getId());
                break;
            case 21:
                Boolean unused29 = CameraActivity.cachedFlag;
                CameraSettingsController viewSettings3 = activity.settings;
                viewSettings3.toggleViewPanel(view.getId());
                break;
            case 22:
                Boolean unused31 = CameraActivity.cachedFlag;
                CameraSettingsController viewSettings4 = activity.settings;
                viewSettings4.toggleViewPanel(view.getId());
                break;
            case 23:
                Boolean unused23 = CameraActivity.cachedFlag;
                activity.settings.toggleRawDebayer();
                break;
            case 24:
                Boolean unused9 = CameraActivity.cachedFlag;
                CameraSettingsController viewSettings5 = activity.settings;
                viewSettings5.toggleViewPanel(view.getId());
                break;
            case 25:
                Boolean unused24 = CameraActivity.cachedFlag;
                activity.settings.scanBondedDevices();
                break;
            case 26:
                Boolean unused12 = CameraActivity.cachedFlag;
                // Cases 26 to 28 select tab code minus 26, so 26 gives tab 0 and 28 gives tab 2.
                activity.settings.selectTab(0);
                break;
            case 27:
                Boolean unused11 = CameraActivity.cachedFlag;
                activity.settings.selectTab(1);
                break;
            case 28:
                Boolean unused2 = CameraActivity.cachedFlag;
                activity.settings.selectTab(2);
                break;
            default:
                Boolean unused14 = CameraActivity.cachedFlag;
                // Code 29 and any code without its own case, such as 100 or a negative byte, cycle
                // constant fps with true.
                activity.settings.cycleConstantFps(true);
                break;
        }
    }
}
