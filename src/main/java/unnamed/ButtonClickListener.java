/*
 * Dispatches a tap on a camera screen button to one of many actions, chosen by the byte given at
 * construction. Most actions forward directly to the owner activity's CameraSettingsController or
 * PresetTextUpdater. A few cycle or toggle static CameraActivity settings in place, then post a UI
 * refresh to the activity handler, schedule work on the shared executor and persist the new value
 * in SettingsStore. Every value read or written lives in the owning CameraActivity or its static
 * fields, and both fields here are final, so the listener keeps no changing state of its own.
 */
package unnamed;

import android.os.Handler;
import android.text.InputFilter;
import android.util.Pair;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import lv.brivirio.mcpro24fps.CameraActivity;
import lv.brivirio.mcpro24fps.CameraSettingsController;

public final class ButtonClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick; values 0 to 28 have explicit cases and every other value
     * falls to the default branch.
     */
    public final byte action;
    /**
     * Activity whose controllers, handler and settings every branch acts on.
     */
    public final CameraActivity owner;

    public ButtonClickListener(CameraActivity cameraActivity, byte b) {
        this.action = b;
        this.owner = cameraActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        byte b = this.action;
        CameraActivity cameraActivity = this.owner;
        switch (b) {
            // Cases 0 to 3 pass every combination of the two changeResolution flags in the order
            // (true,true), (false,true), (true,false), (false,false).
            case 0: {
                Boolean flag = CameraActivity.cameraFlag;
                cameraActivity.cameraSettings.changeResolution(true, true);
                return;
            }
            case 1: {
                Boolean flag = CameraActivity.cameraFlag;
                cameraActivity.cameraSettings.changeResolution(false, true);
                return;
            }
            case 2: {
                Boolean flag = CameraActivity.cameraFlag;
                cameraActivity.cameraSettings.changeResolution(true, false);
                return;
            }
            case 3: {
                Boolean flag = CameraActivity.cameraFlag;
                cameraActivity.cameraSettings.changeResolution(false, false);
                return;
            }
            // Cases 4 and 5 call cycleProportion with opposite arguments, and the pairs 8/9,
            // 10/11, 14/15 and 20/21 do the same for their own settings.
            case 4: {
                Boolean flag = CameraActivity.cameraFlag;
                cameraActivity.cameraSettings.cycleProportion(true);
                return;
            }
            case 5: {
                Boolean flag = CameraActivity.cameraFlag;
                cameraActivity.cameraSettings.cycleProportion(false);
                return;
            }
            // Paired with case 18, which passes false; cases 17 and 19 pair stepExposure the same
            // way.
            case 6: {
                Boolean flag = CameraActivity.cameraFlag;
                cameraActivity.cameraSettings.cycleRawBufferResize(true);
                return;
            }
            case 7: {
                Boolean flag = CameraActivity.cameraFlag;
                cameraActivity.cameraSettings.cycleHistogramType(true, true);
                return;
            }
            case 8: {
                Boolean flag = CameraActivity.cameraFlag;
                cameraActivity.cameraSettings.cycleDesqueeze2(true);
                return;
            }
            case 9: {
                Boolean flag = CameraActivity.cameraFlag;
                cameraActivity.cameraSettings.cycleDesqueeze2(false);
                return;
            }
            case 10: {
                Boolean flag = CameraActivity.cameraFlag;
                cameraActivity.cameraSettings.adjustVideoScale(true);
                return;
            }
            case 11: {
                Boolean flag = CameraActivity.cameraFlag;
                cameraActivity.cameraSettings.adjustVideoScale(false);
                return;
            }
            case 12: {
                Boolean flag = CameraActivity.cameraFlag;
                cameraActivity.cameraSettings.toggleDesqueeze();
                return;
            }
            case 13: {
                Boolean flag = CameraActivity.cameraFlag;
                cameraActivity.cameraSettings.toggleDesqueeze();
                return;
            }
            case 14: {
                Boolean flag = CameraActivity.cameraFlag;
                cameraActivity.cameraSettings.toggleRawMode(false);
                return;
            }
            case 15: {
                Boolean flag = CameraActivity.cameraFlag;
                cameraActivity.cameraSettings.toggleRawMode(true);
                return;
            }
            // Cycles the exposure mode for the current frame rate, then applies it, refreshes the
            // shutter label and the UI, and saves it.
            case 16: {
                Boolean flag = CameraActivity.cameraFlag;
                CameraSettingsController settingsController = cameraActivity.cameraSettings;
                CameraActivity activity = settingsController.activity;
                activity.fpsCache.getClass();
                // Frame rates 120, 240 and 480 leave the exposure mode untouched and skip
                // applying, refreshing and saving entirely.
                if (!CameraActivity.frameRate.equals(120) && !CameraActivity.frameRate.equals(240) && !CameraActivity.frameRate.equals(480)) {
                    // Below 24 fps, mode 0 goes to 1 unless the rate is 1 or lower, mode 1 goes to
                    // 0 at 15 fps and to 2 otherwise, and mode 2 goes to 0. So at 15 fps the cycle
                    // is 0,1,0 and at 20 fps it is 0,1,2,0. These rates match no case in the
                    // switch below, so they change only here.
                    if (CameraActivity.frameRate.intValue() < 24) {
                        if (CameraActivity.exposureMode.equals(0)) {
                            if (CameraActivity.frameRate.intValue() > 1) {
                                CameraActivity.exposureMode = 1;
                            }
                        } else if (CameraActivity.exposureMode.equals(1)) {
                            if (CameraActivity.frameRate.equals(15)) {
                                CameraActivity.exposureMode = 0;
                            } else {
                                CameraActivity.exposureMode = 2;
                            }
                        } else if (CameraActivity.exposureMode.equals(2)) {
                            CameraActivity.exposureMode = 0;
                        }
                    }
                    int intValue = CameraActivity.frameRate;
                    // Each frame rate family cycles the exposure mode in its own order
                    switch (intValue) {
                        // Multiples of 24 up to 96 step through all three modes: 0, 1, 2, back to
                        // 0.
                        case 24:
                        case 48:
                        case 72:
                        case 96:
                            if (CameraActivity.exposureMode.equals(0)) {
                                CameraActivity.exposureMode = 1;
                            } else if (CameraActivity.exposureMode.equals(1)) {
                                CameraActivity.exposureMode = 2;
                            } else if (CameraActivity.exposureMode.equals(2)) {
                                CameraActivity.exposureMode = 0;
                            }
                            break;
                        // Multiples of 25 never land on mode 1: modes 0 and 1 both go to 2, and 2
                        // goes back to 0.
                        case 25:
                        case 50:
                        case 75:
                        case 100:
                            if (CameraActivity.exposureMode.equals(0)) {
                                CameraActivity.exposureMode = 2;
                            } else if (CameraActivity.exposureMode.equals(1)) {
                                CameraActivity.exposureMode = 2;
                            } else if (CameraActivity.exposureMode.equals(2)) {
                                CameraActivity.exposureMode = 0;
                            }
                            break;
                        // Multiples of 30 alternate between 0 and 1; a stored 2 moves to 1.
                        case 30:
                        case 60:
                        case 90:
                            if (CameraActivity.exposureMode.equals(0)) {
                                CameraActivity.exposureMode = 1;
                            } else if (CameraActivity.exposureMode.equals(1)) {
                                CameraActivity.exposureMode = 0;
                            } else if (CameraActivity.exposureMode.equals(2)) {
                                CameraActivity.exposureMode = 1;
                            }
                            break;
                        // Any other rate of 24 or more, such as 29, keeps its mode but is still
                        // applied, shown and saved below.
                        default:
                            break;
                    }
                    // Runs even when the mode did not change, for example at 1 fps with mode 0.
                    settingsController.applyFpsMode();
                    settingsController.updateShutterLabel();
                    Handler handler = activity.handler;
                    // A null handler skips only the UI refresh. A failure while posting is
                    // reported through reportError and printed, and the save below still runs.
                    if (handler != null) {
                        try {
                            handler.post(new ViewUpdateTask3(settingsController, (byte) 19));
                        } catch (Exception e) {
                            activity.reportError(e, new Pair[0]);
                            e.printStackTrace();
                        }
                    }
                    // Nothing is saved once the activity is destroyed. The key is the
                    // switch_exposure_ prefix followed by exposureKey, so each exposureKey keeps
                    // its own stored mode.
                    if (!activity.destroyed) {
                        SettingsStore settingsStore = activity.settingsStore;
                        settingsStore.putIntPref(MathUtils.withPrefix(settingsStore, "switch_exposure_").append(CameraActivity.exposureKey).toString(), CameraActivity.exposureMode);
                        return;
                    }
                    return;
                }
                return;
            }
            case 17: {
                Boolean flag = CameraActivity.cameraFlag;
                cameraActivity.cameraSettings.stepExposure(false);
                return;
            }
            case 18: {
                Boolean flag = CameraActivity.cameraFlag;
                cameraActivity.cameraSettings.cycleRawBufferResize(false);
                return;
            }
            case 19: {
                Boolean flag = CameraActivity.cameraFlag;
                cameraActivity.cameraSettings.stepExposure(true);
                return;
            }
            case 20: {
                Boolean flag = CameraActivity.cameraFlag;
                cameraActivity.cameraSettings.enableAnalysis(true);
                return;
            }
            case 21: {
                Boolean flag = CameraActivity.cameraFlag;
                cameraActivity.cameraSettings.enableAnalysis(false);
                return;
            }
            case 22: {
                Boolean flag = CameraActivity.cameraFlag;
                cameraActivity.cameraSettings.showFilesList();
                return;
            }
            case 23: {
                Boolean flag = CameraActivity.cameraFlag;
                cameraActivity.cameraSettings.resetState();
                return;
            }
            // Toggles clippingBugfix: 1 becomes 0, and any other value, including 0, becomes 1.
            case 24: {
                Boolean flag = CameraActivity.cameraFlag;
                CameraSettingsController settingsController = cameraActivity.cameraSettings;
                CameraActivity activity = settingsController.activity;
                if (CameraActivity.clippingBugfix == 1) {
                    CameraActivity.clippingBugfix = 0;
                } else {
                    CameraActivity.clippingBugfix = 1;
                }
                Handler handler = activity.handler;
                if (handler != null) {
                    try {
                        // The UI refresh with action 13 goes through the handler, while action 14
                        // runs on the shared executor only if that executor has not been shut
                        // down.
                        handler.post(new DelayedUiTask(settingsController, (byte) 13));
                    } catch (Exception e) {
                        activity.reportError(e, new Pair[0]);
                        e.printStackTrace();
                    }
                }
                if (!CameraActivity.executorHolder.executor.isShutdown()) {
                    CameraActivity.executorHolder.execute(new DelayedUiTask(settingsController, (byte) 14));
                }
                SettingsStore settingsStore = activity.settingsStore;
                settingsStore.getClass();
                // Persisted even when neither task could be scheduled, so the stored value follows
                // the static field just set.
                settingsStore.putIntPref("clipping_bugfix", CameraActivity.clippingBugfix);
                return;
            }
            // Follows the same toggle, post, execute and save sequence as case 24, for
            // saturationType with ViewUpdateTask3 actions 17 and 18.
            case 25: {
                Boolean flag = CameraActivity.cameraFlag;
                CameraSettingsController settingsController = cameraActivity.cameraSettings;
                CameraActivity activity = settingsController.activity;
                if (CameraActivity.saturationType == 1) {
                    CameraActivity.saturationType = 0;
                } else {
                    CameraActivity.saturationType = 1;
                }
                Handler handler = activity.handler;
                if (handler != null) {
                    try {
                        handler.post(new ViewUpdateTask3(settingsController, (byte) 17));
                    } catch (Exception e) {
                        activity.reportError(e, new Pair[0]);
                        e.printStackTrace();
                    }
                }
                if (!CameraActivity.executorHolder.executor.isShutdown()) {
                    CameraActivity.executorHolder.execute(new ViewUpdateTask3(settingsController, (byte) 18));
                }
                SettingsStore settingsStore = activity.settingsStore;
                settingsStore.getClass();
                settingsStore.putIntPref("saturation_type", CameraActivity.saturationType);
                return;
            }
            // Does nothing after the activity is destroyed. Otherwise it resets the mode, saves
            // the last menu, shows the overlay (0 is View.VISIBLE) and queues ApplyTask action 6
            // before marking presetLoaded.
            case 26: {
                Boolean flag = CameraActivity.cameraFlag;
                PresetTextUpdater presetTextUpdater = cameraActivity.presetUpdater;
                CameraActivity activity = (CameraActivity) presetTextUpdater.target;
                if (!activity.destroyed) {
                    activity.cameraSettings.applyModeReset(true, false, false, false);
                    activity.cameraSettings.persistLastMenu();
                    activity.overlayView.setVisibility(0);
                    // The task is skipped if executorHolder is null or its executor is shut down,
                    // but presetLoaded is set either way.
                    if (CameraActivity.executorHolder != null && !CameraActivity.executorHolder.executor.isShutdown()) {
                        CameraActivity.executorHolder.execute(new ApplyTask(presetTextUpdater, (byte) 6));
                    }
                    activity.presetLoaded = true;
                    return;
                }
                return;
            }
            case 27: {
                Boolean flag = CameraActivity.cameraFlag;
                cameraActivity.presetUpdater.onAppResumed();
                return;
            }
            // Prompts for a preset description in a dialog; the typed text reaches
            // DialogClickListener only when OK is pressed.
            case 28: {
                Boolean flag = CameraActivity.cameraFlag;
                PresetTextUpdater presetTextUpdater = cameraActivity.presetUpdater;
                presetTextUpdater.getClass();
                CameraActivity activity = (CameraActivity) presetTextUpdater.target;
                FrameLayout layout = new FrameLayout(activity.context);
                // Adds 20 dp of horizontal padding on each side so the field sits inset from the
                // dialog edges.
                layout.setPadding(DisplayUtils.dpToPx(20.0f), 0, DisplayUtils.dpToPx(20.0f), 0);
                final EditText editText = new EditText(activity.context);
                // Input type 1 is InputType.TYPE_CLASS_TEXT, a plain single-line text field, and
                // the filter caps entry at 100 characters.
                editText.setInputType(1);
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
                layout.addView(editText);
                DialogBuilder builder = new DialogBuilder(activity.context);
                builder.setMessage(R.string.enter_preset_description);
                builder.setView(layout);
                builder.setPositiveButton(R.string.ok, new DialogClickListener(presetTextUpdater, editText, (byte) 0));
                builder.setNegativeButton(R.string.cancel, new CancelListener(presetTextUpdater, (byte) 2));
                // A separate CancelListener with the same action 2 is stored as the dialog's
                // cancel listener, so dismissing the dialog without a button behaves like pressing
                // Cancel.
                CancelListener cancelListener = new CancelListener(presetTextUpdater, (byte) 2);
                AlertParams params = (AlertParams) builder.p;
                params.cancelListener = cancelListener;
                builder.show();
                return;
            }
            // Covers action 29 and any other unmatched byte, including negative ones.
            default: {
                Boolean flag = CameraActivity.cameraFlag;
                cameraActivity.cameraSettings.cycleDropFramesMode(true);
                return;
            }
        }
    }
}
