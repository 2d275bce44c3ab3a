/*
 * Routes taps on the recorder's buttons and on saved-settings cards to CameraActivity actions,
 * using a byte code fixed at construction. Instances built with a PresetTextUpdater handle card
 * buttons through onPresetCardClick. All others go through the switch in onClick, where most cases
 * call one method on recorder.settings. Case 25 runs a still capture: it passes the native guard
 * check, debounces, drains stale frames, marks the shutter request that ImageAvailableHandler
 * later reads, and starts either the processed or the direct capture path.
 */
package unnamed;

import android.content.Context;
import android.media.Image;
import android.media.SoundPool;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import java.util.ArrayList;

import lv.brivirio.mcpro24fps.CameraActivity;
import lv.brivirio.mcpro24fps.NativeGuard;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick or onPresetCardClick; values outside 0-28 fall to the default
     * case in onClick.
     */
    public final byte action;
    public final CameraActivity recorder;

    public ActionClickListener(CameraActivity recorder, byte action) {
        this.action = action;
        this.recorder = recorder;
        // The plain-button constructor leaves the preset fields null, and a null presetUpdater is
        // what makes onClick use its switch.
        this.presetUpdater = null;
        this.description = null;
        this.key = null;
    }

    /**
     * The buttons of a saved settings card (key "main_preset_<ms>", its settings in the preference
     * file of that name): action 0 renames it, action 1 applies it.
     */
    public final PresetTextUpdater presetUpdater;
    public final String description;
    public final String key;

    public ActionClickListener(PresetTextUpdater presetUpdater, String description, String key, byte action) {
        this.action = action;
        // The updater's target must be a CameraActivity, or the cast throws ClassCastException
        // before any preset field is set.
        this.recorder = (CameraActivity) presetUpdater.target;
        this.presetUpdater = presetUpdater;
        this.description = description;
        this.key = key;
    }

    /** The card's entry in presetListPrefs is "<key>|<name>"; the separator is kept out of the name. */
    public final void onPresetCardClick() {
        // Every action other than 1 opens the rename dialog; action 1 goes to DialogClickListener3
        // with the card key, whose onClick is called directly with a null dialog and index 0.
        if (action == 1) {
            new DialogClickListener3(presetUpdater, key, (byte) 1).onClick(null, 0);
            return;
        }
        // The EditText sits in a FrameLayout so the 20 dp side padding, converted to pixels,
        // insets it inside the dialog.
        FrameLayout frame = new FrameLayout(recorder.context);
        frame.setPadding(DisplayUtils.dpToPx(20.0F), 0, DisplayUtils.dpToPx(20.0F), 0);
        EditText input = new EditText(recorder.context);
        input.setText(description);
        frame.addView(input);
        DialogBuilder builder = new DialogBuilder(recorder.context);
        builder.setTitle(2131689785);
        builder.setView(frame);
        builder.setPositiveButton(2131690327, (dialog, which) -> {
            // commit writes the preference synchronously before reloadPresetsAsync is called; a
            // typed name such as "a|b" is stored as "ab".
            recorder.presetListPrefs.edit().putString(key, key + "|" + input.getText().toString().replace("|", "")).commit();
            presetUpdater.reloadPresetsAsync();
        });
        builder.setNegativeButton(2131689723, null);
        builder.show();
    }

    @Override
    public final void onClick(View view) {
        // A non-null preset updater marks a card button, and those never reach the switch.
        if (presetUpdater != null) {
            onPresetCardClick();
            return;
        }
        switch (action) {
            case 0:
                Boolean bool = CameraActivity.sharedFlag;
                recorder.settings.dismissNotice(false);
                break;
            case 1:
                Boolean bool2 = CameraActivity.sharedFlag;
                recorder.settings.acknowledgeNotice();
                break;
            case 2:
                Boolean bool3 = CameraActivity.sharedFlag;
                recorder.settings.acknowledgeNotice();
                break;
            case 3:
                Boolean bool4 = CameraActivity.sharedFlag;
                recorder.settings.authenticateUser(true);
                break;
            case 4:
                Boolean bool5 = CameraActivity.sharedFlag;
                // A tap starts recording when idle; while recording it stops only when recordMode
                // equals 0, so in any other mode a second tap does nothing here.
                if (!recorder.recording) {
                    recorder.startRecording("setOnClickListener onClick");
                } else if (recorder.recording && CameraActivity.recordMode.equals(0)) {
                    recorder.stopRecording();
                }
                break;
            case 5:
                Boolean bool6 = CameraActivity.sharedFlag;
                recorder.settings.authenticateUser(false);
                break;
            case 6:
                Boolean bool7 = CameraActivity.sharedFlag;
                recorder.settings.authenticateUser(true);
                break;
            case 7:
                Boolean bool8 = CameraActivity.sharedFlag;
                recorder.settings.authenticateUser(false);
                break;
            case 8:
                Boolean bool9 = CameraActivity.sharedFlag;
                recorder.settings.initializeCamera(true);
                break;
            case 9:
                Boolean bool10 = CameraActivity.sharedFlag;
                recorder.settings.initializeCamera(false);
                break;
            case 10:
                Boolean bool11 = CameraActivity.sharedFlag;
                recorder.settings.initService(true);
                break;
            case 11:
                Boolean bool12 = CameraActivity.sharedFlag;
                recorder.settings.initService(false);
                break;
            case 12:
                Boolean bool13 = CameraActivity.sharedFlag;
                recorder.settings.handleServiceAction();
                break;
            case 13:
                Boolean bool14 = CameraActivity.sharedFlag;
                recorder.settings.handleServiceAction();
                break;
            case 14:
                Boolean bool15 = CameraActivity.sharedFlag;
                recorder.settings.answerPrompt(true);
                break;
            case 15:
                Boolean bool16 = CameraActivity.sharedFlag;
                recorder.settings.answerPrompt(false);
                break;
            case 16:
                Boolean bool17 = CameraActivity.sharedFlag;
                recorder.settings.answerOffer(true);
                break;
            case 17:
                Boolean bool18 = CameraActivity.sharedFlag;
                recorder.settings.answerOffer(false);
                break;
            case 18:
                Boolean bool19 = CameraActivity.sharedFlag;
                recorder.settings.answerSurvey(true);
                break;
            case 19:
                Boolean bool20 = CameraActivity.sharedFlag;
                recorder.settings.answerSurvey(false);
                break;
            case 20:
                Boolean bool21 = CameraActivity.sharedFlag;
                recorder.settings.answerReminder(true);
                break;
            case 21:
                Boolean bool22 = CameraActivity.sharedFlag;
                recorder.settings.answerReminder(false);
                break;
            case 22:
                Boolean bool23 = CameraActivity.sharedFlag;
                recorder.settings.answerQuestion(true);
                break;
            case 23:
                Boolean bool24 = CameraActivity.sharedFlag;
                recorder.settings.answerQuestion(false);
                break;
            case 24:
                Boolean bool25 = CameraActivity.sharedFlag;
                recorder.settings.switchCamera();
                break;
            case 25:
                Boolean bool26 = CameraActivity.sharedFlag;

                if (recorder.activity == null || recorder.activity.isFinishing()) return;
                try {
                    // The native session is created once and kept in the static guardHandle; if
                    // initSession throws, the handle stays 0 and that 0 is passed to
                    // validateConfig.
                    if (CameraActivity.guardHandle == 0L) {
                        try {
                            CameraActivity.guardHandle = NativeGuard.initSession();
                        } catch (Exception ignored) {}
                    }
                    int guardFacing = recorder.themeMode;
                    if (guardFacing == 0) {
                        // No explicit theme: follow the system night mode (1 = light, 2 = dark)
                        Context ctx = recorder.activity != null ? recorder.activity : recorder.appContext;
                        boolean guardDark = ctx != null
                            && (ctx.getResources().getConfiguration().uiMode
                                & android.content.res.Configuration.UI_MODE_NIGHT_MASK)
                                    == android.content.res.Configuration.UI_MODE_NIGHT_YES;
                        guardFacing = guardDark
                            ? 2
                            : 1;
                    }
                    // Capture continues only if checkToken accepts what validateConfig returns for
                    // the handle, facing value, seed and salt; an UnsatisfiedLinkError from these
                    // native calls is caught and the capture continues.
                    if (!NativeGuard.checkToken(NativeGuard.validateConfig(CameraActivity.guardHandle, guardFacing,
                            CameraActivity.guardSeed, CameraActivity.guardSalt))) return;
                } catch (UnsatisfiedLinkError ignored) {  }
                // A tap within 500 ms of the last accepted one returns without updating
                // lastCaptureClickMs, so taps at 1000, 1300 and 1550 ms start captures only at
                // 1000 and 1550.
                if (System.currentTimeMillis() - recorder.lastCaptureClickMs < 500L) return;
                recorder.lastCaptureClickMs = System.currentTimeMillis();
                if (recorder.captureReader != null) {
                    try {
                        // Every image already queued in captureReader is acquired and closed, so
                        // those earlier frames are not delivered to ImageAvailableHandler after
                        // this tap; an exception ends the draining but not the capture.
                        while (true) {
                            Image staleImage = recorder.captureReader.acquireLatestImage();
                            if (staleImage == null) break;
                            try { staleImage.close(); } catch (Exception ignored) {}
                        }
                    } catch (Exception ignored) {
                    }
                }
                // ImageAvailableHandler mode 0 reads this time and flag, plays the shutter end
                // sound once at least 5 ms have passed, then clears the flag.
                recorder.shutterRequestNanos = System.nanoTime();
                recorder.shutterPending = true;
                // Full volume on both channels, priority 1, no loop, normal rate; errors from play
                // are ignored.
                if (CameraActivity.soundEnabled) {
                    try {
                        SoundPool sp = CameraActivity.soundPool;
                        if (sp != null) {
                            sp.play(CameraActivity.shutterStartSound, 1.0f, 1.0f, 1, 0, 1.0f);
                        }
                    } catch (Exception ignored) {
                    }
                }
                // captureMode 1 hands the shot to frameProcessor, or does nothing if it is null;
                // any other mode submits an empty capture list, starts the capture, marks it in
                // progress and applies captureSettings, in that order.
                boolean processed = CameraActivity.captureMode.equals(1);
                if (processed) {
                    if (recorder.frameProcessor != null) {
                        recorder.frameProcessor.configureOutput(true, true);
                    }
                } else {
                    recorder.submitCaptures(new ArrayList<>(), true);
                    // The second argument is true only while recording with a selected format that
                    // differs from the default one.
                    recorder.startCapture(true, recorder.recording
                            && !CameraActivity.selectedFormat.equals(CameraActivity.defaultFormat));
                    recorder.captureInProgress = true;
                    recorder.applyCaptureSettings(recorder.captureSettings);
                }
                break;
            case 26:
                Boolean bool27 = CameraActivity.sharedFlag;
                recorder.settings.switchCamera();
                break;
            case 27:
                Boolean bool28 = CameraActivity.sharedFlag;
                recorder.recordingOverlay.setVisibility(View.VISIBLE);
                break;
            case 28:
                Boolean bool29 = CameraActivity.sharedFlag;
                recorder.recordingOverlay.setVisibility(View.GONE);
                break;
            default:
                Boolean bool30 = CameraActivity.sharedFlag;
                // Actions 29 and above, and negative byte values, all go to recordButtonAction.
                recorder.recordButtonAction();
                break;
        }
    }
}
