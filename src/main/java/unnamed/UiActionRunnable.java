/*
 * Runs one of many camera-screen actions, picked by the byte code given at construction, so a
 * single Runnable type can be posted to runOnUiThread, a Handler or a thread. Most codes change
 * views, show or hide panels, or update labels from CameraActivity's static settings and the
 * activity's own fields. Code 11 tears down a running recording, code 14 blocks in an audio
 * read-and-monitor loop until stopped, and code 23 scans MediaStore for leftover pending videos.
 * Actions share state only through CameraActivity's static fields and the held activity's fields,
 * and some post further actions: code 20 posts 17 or 24 and then 9.
 */
package unnamed;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.Button;

import java.util.HashSet;

import lv.brivirio.mcpro24fps.CameraActivity;
import lv.brivirio.mcpro24fps.CameraSettingsController;
import lv.brivirio.mcpro24fps.EVMeterView;
import lv.brivirio.mcpro24fps.NativeMuxer;
import lv.brivirio.mcpro24fps.R;

public final class UiActionRunnable implements Runnable{
    /**
     * Selects the branch of run(); codes above 28 fall to the default branch, which hides
     * fallbackView.
     */
    public final byte code;
    /**
     * Activity whose views and fields every branch reads or changes; it is set once and never
     * replaced.
     */
    public final CameraActivity fragment;

    /**
     * Builds an action for any code; the caller chooses the thread, and view-changing codes must
     * reach the UI thread because Android allows view changes only there.
     */
    public UiActionRunnable(CameraActivity f, byte code) {
        this.code=code;
        this.fragment=f;
    }

    /**
     * Always produces code 24, the EV meter update, whatever boolean is passed.
     */
    public UiActionRunnable(CameraActivity f, boolean isMain) {
        this.code=24;
        this.fragment=f;
    }

    @Override
    public void run() {
        // Cases 14 and 23 do blocking work (audio reads, a content query), so they belong on a
        // worker thread; the rest touch views.
        switch (code){
            case 0:
                CameraActivity fragment = this.fragment;
                Boolean flag = CameraActivity.sharedFlag;
                fragment.settings.toggleInfoPanel();
                // pendingIconFlags is a bit set: 1 color, 2 WB, 4 ISO, 8 view, 0x10 EV. For flags
                // 5 (1+4) only the color and ISO panels are toggled.
                if ((1 & CameraActivity.pendingIconFlags) != 0) fragment.settings.toggleViewPanel(R.id.btnColor);
                if ((CameraActivity.pendingIconFlags & 2) != 0) fragment.settings.toggleViewPanel(R.id.btnWB);
                if ((CameraActivity.pendingIconFlags & 4) != 0) fragment.settings.toggleViewPanel(R.id.btnISO);
                if ((CameraActivity.pendingIconFlags & 8) != 0) fragment.settings.toggleViewPanel(R.id.btnView);
                if ((CameraActivity.pendingIconFlags & 0x10) != 0) fragment.settings.toggleViewPanel(R.id.btnEV);
                // Clearing the bits means running this action again toggles only the info panel,
                // not the same view panels back.
                CameraActivity.pendingIconFlags = 0;
                break;
            case 1:
                fragment = this.fragment;
                flag = CameraActivity.sharedFlag;
                // Deselects every button first so at most one focal-length button stays selected;
                // with focalLength 2 the tag looked up is "focallengh2", and when no view has that
                // tag none is selected.
                fragment.buttonGroup.dispatchSetSelected(false);
                View btn = (Button) fragment.buttonGroup.findViewWithTag("focallengh"+CameraActivity.focalLength);
                if (btn != null) btn.setSelected(true);
                break;
            case 2:
                fragment = this.fragment;
                flag = CameraActivity.sharedFlag;
                fragment.showMessage("окно покупки");
                break;
            case 3:
                fragment = this.fragment;
                flag = CameraActivity.sharedFlag;
                    CameraSettingsController CONTROL = fragment.settings;
                    // runOnUiThread runs the task at once when already on the UI thread and queues
                    // it otherwise, so the code-12 update may finish before or after the focus
                    // ring change below.
                    CONTROL.activity.hostActivity.runOnUiThread(new UiUpdateTask(CONTROL, (byte)12));
                boolean canSwitch = fragment.settings.canSwitchCamera();
                if (canSwitch) fragment.focusRing.setVisibility(View.VISIBLE);
                else fragment.focusRing.setVisibility(View.GONE);
                // Refreshes the ring's parent so the VISIBLE/GONE change is laid out; with GONE
                // the ring takes no space.
                ViewUtil.refreshView((View) fragment.focusRing.getParent());
                break;
            case 4:
                fragment = this.fragment;
                flag = CameraActivity.sharedFlag;
                // Visibility 8 is View.GONE.
                fragment.hintIcon.setVisibility(8);
                 // The presentation has its own handler; the hint is passed on as HdmiTask code 5
                 // only when both the presentation and its handler exist, so no secondary display
                 // means nothing is posted.
                 DisplayPresentation present = fragment.presentation;
                    if(present != null){
                        Handler presenthand = present.uiHandler;
                        if (presenthand != null) presenthand.post(new HdmiTask(present, (byte)5));
                    }
                break;
            case 5:
                fragment = this.fragment;
                flag = CameraActivity.sharedFlag;
                CameraActivity.zoomMode = 0;
                fragment.zoomControl.setZoom(false);
                break;
            case 6:
                fragment = this.fragment;
                flag = CameraActivity.sharedFlag;
                fragment.focusIndicator.setVisibility(8);
                // Any one of these busy or active states hides both focus panels, and the zoom and
                // focus modes below are then not consulted.
                if (fragment.settings.busy2 || fragment.settings.faceFocusActive ||
                        fragment.settings.audioEnabled || fragment.settings.audioFocusHeld || fragment.settings.cancelled ||
                        fragment.settings.dirty3  || fragment.settings.isBusy ||
                        fragment.scanning || fragment.settings.isSceneReady) {
                    fragment.manualPanel.setVisibility(8);
                    fragment.autoPanel.setVisibility(8);
                }
                else if (CameraActivity.zoomMode.equals(1)) {
                    fragment.manualPanel.setVisibility(8);
                        CameraSettingsController ctrl3 = fragment.settings;
                        ctrl3.activity.hostActivity.runOnUiThread(new DelayedUiTask(ctrl3, (byte)28));
                    // analysisActive is cleared on both paths that post DelayedUiTask 28, so the
                    // auto-panel path and the non-manual path leave it false.
                    fragment.settings.analysisActive = false;
                    fragment.autoPanel.setVisibility(View.VISIBLE);
                    fragment.focusIndicator.setVisibility(View.VISIBLE);
                    fragment.setIcon(2131232431);
                    fragment.setIcon(2131232419);
                } else {
                    fragment.autoPanel.setVisibility(8);
                        CameraSettingsController ctrl4 = fragment.settings;
                        ctrl4.activity.hostActivity.runOnUiThread(new UiUpdateTask(ctrl4, (byte)0));
                    fragment.settings.frontPreferred = false;
                    if (CameraActivity.focusMode.equals("manual")) {
                        fragment.manualPanel.setVisibility(View.VISIBLE);
                        fragment.focusIndicator.setVisibility(View.VISIBLE);
                        fragment.setIconAlt(2131231152);
                        fragment.setIconAlt(2131231147);
                    } else {
                        fragment.manualPanel.setVisibility(8);
                            CameraSettingsController ctrl5 = fragment.settings;
                            ctrl5.activity.hostActivity.runOnUiThread(new DelayedUiTask(ctrl5, (byte)28));
                        fragment.settings.analysisActive = false;
                    }
                }
                break;
            case 7:
                fragment = this.fragment;
                // Label text is derived from the audioSource index by the activity, so it stays in
                // step with code 10, which uses the same index.
                String label = fragment.labelForIndex(CameraActivity.audioSource);
                fragment.indexLabel.setText(label);
                break;
            case 8:
                fragment = this.fragment;
                flag = CameraActivity.sharedFlag;
                fragment.statusText.setVisibility(8);
                // Clears the text as well as hiding the view, so a later VISIBLE shows no old
                // status.
                fragment.statusText.setText("");
                break;
            case 9:
                fragment = this.fragment;
                // The warning needs both a positive audioLevel and a non-raw codec; in any other
                // case it is made INVISIBLE, keeping its layout space.
                if (CameraActivity.audioLevel > 0 && !CameraActivity.videoCodec.equals("raw")) {
                    fragment.fpsWarning.setVisibility(View.VISIBLE);
                    // Under fpsLimited with previewMode "0" or previewFlag "2", high rates hide
                    // the warning again (4 is INVISIBLE): on API 30+ 48 fps with a 3840-pixel-wide
                    // preview qualifies, and 120 fps qualifies on any API level, while 30 fps
                    // never does.
                    if ((fragment.fpsLimited) && (CameraActivity.previewMode.equals("0") ||
                            fragment.previewFlag.equals("2")) &&
                            ((Build.VERSION.SDK_INT >= 30 && CameraActivity.frameRate > 30 &&
                                    fragment.previewView.getWidth() > 1920) ||
                                    CameraActivity.frameRate > 60)) {
                        fragment.fpsWarning.setVisibility(4);
                    }
                } else {
                    fragment.fpsWarning.setVisibility(View.INVISIBLE);
                }
                break;
            case 10:
                fragment = this.fragment;
                int ridx = CameraActivity.audioSource;
                View ev = fragment.exposureRow;
                // A negative audioSource index (for example -1) dims every exposure control to
                // alpha 0.5 and disables it; zero or above restores alpha 1 and input, so both
                // branches must list the same controls.
                if (ridx < 0) {
                    ev.setAlpha(0.5f);
                    fragment.isoPicker.setClickable(false);
                    fragment.shutterPicker.setClickable(false);
                    fragment.isoLabel.setAlpha(0.5f);
                    fragment.isoPlus.setClickable(false);
                    fragment.isoMinus.setClickable(false);
                    fragment.shutterLabel.setAlpha(0.5f);
                    fragment.shutterPlus.setClickable(false);
                    fragment.shutterMinus.setClickable(false);
                    fragment.wbLabel.setAlpha(0.5f);
                    fragment.wbPicker.setEnabled(false);
                    fragment.evLabel.setAlpha(0.5f);
                    fragment.evPicker.setEnabled(false);
                } else {
                    ev.setAlpha(1);
                    fragment.isoPicker.setClickable(true);
                    fragment.shutterPicker.setClickable(true);
                    fragment.isoLabel.setAlpha(1);
                    fragment.isoPlus.setClickable(true);
                    fragment.isoMinus.setClickable(true);
                    fragment.shutterLabel.setAlpha(1);
                    fragment.shutterPlus.setClickable(true);
                    fragment.shutterMinus.setClickable(true);
                    fragment.wbLabel.setAlpha(1);
                    fragment.wbPicker.setEnabled(true);
                    fragment.evLabel.setAlpha(1);
                    fragment.evPicker.setEnabled(true);
                }
                break;
            case 11:
                fragment = this.fragment;
                flag = CameraActivity.sharedFlag;
                // Raw capture has its own path; for other codecs the stop sequence runs only while
                // recording is true.
                if (CameraActivity.videoCodec.equals("raw")) {
                    fragment.startRawCapture();
                } else {
                    if (fragment.recording) {
                        // stopping is set before any teardown, so a second stop action arriving
                        // during teardown finds it true and returns without releasing twice.
                        if (fragment.stopping) {
                            break;
                        } else {
                            fragment.stopping = true;
                        }
                        CameraSettingsController ctrl = fragment.settings;
                        ctrl.release();
                        // Capability bit 4 is read again at 257 to decide the post-stop preview
                        // resets.
                        boolean manualRelease = MathUtils.hasFlag(CameraActivity.capabilityFlags, 4);
                        if (manualRelease) {
                            fragment.settings.refreshImageView();
                        }
                        // A failure stopping the native video, finishing the interleave buffer or
                        // posting the recorder task is reported, and the rest of the stop sequence
                        // still runs.
                        try {
                            long semit = fragment.videoHandle;
                            // A zero handle means no native video session, so stopVideo is
                            // skipped.
                            if (semit != 0L) {
                                NativeMuxer.stopVideo(semit);
                            }
                            InterleaveBuffer ib = fragment.interleaveBuffer;
                            if (ib != null) {
                                ib.finish();
                            }
                            Handler stphand = fragment.stopHandler;
                            if (stphand != null) {
                                // RecorderTask code 0 runs 500 ms later on stopHandler; when that
                                // handler is null nothing is posted.
                                stphand.postDelayed(new RecorderTask(fragment, (byte)0), 500);
                            }
                        } catch (Exception e) {
                            fragment.reportError(e, new Pair[0]);
                            e.printStackTrace();
                        }
                        if (CameraActivity.stabilizationMode.equals(1)) {
                            fragment.refreshControls();
                        }
                        if (CameraActivity.autoFocusMode.equals(1) && fragment.focusTrackingOn && fragment.focusTrackingReady && CameraActivity.autoFocusTrigger.equals(1)) {
                            fragment.restartFocusTracking();
                        }
                        if (CameraActivity.meteringMode.equals(1) && fragment.meteringOn && fragment.meteringReady && CameraActivity.meteringTrigger.equals(1)) {
                            fragment.restartMetering();
                        }
                        // Lock values -1 and 10 both lead to setRequestedOrientation(10),
                        // Android's full-sensor orientation; other values have the activity
                        // restore its saved orientation.
                        if (CameraActivity.orientationLock.equals(-1) || CameraActivity.orientationLock.equals(10)) {
                            if (fragment.hostActivity != null) {
                                fragment.hostActivity.setRequestedOrientation(10);
                            }
                        } else {
                            fragment.restoreOrientation();
                        }
                        // recording is cleared before the do-not-disturb state and preview are
                        // restored, so those calls see the recorder as stopped.
                        fragment.recording = false;
                        RecordingDndUtils.setRecordingDndState(fragment.hostActivity, false);
                        GyroMonitor gyro = fragment.gyro;
                        if (gyro.enabled) {
                            // Sets the gyro hold to 5 seconds (5,000,000,000 ns) past the current
                            // elapsed-realtime clock.
                            gyro.holdUntilNanos = SystemClock.elapsedRealtimeNanos() + 5000000000L;
                        }
                        fragment.finishRecording();
                        if (fragment.isPreviewReady()) {
                            fragment.onPreviewReady();
                        }
                        // Both capability bit 4 and canUseStabilization() must hold; each reset
                        // below is further gated by its own counter or level.
                        if (MathUtils.hasFlag(CameraActivity.capabilityFlags, 4) && CameraActivity.canUseStabilization()) {
                            if (CameraActivity.previewResetLevel > -1) {
                                fragment.settings.resetPreview();
                            }
                            if (CameraActivity.burstCount > 0) {
                                fragment.settings.refreshOnUi();
                            }
                            if (CameraActivity.overlayCount > 0) {
                                fragment.settings.stopMonitoring();
                            }
                            CameraActivity.resetZoomState();
                        }
                        // Flushed last, after the recorder and preview state are restored.
                        fragment.frameSink.flush();
                    }
                }
                break;
            case 12:
                fragment = this.fragment;
                flag = CameraActivity.sharedFlag;
                // Passes four nulls with true to setValues, the same call as code 19.
                fragment.overlayHelper.setValues(null, null, null, null, true);
                break;
            case 13:
                fragment = this.fragment;
                flag = CameraActivity.sharedFlag;
                // Turns off the "showActiveSurface" feature flag through the activity.
                fragment.setFeatureFlag("showActiveSurface", false);
                break;
            case 14:
                fragment = this.fragment;
                flag = CameraActivity.sharedFlag;
                final int codeMin = 9998;
                final int codeMax = 10000;
                // The thread running this loop is kept so the loop can tell whether it is still
                // the activity's current audio thread.
                final Thread current = Thread.currentThread();
                try {
                    int[] rates = fragment.getSampleRates();
                    // Both reported sample rates must lie within 8 kHz .. 192 kHz
                    if (rates[0] < 8000 || rates[0] > 192000 || rates[1] < 8000 || rates[1] > 192000) {
                        // Returning here is still inside try, so the finally block clears
                        // audioRunning and audioThread for this thread.
                        fragment.showAudioStatus(1, "Sound in this mode can not be controlled");
                        fragment.meterLeft.setLevels(0.0F, 0.0F, -65536, -65536);
                        fragment.meterRight.setLevels(0.0F, 0.0F, -65536, -65536);
                        return;
                    }

                    // Buffer size in bytes is channels times bytes per sample; it is both the
                    // AudioRecord buffer size and the read chunk size.
                    int frames = CameraActivity.audioChannels * CameraActivity.bytesPerSample;
                    // Channel mask 12 is CHANNEL_IN_STEREO; encoding 4 (PCM float) is used when
                    // audioFormatMode equals 9998 or 10000, else 2 (PCM 16-bit). The rate comes
                    // from the index selectInputIndex() returns.
                    AudioRecord micIn = new AudioRecord(fragment.getAudioSource(), rates[CameraActivity.selectInputIndex()], 12,
                            !CameraActivity.audioFormatMode.equals(codeMin) && !CameraActivity.audioFormatMode.equals(codeMax) ? 2 : 4, frames);
                    // State 1 is AudioRecord.STATE_INITIALIZED; otherwise the recorder is
                    // released, with release errors ignored, before returning.
                    if (micIn.getState() != 1) {
                        fragment.showAudioStatus(0, "Sound initialization problem");
                        try {
                            micIn.release();
                        } catch (Exception ignored) {
                        }
                        return;
                    }

                    boolean recording;
                    try {
                        micIn.startRecording();
                        recording = true;
                    } catch (Exception e) {
                        fragment.reportError(e, new Pair[0]);
                        e.printStackTrace();
                        recording = false;
                    }
                    // Recording state 3 is RECORDSTATE_RECORDING; if startRecording returned
                    // without error but the recorder is not recording, neither loop runs.
                    if (micIn.getRecordingState() != 3) {
                        recording = false;
                    }

                    boolean outputRequested = false;
                    AudioTrack track;
                    // Playback is fed only if more audio is buffered than audioThreshold and the
                    // track exists and is playing (play state 3); this is checked once, so a track
                    // started later gets no data from this loop.
                    if (fragment.audioBuffered > fragment.audioThreshold && (track = fragment.audioTrack) != null && track.getPlayState() == 3) {
                        outputRequested = true;
                    }

                    AudioProcessor processor;
                    // sideChannels and stereoOutput together pick one of four processors; only the
                    // scaleBytes or scaleFloats method matching the chosen format is called.
                    if (CameraActivity.sideChannels > 0 && CameraActivity.stereoOutput) {
                        processor = new SampleProcessor(fragment, (byte)3);
                    } else if (CameraActivity.sideChannels > 0) {
                        processor = new PreviewCallbacks(fragment, (byte)3);
                    } else if (CameraActivity.stereoOutput) {
                        processor = new AudioSinkPlain(fragment);
                    } else {
                        processor = new SampleProcessor(fragment, (byte)4);
                    }

                    // Same 9998/10000 test as the encoding choice, so the buffer type always
                    // matches the recorder's format.
                    if (!CameraActivity.audioFormatMode.equals(codeMin) && !CameraActivity.audioFormatMode.equals(codeMax)) {
                        byte[] buf = new byte[frames];

                        // The loop stops when audioRunning is cleared or another thread becomes
                        // audioThread, so starting a new monitor ends this one at its next read.
                        while(recording && CameraActivity.audioRunning && fragment.audioThread == current) {
                            // Mode 0 is READ_BLOCKING, so each read waits for data; a negative
                            // result is an error code and ends the loop.
                            int read = micIn.read(buf, 0, frames, 0);
                            if (read < 0) {
                                break;
                            }

                            if (read >= 1) {
                                // Gain is applied in place before writing, so the track receives
                                // scaled samples.
                                processor.scaleBytes(buf, fragment.audioGain);
                                if (outputRequested) {
                                    try {
                                        // computeWriteOffset gives a byte count to skip at the
                                        // start of the chunk; for read 4096 and offset 1024, 3072
                                        // bytes are written.
                                        int offset = fragment.computeWriteOffset(fragment.audioTrack, read);
                                        int len = read - offset;
                                        // Mode 1 is WRITE_NON_BLOCKING, so fewer bytes than len
                                        // may be written; onAudioWritten receives the actual
                                        // count.
                                        int written = fragment.audioTrack.write(buf, offset, len, 1);
                                        fragment.onAudioWritten(written);
                                    } catch (Exception e) {
                                        fragment.reportError(e, new Pair[0]);
                                        e.printStackTrace();
                                        // A write failure ends the loop, while a zero-length read
                                        // just repeats it.
                                        recording = false;
                                    }
                                }
                            }
                        }
                    } else {
                        // Float samples take 4 bytes each, so 4096 bytes give a 1024-float buffer.
                        int frameCount = frames / 4;
                        float[] buf = new float[frameCount];

                        while(recording && CameraActivity.audioRunning && fragment.audioThread == current) {
                            int read = micIn.read(buf, 0, frameCount, 0);
                            if (read < 0) {
                                break;
                            }

                            if (read >= 1) {
                                processor.scaleFloats(buf, fragment.audioGain);
                                if (outputRequested) {
                                    try {
                                        // The offset is computed in bytes (read*4) and divided
                                        // back into floats; for read 1024 and a 400-byte offset,
                                        // 100 floats are skipped and 924 written.
                                        int floatOffset = fragment.computeWriteOffset(fragment.audioTrack, read * 4) / 4;
                                        int len = read - floatOffset;
                                        int written = fragment.audioTrack.write(buf, floatOffset, len, 1);
                                        // The float count is multiplied by 4 so onAudioWritten
                                        // always gets bytes, as in the 16-bit loop.
                                        fragment.onAudioWritten(written * 4);
                                    } catch (Exception e) {
                                        fragment.reportError(e, new Pair[0]);
                                        e.printStackTrace();
                                        recording = false;
                                    }
                                }
                            }
                        }
                    }

                    // Only reached on normal loop exit; an exception thrown before here skips
                    // releaseRecorder, though finally still runs.
                    fragment.releaseRecorder(micIn);
                } finally {
                    // State is cleared only if this thread still owns it, so a stale loop does not
                    // stop a newer monitor that replaced it.
                    if (fragment.audioThread == current) {
                        CameraActivity.audioRunning = false;
                        fragment.audioThread = null;
                    }
                }

                // Returns instead of breaking; no code follows the switch, so both leave run().
                return;
            case 15:
                fragment = this.fragment;
                flag = CameraActivity.sharedFlag;
                // Order is save, then sync, then restore.
                fragment.saveSettings();
                fragment.syncSettings();
                fragment.restoreState();
                break;
            case 16:
                fragment = this.fragment;
                flag = CameraActivity.sharedFlag;
                fragment.refreshButtons(fragment.pendingState, false);
                break;
            case 17:
                fragment = this.fragment;
                flag = CameraActivity.sharedFlag;
                // Same pattern as code 4 for the hint panel, forwarding HdmiTask code 8 to the
                // presentation.
                fragment.hintPanel.setVisibility(8);
                    DisplayPresentation present1 = fragment.presentation;
                    if(present1 != null){
                        Handler presenthand1 = present1.uiHandler;
                        if (presenthand1 != null)
                            presenthand1.post(new HdmiTask(present1, (byte)8));
                    }
                break;
            case 18:
                fragment = this.fragment;
                int fx;
                // Codecs fall into three groups: group 1 (apv, av1, avc, dolby, hevc), group 2
                // (vp8, vp9) and 0 for anything else, including "raw".
                switch(CameraActivity.videoCodec) {
                    case "apv":
                    case "av1":
                    case "avc":
                    case "dolby":
                    case "hevc":
                        fx = 1;
                        break;
                    case "vp8":
                    case "vp9":
                        fx = 2;
                        break;
                    default:
                        fx = 0;
                }

                // Group 1 maps "mp4", "system" and other containers to three different label
                // resources; group 2 shows the "mp4" label for both "mp4" and "system" and the
                // third label otherwise; group 0 always uses the "system" label.
                if (fx == 1) {
                    if (CameraActivity.containerMode.equals("mp4")) {
                        fragment.recordLabel.setText(2131690068);
                    } else if (CameraActivity.containerMode.equals("system")) {
                        fragment.recordLabel.setText(2131690070);
                    } else {
                        fragment.recordLabel.setText(2131690067);
                    }
                } else if (fx == 2) {
                    if (!CameraActivity.containerMode.equals("mp4") && !CameraActivity.containerMode.equals("system")) {
                        fragment.recordLabel.setText(2131690067);
                    } else {
                        fragment.recordLabel.setText(2131690068);
                    }
                } else {
                    fragment.recordLabel.setText(2131690070);
                }
                break;
            case 19:
                fragment = this.fragment;
                flag = CameraActivity.sharedFlag;
                fragment.overlayHelper.setValues(null, null, null, null, true);
                break;
            case 20:
                fragment = this.fragment;
                flag = CameraActivity.sharedFlag;
                // Toggles metering, posts code 17 to hide the hint when turning off or code 24 to
                // update the EV meter when turning on, then queues code 9 to recheck the fps
                // warning.
                if(fragment.meteringOn) {
                    fragment.meteringOn = false;
                    fragment.hostActivity.runOnUiThread(new UiActionRunnable(fragment, (byte)17));
                } else {
                    fragment.meteringOn = true;
                    fragment.hostActivity.runOnUiThread(new UiActionRunnable(fragment, (byte)24));
                }
                Handler delay5 = fragment.delayHandler;
                if (delay5 != null)  {
                    try {
                        // Code 9 goes on delayHandler, not runOnUiThread; a failure to post is
                        // reported, not thrown.
                        delay5.post(new UiActionRunnable(fragment, (byte)9));
                    } catch (Exception e) {
                        fragment.reportError(e, new Pair[0]);
                        e.printStackTrace();
                    }
                }
                break;
            case 21:
                fragment = this.fragment;
                flag = CameraActivity.sharedFlag;
                // Puts every recording indicator into its active state; visibility 0 is
                // View.VISIBLE.
                fragment.recordIndicator.start();
                fragment.leftRecordButton.setRecording(true);
                fragment.rightRecordButton.setRecording(true);
                fragment.recordButton.setSelected(true);
                fragment.recordPanel.setVisibility(0);
                break;
            case 22:
                fragment = this.fragment;
                flag = CameraActivity.sharedFlag;
                fragment.buttonGroup.dispatchSetSelected(false);
                break;
            case 23:
                reportUnfinishedRecordings();
                break;
            case 24:
                fragment = this.fragment;
                flag = CameraActivity.sharedFlag;
                EVMeterView meter = fragment.evMeter;
                CameraUiUpdater2 ui = fragment.uiUpdater;
                // overlayCount is used as the face count here.
                int faces = CameraActivity.overlayCount;
                boolean correct = false;
                // Exposure mode 0 is correct only with target 1 or 2 and at least one face. Mode 1
                // needs a face; with evStep 0 or 1 it follows isLowLightMode(), with any other
                // step it also needs evStep > 0, so evStep -2 gives false. Other modes leave it
                // false.
                if (CameraActivity.exposureMode.equals(0)) {
                    boolean metered = CameraActivity.exposureTarget.equals(1) || CameraActivity.exposureTarget.equals(2);
                    correct = metered && faces > 0;
                } else if (CameraActivity.exposureMode.equals(1)) {
                    if (faces > 0) {

                        correct = !CameraActivity.evStep.equals(0) && !CameraActivity.evStep.equals(1) ? CameraActivity.evStep > 0 && ui.isLowLightMode() : ui.isLowLightMode();
                    } else {
                        correct = false;
                    }
                }

                meter.setCorrect(correct);
                break;
            case 25:
                fragment = this.fragment;
                flag = CameraActivity.sharedFlag;
                // Any earlier watchdog is dropped and its callbacks removed before a new one is
                // made, so only one is pending.
                fragment.pollTask = null;
                fragment.pollHandler.removeCallbacksAndMessages((Object)null);
                    long now1 = SystemClock.uptimeMillis();
                    // pollStartMs is set only the first time, so later restarts keep the original
                    // start time.
                    if (fragment.pollStartMs == 0L) {
                        fragment.pollStartMs = now1;
                    }

                    // The limit is three poll intervals bounded to 8–120 s: interval 2000 ms gives
                    // 8000, 10000 gives 30000 and 50000 gives 120000.
                    long limit = Math.min(120000L, Math.max(8000L, fragment.pollIntervalMs * 3L));
                    // Starting marks given to the watchdog: lastSeenA, the current progress mark
                    // and the current uptime.
                    long[] marks = {fragment.lastSeenA, fragment.currentProgressMark(), now1};
                    fragment.pollTask = new EncoderWatchdog(fragment, marks, limit, now1);
                    fragment.pollHandler.postDelayed(fragment.pollTask, 500L);
                break;
            case 26:
                fragment = this.fragment;
                flag = CameraActivity.sharedFlag;
                fragment.zoomControl.resetPosition();
                fragment.resetValue();
                fragment.refreshButtons(fragment.pendingState, false);
                break;
            case 27:
                fragment = this.fragment;
                // A limit of -1 or below means no bound. With upperLimit 100 and value 120 the
                // value becomes 100; the lower limit is checked only when the upper one did not
                // clamp.
                if (CameraActivity.upperLimit > -1L && CameraActivity.currentValue > CameraActivity.upperLimit) {
                    CameraActivity.currentValue = CameraActivity.upperLimit;
                } else if (CameraActivity.lowerLimit > -1L && CameraActivity.currentValue < CameraActivity.lowerLimit) {
                    CameraActivity.currentValue = CameraActivity.lowerLimit;
                }

                // Clamp, position update, commit and button refresh run in this order, so the
                // committed value is the clamped one.
                fragment.clampValue();
                fragment.zoomControl.updatePosition();
                fragment.commitValue();
                fragment.refreshButtons(fragment.pendingState, false);
                break;
            case 28:
                fragment = this.fragment;
                flag = CameraActivity.sharedFlag;
                // Finish comes before release, then the buttons are refreshed from pendingState.
                fragment.finishCapture();
                fragment.releaseCapture();
                fragment.refreshButtons(fragment.pendingState, false);
                break;
            default:
                fragment = this.fragment;
                flag = CameraActivity.sharedFlag;
                // Hides fallbackView (8 is GONE) for every code above 28.
                fragment.fallbackView.setVisibility(8);
        }
    }

    // Reports this app's videos still marked pending in MediaStore, e.g. left over from an interrupted recording.
    private void reportUnfinishedRecordings() {
        CameraActivity fragment = this.fragment;
        Boolean flag = CameraActivity.sharedFlag;

        try {
            // Any failure in the scan, including the query itself, ends in the outer catch and is
            // reported, never thrown to the caller.
            ContentResolver resolver = fragment.appContext.getContentResolver();
            String[] projection = new String[]
                    {
                            MediaStore.Video.Media._ID,
                            MediaStore.Video.Media.DISPLAY_NAME,
                            MediaStore.Video.Media.SIZE,
                            MediaStore.Video.Media.DATE_ADDED,
                            MediaStore.Video.Media.RELATIVE_PATH
                    };
            String ourPackage = fragment.appContext.getPackageName();
            String[] selectionArgs = { ourPackage };

            Cursor query;
            // From API 30 pending items are hidden from plain queries, so the match-pending
            // argument (1) is set in a Bundle to include them; older levels use the selection
            // string directly.
            if (Build.VERSION.SDK_INT >= 30) {
                Bundle queryArgs = new Bundle();
                queryArgs.putInt("android:query-arg-match-pending", 1);
                queryArgs.putString("android:query-arg-sql-selection", "is_pending=1 AND owner_package_name=?");
                queryArgs.putStringArray("android:query-arg-sql-selection-args", selectionArgs);
                query = MediaQueryCompat.query(resolver, projection, queryArgs);
            } else {
                query = resolver.query(MediaStoreUris.videoUri(), projection, "is_pending=1 AND owner_package_name=?", selectionArgs, null);
            }

            // A null cursor means no scan and no report.
            if (query == null) return;
            // Holds the "uri" extra of each pending scheduled job, to tell which pending videos
            // still have a job waiting.
            HashSet jobUris = new HashSet();

            try {
                // A job scheduler failure is reported, jobUris stays empty, and every video is
                // then counted as an orphan.
                JobScheduler keepQuiet_js = (JobScheduler)fragment.appContext.getSystemService(Context.JOB_SCHEDULER_SERVICE);
                if (keepQuiet_js != null) {
                    for (JobInfo info : keepQuiet_js.getAllPendingJobs()) {
                        String uri = info.getExtras() != null ? info.getExtras().getString("uri") : null;
                        if (uri != null) jobUris.add(uri);
                    }
                }
            } catch (Exception e) {
                fragment.reportError(e, new Pair[0]);
            }

            long nowSec = System.currentTimeMillis() / 1000L;
            StringBuilder sample = new StringBuilder();
            int total = 0;
            int orphans = 0;
            int withJob = 0;
            int fresh = 0;
            long orphanBytes = 0L;
            long oldestAgeMin = 0L;

            try {
                while (query.moveToNext()) {
                    long id = query.getLong(0);
                    String name = query.getString(1);
                    long size = query.getLong(2);
                    long addedSec = query.getLong(3);
                    // Age is whole minutes and never negative: added 150 s ago gives 2, and a
                    // future timestamp gives 0.
                    long ageMin = Math.max(0L, nowSec - addedSec) / 60L;
                    Uri entry = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);
                    // Matched by the full content URI string, so a job extra must use exactly this
                    // form to count.
                    boolean hasJob = jobUris.contains(entry.toString());
                    // A zero size is replaced by the file's stat size; if opening fails the error
                    // is ignored and the size stays 0.
                    if (size == 0L) {
                        try {
                            ParcelFileDescriptor pfd = resolver.openFileDescriptor(entry, "r");

                            // On failure the descriptor is closed and the error rethrown, with a
                            // close failure attached as suppressed, so the catch below sees one
                            // exception.
                            try {
                                if (pfd != null) {
                                    size = pfd.getStatSize();
                                }
                            } catch (Throwable e) {
                                if (pfd != null) {
                                    try {
                                        pfd.close();
                                    } catch (Throwable suppressed) {
                                        e.addSuppressed(suppressed);
                                    }
                                }

                                throw e;
                            }

                            if (pfd != null) {
                                pfd.close();
                            }
                        } catch (Exception ignored) {
                        }
                    }

                    // Videos under 2 minutes old are counted only as fresh and are left out of
                    // total, orphans, bytes, oldest age and the sample.
                    if (ageMin < 2L) {
                        ++fresh;
                    } else {
                        ++total;
                        if (hasJob) {
                            ++withJob;
                        } else {
                            ++orphans;
                            orphanBytes += size;
                        }

                        if (ageMin > oldestAgeMin) {
                            oldestAgeMin = ageMin;
                        }

                        // Entries are added while the sample is under 400 characters, so the last
                        // one can push it past 400.
                        if (sample.length() < 400) {
                            sample.append(name).append('|').append(size).append('|').append(ageMin).append("min|").append(hasJob ? "job" : "nojob").append("; ");
                        }
                    }
                }
            } finally {
                query.close();
            }

            // With no pending video 2 minutes or older, nothing is logged or reported even if
            // fresh ones exist.
            if (total == 0) {
                return;
            }

            Log.w("MainFragment", "unfinished recordings on start: total=" + total + " orphans=" + orphans + " withJob=" + withJob + " fresh=" + fresh + " :: " + sample);
            // The counts are sent through reportError as a synthetic exception with key/value
            // pairs, so they go wherever reportError sends errors.
            RuntimeException diag = new RuntimeException("unfinished recordings found on start: " + total + " (" + orphans + " without metadata job, " + withJob + " waiting for job)");
            fragment.reportError(diag, new Pair[]{new Pair("pendingTotal", String.valueOf(total)), new Pair("pendingOrphans", String.valueOf(orphans)), new Pair("pendingWithJob", String.valueOf(withJob)), new Pair("orphanBytes", String.valueOf(orphanBytes)), new Pair("oldestAgeMin", String.valueOf(oldestAgeMin)), new Pair("sample", sample.toString())});
        } catch (Exception e) {
            fragment.reportError(e, new Pair[0]);
            e.printStackTrace();
        }
    }

}
