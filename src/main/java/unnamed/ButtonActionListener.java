/*
 * Routes a click to one of many camera-screen actions chosen by a byte code fixed at construction,
 * so one listener class serves every button. Most codes forward a boolean or a toggle to the
 * activity's CameraSettingsController or to the activity itself. Codes 2 and 3 open confirmation
 * dialogs whose buttons hand further action codes to UiUpdaterClickListener, and code 4 reloads
 * the preset for the current mode. Code 5 opens or closes the button-mapping panel and builds its
 * rows from JSON once. Codes 7 and 9 to 11 drive a key-capture edit of one row through flags and
 * captured codes kept on the controller, so their effect depends on which earlier click set that
 * state.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.text.InputFilter;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Spinner;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import lv.brivirio.mcpro24fps.CameraActivity;
import lv.brivirio.mcpro24fps.CameraSettingsController;

/**
 * Each instance is bound to one activity and one action code, so several views given the same code
 * behave identically.
 */
public final class ButtonActionListener implements View.OnClickListener {
    /**
     * Selects the switch branch in onClick; values without their own case, including negative
     * bytes, fall to the default branch.
     */
    public final byte action;
    /**
     * Activity whose settings controller, updaters and views the branches work on.
     */
    public final CameraActivity activity;

    public ButtonActionListener(CameraActivity cameraActivity, byte b) {
        this.action = b;
        this.activity = cameraActivity;
    }

    @Override
    public final void onClick(View view) {
        // Both fields are copied to locals once, and every case ends in a return, so exactly one
        // action runs per click.
        byte b = this.action;
        CameraActivity cameraActivity = this.activity;
        Boolean bool = CameraActivity.sharedFlag;
        switch (b) {
            case 0:
                // Codes 0 and 1 are a pair that pass true and false to the same controller method;
                // 12/13, 14/15, 21/22, 23/24 and 27/28 follow the same pattern.
                cameraActivity.cameraSettings.updateColorRange(true);
                return;
            case 1:
                cameraActivity.cameraSettings.updateColorRange(false);
                return;
            case 2: {
                // The dialog is built on the updater's own activity, and its buttons hand action
                // codes back to that same updater.
                CameraUiUpdater2 uiUpdater = (CameraUiUpdater2) cameraActivity.uiUpdater;
                // Which preset id is tested depends on mode: 3 the image preset, 2 noise
                // reduction, 1 the GPU preset, 0 the main preset. For example mode 2 with
                // nrPresetId 5 takes the built-in branch, while a mode outside 0 to 3 matches no
                // clause and always gets the user-preset dialog.
                CameraActivity owner = uiUpdater.activity;
                // The open panel's chosen preset is a built-in one (id below 100)
                if (owner.mode.equals(3) && CameraActivity.imagePresetId.intValue() < 100
                        || owner.mode.equals(2) && CameraActivity.nrPresetId < 100
                        || owner.mode.equals(1) && CameraActivity.currentGpuPreset.intValue() < 100
                        || owner.mode.equals(0) && CameraActivity.currentPreset.intValue() < 100) {
                    // A built-in preset cannot be deleted: this dialog offers only one button
                    // (UiUpdater action 0) and has no dismiss listener.
                    DialogBuilder builder = new DialogBuilder(owner.hostActivity);
                    // Title, message and button text are string resource ids passed straight to
                    // the builder.
                    builder.setTitle(2131690234);
                    builder.setMessage(2131690233);
                    builder.setPositiveButton(2131690197, new UiUpdaterClickListener(uiUpdater, (byte) 0));
                    ((AlertParams) builder.p).icon = owner.hostActivity.getDrawable(android.R.drawable.ic_dialog_alert);
                    builder.show();
                } else {
                    // For a user preset the user chooses between actions 2 and 1. A separate
                    // dismiss listener (action 0) is attached as well.
                    DialogBuilder builder = new DialogBuilder(owner.hostActivity);
                    builder.setTitle(2131690236);
                    builder.setMessage(2131690235);
                    builder.setPositiveButton(2131689761, new UiUpdaterClickListener(uiUpdater, (byte) 2));
                    builder.setNegativeButton(2131690189, new UiUpdaterClickListener(uiUpdater, (byte) 1));
                    // The dismiss listener is set directly on the builder's params, the same
                    // object that receives the icon on the next lines.
                    UiUpdaterDismissListener dismissListener = new UiUpdaterDismissListener(uiUpdater, (byte) 0);
                    AlertParams params = (AlertParams) builder.p;
                    params.onDismissListener = dismissListener;
                    params.icon = owner.hostActivity.getDrawable(android.R.drawable.ic_dialog_alert);
                    builder.show();
                }
                return;
            }
            case 3: {
                // Uses the same mode-dependent preset test as code 2, with the built-in and user
                // branches swapped.
                CameraUiUpdater2 uiUpdater = (CameraUiUpdater2) cameraActivity.uiUpdater;
                CameraActivity owner = uiUpdater.activity;
                // The open panel's chosen preset is a built-in one (id below 100)
                if (owner.mode.equals(3) && CameraActivity.imagePresetId.intValue() < 100
                        || owner.mode.equals(2) && CameraActivity.nrPresetId < 100
                        || owner.mode.equals(1) && CameraActivity.currentGpuPreset.intValue() < 100
                        || owner.mode.equals(0) && CameraActivity.currentPreset.intValue() < 100) {
                    // This is the reverse of case 2: a built-in preset goes straight to the name
                    // dialog, and only a user preset has a dialog ask first.
                    uiUpdater.showInputDialog();
                } else {
                    // This question dialog offers actions 4 and 3 with dismiss action 1, and
                    // unlike the code 2 dialogs it sets no icon.
                    DialogBuilder builder = new DialogBuilder(owner.hostActivity);
                    builder.setTitle(2131690255);
                    builder.setMessage(2131690254);
                    builder.setPositiveButton(2131690413, new UiUpdaterClickListener(uiUpdater, (byte) 4));
                    builder.setNegativeButton(2131689746, new UiUpdaterClickListener(uiUpdater, (byte) 3));
                    UiUpdaterDismissListener dismissListener = new UiUpdaterDismissListener(uiUpdater, (byte) 1);
                    ((AlertParams) builder.p).onDismissListener = dismissListener;
                    builder.show();
                }
                return;
            }
            case 4:
                // Reloads the preset that belongs to the current mode and then refreshes the views
                // that depend on it; each branch loads before it refreshes. Any mode other than 3,
                // 2 or 1 takes the last branch and is handled as mode 0.
                if (cameraActivity.mode.equals(3)) {
                    ((CameraUiUpdater2) cameraActivity.uiUpdater).loadImagePreset();
                    ((CameraUiUpdater2) cameraActivity.uiUpdater).updateExposureControls();
                    ((CameraUiUpdater2) cameraActivity.uiUpdater).updateModifiedViewByImagePreset();
                } else if (cameraActivity.mode.equals(2)) {
                    ((CameraUiUpdater2) cameraActivity.uiUpdater).loadNoiseReductionPreset();
                    ((CameraUiUpdater2) cameraActivity.uiUpdater).updateLayoutHeights();
                    ((CameraUiUpdater2) cameraActivity.uiUpdater).updatePresetVisibility();
                } else if (cameraActivity.mode.equals(1)) {
                    ((PresetTextUpdater) cameraActivity.presetUpdater).refreshPresetUnlessRaw();
                    ((CameraUiUpdater2) cameraActivity.uiUpdater).updateControlVisibility();
                    ((CameraUiUpdater2) cameraActivity.uiUpdater).updateModifiedViewByGpuPreset();
                    ((PresetTextUpdater) cameraActivity.presetUpdater).postGpuPresetSummary();
                } else {
                    ((PresetTextUpdater) cameraActivity.presetUpdater).loadPresetValues();
                    ((CameraUiUpdater2) ((CameraActivity) ((PresetTextUpdater) cameraActivity.presetUpdater).target).uiUpdater).applyTonemapMode();
                    ((CameraUiUpdater2) cameraActivity.uiUpdater).updateLayoutForMode();
                    ((CameraUiUpdater2) cameraActivity.uiUpdater).updateTopViewVisibility();
                    ((PresetTextUpdater) cameraActivity.presetUpdater).postPresetSummary();
                    // Only the mode 0 branch also posts UiActionRunnable action 16 to the
                    // activity's UI handler. A null handler skips the post, and an exception from
                    // posting is logged and printed rather than ending the click with a crash.
                    Handler handler = cameraActivity.uiHandler;
                    if (handler != null) {
                        try {
                            handler.post(new UiActionRunnable(cameraActivity, (byte) 16));
                            return;
                        } catch (Exception e) {
                            cameraActivity.logError(e, new Pair[0]);
                            e.printStackTrace();
                        }
                    } else {
                        return;
                    }
                }
                return;
            // Toggles the button-mapping panel, but ignores the click while the activity is busy
            // or the controller has a pending update or switch; in that case not even
            // refreshLayout runs.
            case 5: {
                CameraSettingsController settingsController = cameraActivity.cameraSettings;
                CameraActivity owner = settingsController.activity;
                if (!owner.isBusy && !settingsController.pendingUpdate && !settingsController.pendingSwitch) {
                    // A selected toggle means the panel is open, since opening below selects it,
                    // so this click closes it by resetting with every flag false.
                    if (owner.panelToggleButton.isSelected()) {
                        settingsController.applyModeReset(false, false, false, false);
                    } else {
                        // Opening resets with the first flag true, then prepares and refreshes the
                        // panel before any rows are built.
                        settingsController.applyModeReset(true, false, false, false);
                        settingsController.prepareControlPanel();
                        settingsController.refreshPanelState();
                        // Rows are built only on the first opening; buttonsLoaded stays true
                        // afterwards, so later openings reuse the existing views and buttonIdMap.
                        if (!settingsController.buttonsLoaded) {
                            // The row count is reset and both the container and the
                            // code-to-function map are emptied, so the rebuild starts from nothing
                            // and adds no duplicate rows or stale codes.
                            settingsController.rowCount = 0;
                            ViewGroup container = owner.settingsContainer;
                            HashMap<String, Integer> buttonIdMap = owner.buttonIdMap;
                            container.removeAllViews();
                            buttonIdMap.clear();
                            // Each array entry becomes one row. All twelve fields are read before
                            // anything is written, so an entry missing any key throws
                            // JSONException, is logged, and adds neither map entries nor a row,
                            // while later entries still load.
                            for (int i = 0; i < ((JSONArray) settingsController.buttonConfigs).length(); i++) {
                                try {
                                    JSONObject config = ((JSONArray) settingsController.buttonConfigs).getJSONObject(i);
                                    String title = config.getString("title");
                                    JSONObject shortButton = config.getJSONObject("shortButton");
                                    String shortCodeDown = shortButton.getString("codeDown");
                                    String shortCodeUp = shortButton.getString("codeUp");
                                    int shortFuncDown = shortButton.getInt("funcDown");
                                    int shortFuncUp = shortButton.getInt("funcUp");
                                    JSONObject longButton = config.getJSONObject("longButton");
                                    String longCodeDown = longButton.getString("codeDown");
                                    String longCodeUp = longButton.getString("codeUp");
                                    int longFuncDown = longButton.getInt("funcDown");
                                    int longFuncUp = longButton.getInt("funcUp");
                                    JSONObject doubleButton = config.getJSONObject("doubleButton");
                                    String doubleCodeDown = doubleButton.getString("codeDown");
                                    String doubleCodeUp = doubleButton.getString("codeUp");
                                    int doubleFuncDown = doubleButton.getInt("funcDown");
                                    int doubleFuncUp = doubleButton.getInt("funcUp");
                                    // Empty codes are skipped so they never become map keys; when
                                    // two entries use the same code, the later put replaces the
                                    // earlier function.
                                    if (shortCodeDown.length() > 0) {
                                        buttonIdMap.put(shortCodeDown, shortFuncDown);
                                    }
                                    if (shortCodeUp.length() > 0) {
                                        buttonIdMap.put(shortCodeUp, shortFuncUp);
                                    }
                                    if (longCodeDown.length() > 0) {
                                        buttonIdMap.put(longCodeDown, longFuncDown);
                                    }
                                    if (longCodeUp.length() > 0) {
                                        buttonIdMap.put(longCodeUp, longFuncUp);
                                    }
                                    if (doubleCodeDown.length() > 0) {
                                        buttonIdMap.put(doubleCodeDown, doubleFuncDown);
                                    }
                                    if (doubleCodeUp.length() > 0) {
                                        buttonIdMap.put(doubleCodeUp, doubleFuncUp);
                                    }
                                    // The returned map holds the new row's view ids, read below
                                    // under shortSpinnerID, longButtonID, longSpinnerID,
                                    // doubleButtonID and doubleSpinnerID.
                                    HashMap rowIds = settingsController.addButtonRow(title, false);
                                    // The short-press function pair is joined as down|up; for
                                    // example funcDown 53 and funcUp 54 give "53|54", which is
                                    // listed below and sets twice to 1, while 50 and 51 give
                                    // "50|51" and twice 0.
                                    String functionPair = shortFuncDown + "|" + shortFuncUp;
                                    // These short-press functions take the long and double slots as well
                                    int twice;
                                    switch (functionPair) {
                                        case "51|52":
                                        case "53|54":
                                        case "55|56":
                                        case "57|58":
                                        case "59|60":
                                            twice = 1;
                                            break;
                                        default:
                                            twice = 0;
                                            break;
                                    }
                                    // The short spinner is shown only when both short codes are
                                    // set; otherwise the long and double parts of the row stay as
                                    // addButtonRow made them.
                                    if (shortCodeDown.length() > 0 && shortCodeUp.length() > 0) {
                                        // functionIndex turns the down/up function pair into a
                                        // spinner position, which is selected only after
                                        // setupFunctionSpinner has prepared the spinner.
                                        int shortIndex = CameraSettingsController.functionIndex(shortFuncDown, shortFuncUp);
                                        Spinner shortSpinner = (Spinner) owner.settingsContainer.findViewById((Integer) rowIds.get("shortSpinnerID"));
                                        // The spinner's tag is a map shared with other code, and
                                        // twice is written into it before setupFunctionSpinner is
                                        // called.
                                        Map tag = (Map) shortSpinner.getTag();
                                        tag.put("twice", twice);
                                        shortSpinner.setTag(tag);
                                        shortSpinner.setVisibility(0);
                                        settingsController.setupFunctionSpinner(shortSpinner);
                                        shortSpinner.setSelection(shortIndex);
                                        // With twice set to 1 the long button is never enabled
                                        // here, and therefore neither is the double button, since
                                        // each stage is unlocked only by the one before it.
                                        if (twice == 0) {
                                            Button longButtonView = (Button) owner.settingsContainer.findViewById((Integer) rowIds.get("longButtonID"));
                                            longButtonView.setEnabled(true);
                                            longButtonView.setFocusable(true);
                                            longButtonView.setClickable(true);
                                            longButtonView.setAlpha(1.0f);
                                            // The long spinner appears only when both long codes
                                            // are non-empty, and only then is the double button
                                            // enabled.
                                            if (longCodeDown.length() > 0 && longCodeUp.length() > 0) {
                                                int longIndex = CameraSettingsController.functionIndex(longFuncDown, longFuncUp);
                                                Spinner longSpinner = (Spinner) owner.settingsContainer.findViewById((Integer) rowIds.get("longSpinnerID"));
                                                longSpinner.setVisibility(0);
                                                settingsController.setupFunctionSpinner(longSpinner);
                                                longSpinner.setSelection(longIndex);
                                                Button doubleButtonView = (Button) owner.settingsContainer.findViewById((Integer) rowIds.get("doubleButtonID"));
                                                doubleButtonView.setEnabled(true);
                                                doubleButtonView.setFocusable(true);
                                                doubleButtonView.setClickable(true);
                                                doubleButtonView.setAlpha(1.0f);
                                                // The double spinner test uses the function numbers,
                                                // not the codes: both doubleFuncDown and
                                                // doubleFuncUp must be above zero, so a pair with a
                                                // zero function leaves the double spinner hidden
                                                // even when its codes are set.
                                                if (doubleFuncDown > 0 && doubleFuncUp > 0) {
                                                    int doubleIndex = CameraSettingsController.functionIndex(doubleFuncDown, doubleFuncUp);
                                                    Spinner doubleSpinner = (Spinner) owner.settingsContainer.findViewById((Integer) rowIds.get("doubleSpinnerID"));
                                                    doubleSpinner.setVisibility(0);
                                                    settingsController.setupFunctionSpinner(doubleSpinner);
                                                    doubleSpinner.setSelection(doubleIndex);
                                                }
                                            }
                                        }
                                    }
                                } catch (JSONException e) {
                                    owner.logError(e, new Pair[0]);
                                    e.printStackTrace();
                                }
                            }
                            // Set after the loop even when some entries failed, so a malformed
                            // entry is not read again on a later opening.
                            settingsController.buttonsLoaded = true;
                        }
                        // Reached only on opening: the panel becomes visible and the toggle
                        // selected, which is what the next click tests to decide to close.
                        owner.controlPanel.setVisibility(0);
                        owner.panelToggleButton.setSelected(true);
                        settingsController.controlPanelShown = true;
                    }
                    // Runs after both opening and closing, but not when the click was ignored.
                    owner.refreshLayout();
                }
                return;
            }
            case 6:
                // Closes the panel the same way as code 5, but without the busy and pending checks
                // and without a refreshLayout call.
                CameraSettingsController cameraSettingsController = cameraActivity.cameraSettings;
                cameraSettingsController.applyModeReset(false, false, false, false);
                return;
            case 7:
                final CameraSettingsController cameraSettingsController2 = cameraActivity.cameraSettings;
                // Builds a text-entry dialog on the controller's activity context; the FrameLayout
                // padding insets the EditText by 20 dp on both sides.
                Context context = cameraSettingsController2.activity.context;
                FrameLayout frameLayout = new FrameLayout(context);
                frameLayout.setPadding(DisplayUtils.dpToPx(20.0f), 0, DisplayUtils.dpToPx(20.0f), 0);
                final EditText editText = new EditText(context);
                editText.setInputType(524289);
                // Input is capped at 30 characters by a length filter. The same EditText is passed
                // to the positive-button listener with action 2, while cancel uses action 6 and
                // dismissal action 3.
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
                frameLayout.addView(editText);
                DialogBuilder builder = new DialogBuilder(context);
                builder.setTitle(2131689785);
                builder.setView(frameLayout);
                builder.setPositiveButton(2131690327, new DialogClickListener(cameraSettingsController2, editText, (byte) 2));
                builder.setNegativeButton(2131689723, new DialogClickHandler(cameraSettingsController2, (byte) 6));
                InputDialogDismissListener dialogDismissListener = new InputDialogDismissListener(cameraSettingsController2, (byte) 3);
                ((AlertParams) builder.p).onDismissListener = dialogDismissListener;
                builder.show();
                return;
            case 8:
                // Codes 8 and 19 both cycle the histogram type, differing only in the first
                // argument.
                cameraActivity.cameraSettings.cycleHistogramType(true, false);
                return;
            case 9:
                final CameraSettingsController cameraSettingsController3 = cameraActivity.cameraSettings;
                // Cancels a key-capture edit. Only the first of shortEditActive, initialized and
                // finishing that is true is reset, clearing its own captured codes and flags; the
                // help panel is hidden in every case, even when no edit was active.
                if (cameraSettingsController3.shortEditActive) {
                    cameraSettingsController3.isHdrChanging = false;
                    cameraSettingsController3.isHdrApplied = false;
                    cameraSettingsController3.lastDebayer = "";
                    cameraSettingsController3.lastRawFormat = "";
                    cameraSettingsController3.longButtonId = 0;
                    cameraSettingsController3.uiLocked = false;
                    cameraSettingsController3.shortEditActive = false;
                } else if (cameraSettingsController3.initialized) {
                    cameraSettingsController3.isFpsChanged = false;
                    cameraSettingsController3.isFpsApplied = false;
                    cameraSettingsController3.longCodeDown = "";
                    cameraSettingsController3.longCodeUp = "";
                    cameraSettingsController3.lastIndex = 0;
                    cameraSettingsController3.initialized = false;
                } else if (cameraSettingsController3.finishing) {
                    cameraSettingsController3.updatePending = false;
                    cameraSettingsController3.overlayVisible2 = false;
                    cameraSettingsController3.doubleCodeDown = "";
                    cameraSettingsController3.doubleCodeUp = "";
                    cameraSettingsController3.finishing = false;
                }
                // setVisibility(8) is View.GONE, so the help panel is removed from the layout, not
                // just made invisible.
                cameraSettingsController3.activity.helpPanel.setVisibility(8);
                return;
            case 10:
                final CameraSettingsController cameraSettingsController4 = cameraActivity.cameraSettings;
                // Restarts capture within the active edit: the changing flag is set true while the
                // applied flag and captured codes are cleared, and the edit flag itself and the
                // help panel are left as they are.
                if (cameraSettingsController4.shortEditActive) {
                    cameraSettingsController4.isHdrChanging = true;
                    cameraSettingsController4.isHdrApplied = false;
                    cameraSettingsController4.lastDebayer = "";
                    cameraSettingsController4.lastRawFormat = "";
                } else if (cameraSettingsController4.initialized) {
                    cameraSettingsController4.isFpsChanged = true;
                    cameraSettingsController4.isFpsApplied = false;
                    cameraSettingsController4.longCodeDown = "";
                    cameraSettingsController4.longCodeUp = "";
                } else if (cameraSettingsController4.finishing) {
                    cameraSettingsController4.updatePending = true;
                    cameraSettingsController4.overlayVisible2 = false;
                    cameraSettingsController4.doubleCodeDown = "";
                    cameraSettingsController4.doubleCodeUp = "";
                }
                return;
            case 11:
                // Commits the active edit, checking the same three flags in the same order as code
                // 9. A stored view id of 0 means there is nothing to update, so each view step is
                // guarded by a comparison with 0.
                CameraSettingsController cameraSettingsController5 = cameraActivity.cameraSettings;
                CameraActivity cameraActivity2 = cameraSettingsController5.activity;
                Integer num = 0;
                if (cameraSettingsController5.shortEditActive) {
                    // For a short edit the long button follows uiLocked: locked disables it at
                    // alpha 0.3, unlocked enables it at full alpha, matching how code 5 leaves a
                    // row whose twice is 1.
                    if (cameraSettingsController5.longButtonId != num.intValue()) {
                        Button button5 = (Button) cameraActivity2.settingsContainer.findViewById(cameraSettingsController5.longButtonId);
                        if (cameraSettingsController5.uiLocked) {
                            button5.setClickable(false);
                            button5.setFocusable(false);
                            button5.setEnabled(false);
                            button5.setAlpha(0.3f);
                        } else {
                            button5.setClickable(true);
                            button5.setFocusable(true);
                            button5.setEnabled(true);
                            button5.setAlpha(1.0f);
                        }
                    }
                    if (cameraSettingsController5.shortSpinnerId != num.intValue()) {
                        ViewGroup viewGroup = cameraSettingsController5.activity.settingsContainer;
                        HashMap<String, Integer> hashMap = cameraSettingsController5.activity.buttonIdMap;
                        // The spinner's tag supplies the row index passed to addKeyMapping;
                        // selectedFunction is reset to 0, and twice mirrors uiLocked, 1 when
                        // locked and 0 otherwise.
                        Spinner spinner = (Spinner) viewGroup.findViewById(cameraSettingsController5.shortSpinnerId);
                        Map map = (Map) spinner.getTag();
                        int intValue = ((Integer) map.get("index")).intValue();
                        map.put("selectedFunction", num);
                        if (cameraSettingsController5.uiLocked) {
                            map.put("twice", 1);
                        } else {
                            map.put("twice", num);
                        }
                        spinner.setTag(map);
                        spinner.setVisibility(0);
                        cameraSettingsController5.setupFunctionSpinner(spinner);
                        // The two captured codes are entered in buttonIdMap with function 0 and
                        // handed to addKeyMapping under shortButton for that row; they are cleared
                        // only after both uses.
                        String str = cameraSettingsController5.lastDebayer;
                        hashMap.put(str, num);
                        hashMap.put(cameraSettingsController5.lastRawFormat, num);
                        cameraSettingsController5.addKeyMapping(intValue, "shortButton", cameraSettingsController5.lastDebayer, cameraSettingsController5.lastRawFormat);
                        cameraSettingsController5.lastDebayer = "";
                        cameraSettingsController5.lastRawFormat = "";
                    }
                    // These flags are cleared whether or not any view id was recorded, which ends
                    // the short edit.
                    cameraSettingsController5.isHdrChanging = false;
                    cameraSettingsController5.isHdrApplied = false;
                    cameraSettingsController5.shortEditActive = false;
                } else if (cameraSettingsController5.initialized) {
                    // The long edit uses lastIndex as the button id and bitrateIndex as the
                    // spinner id; the button is always re-enabled with no uiLocked check, and the
                    // spinner's twice entry is left untouched.
                    if (cameraSettingsController5.lastIndex != num.intValue()) {
                        Button button6 = (Button) cameraActivity2.settingsContainer.findViewById(cameraSettingsController5.lastIndex);
                        button6.setClickable(true);
                        button6.setFocusable(true);
                        button6.setEnabled(true);
                        button6.setAlpha(1.0f);
                    }
                    if (cameraSettingsController5.bitrateIndex != num.intValue()) {
                        ViewGroup viewGroup3 = cameraSettingsController5.activity.settingsContainer;
                        HashMap<String, Integer> hashMap3 = cameraSettingsController5.activity.buttonIdMap;
                        Spinner spinner3 = (Spinner) viewGroup3.findViewById(cameraSettingsController5.bitrateIndex);
                        Map map3 = (Map) spinner3.getTag();
                        int intValue3 = ((Integer) map3.get("index")).intValue();
                        map3.put("selectedFunction", num);
                        spinner3.setTag(map3);
                        spinner3.setVisibility(0);
                        cameraSettingsController5.setupFunctionSpinner(spinner3);
                        String str3 = cameraSettingsController5.longCodeDown;
                        hashMap3.put(str3, num);
                        hashMap3.put(cameraSettingsController5.longCodeUp, num);
                        cameraSettingsController5.addKeyMapping(intValue3, "longButton", cameraSettingsController5.longCodeDown, cameraSettingsController5.longCodeUp);
                        cameraSettingsController5.longCodeDown = "";
                        cameraSettingsController5.longCodeUp = "";
                    }
                    cameraSettingsController5.isFpsChanged = false;
                    cameraSettingsController5.isFpsApplied = false;
                    cameraSettingsController5.initialized = false;
                } else if (cameraSettingsController5.finishing) {
                    // The double edit has only a spinner to restore, found through
                    // pendingVideoMode, and stores its codes under doubleButton.
                    if (cameraSettingsController5.pendingVideoMode != num.intValue()) {
                        ViewGroup viewGroup2 = cameraSettingsController5.activity.settingsContainer;
                        HashMap<String, Integer> hashMap2 = cameraSettingsController5.activity.buttonIdMap;
                        Spinner spinner2 = (Spinner) viewGroup2.findViewById(cameraSettingsController5.pendingVideoMode);
                        Map map2 = (Map) spinner2.getTag();
                        int intValue2 = ((Integer) map2.get("index")).intValue();
                        map2.put("selectedFunction", num);
                        spinner2.setTag(map2);
                        spinner2.setVisibility(0);
                        cameraSettingsController5.setupFunctionSpinner(spinner2);
                        String str2 = cameraSettingsController5.doubleCodeDown;
                        hashMap2.put(str2, num);
                        hashMap2.put(cameraSettingsController5.doubleCodeUp, num);
                        cameraSettingsController5.addKeyMapping(intValue2, "doubleButton", cameraSettingsController5.doubleCodeDown, cameraSettingsController5.doubleCodeUp);
                        cameraSettingsController5.doubleCodeDown = "";
                        cameraSettingsController5.doubleCodeUp = "";
                    }
                    cameraSettingsController5.updatePending = false;
                    cameraSettingsController5.overlayVisible2 = false;
                    cameraSettingsController5.finishing = false;
                }
                // The help panel is hidden after any commit, including when no edit flag was set.
                cameraActivity2.helpPanel.setVisibility(8);
                return;
            case 12:
                cameraActivity.cameraSettings.changeHdr(true);
                return;
            case 13:
                cameraActivity.cameraSettings.changeHdr(false);
                return;
            case 14:
                cameraActivity.cameraSettings.cycleBits(true);
                return;
            case 15:
                cameraActivity.cameraSettings.cycleBits(false);
                return;
            case 16:
                // Codes 16 and 17 both call the same toggle, so either view flips the flag, while
                // 18 and 20 set it explicitly.
                cameraActivity.cameraSettings.toggleRemoveHdr10();
                return;
            case 17:
                cameraActivity.cameraSettings.toggleRemoveHdr10();
                return;
            case 18:
                cameraActivity.cameraSettings.applyRemoveHdr10Flag(true);
                return;
            case 19:
                cameraActivity.cameraSettings.cycleHistogramType(false, false);
                return;
            case 20:
                cameraActivity.cameraSettings.applyRemoveHdr10Flag(false);
                return;
            case 21:
                cameraActivity.cameraSettings.applyOption(true);
                return;
            case 22:
                cameraActivity.cameraSettings.applyOption(false);
                return;
            case 23:
                // Stabilizer and focus lock, codes 23/24 and 27/28, are set on the activity itself
                // rather than on its settings controller.
                cameraActivity.setStabilizerEnabled(true);
                return;
            case 24:
                cameraActivity.setStabilizerEnabled(false);
                return;
            case 25:
                // Codes 25 and 26 both toggle the datetime directory setting.
                cameraActivity.cameraSettings.toggleDatetimeDir();
                return;
            case 26:
                cameraActivity.cameraSettings.toggleDatetimeDir();
                return;
            case 27:
                cameraActivity.setFocusLocked(true);
                return;
            case 28:
                cameraActivity.setFocusLocked(false);
                return;
            default:
                // Any code without its own case, such as 29 or a negative byte, enables the mode.
                cameraActivity.setModeEnabled(true);
                return;
        }
    }
}
