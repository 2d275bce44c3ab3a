/*
 * Runnable that applies one change to a CameraActivity, chosen by action. Actions 0 to 3 each show
 * one preview view, hide the other three and bring it to the front. Actions 0 and 1 also size a
 * GPU texture from the scaled video size and post a rotation update to the presentation, while 2
 * and 3 forward enabled to it. Action 4 turns the stored audio peaks into dB and meter levels, and
 * any higher action stops a recording. enabled means something different in each branch: whether
 * to set the presentation's mode tag, float rather than PCM peaks, or a bypass of the RAW
 * minimum-length rule.
 */
package unnamed;

import android.app.Activity;
import android.media.MediaCodec;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Size;

import lv.brivirio.mcpro24fps.CameraActivity;
import lv.brivirio.mcpro24fps.PeakMeterVerticalView;
import lv.brivirio.mcpro24fps.PeakMeterView;

public final class PreviewStateTask implements Runnable {
    /**
     * Values 0 to 4 each pick their own branch; every other value reaches the stop-recording
     * branch.
     */
    public final byte action;
    public final CameraActivity owner;
    public final boolean enabled;

    public PreviewStateTask(final CameraActivity owner, final String source, final boolean enabled, final byte action) {
        this.action = action;
        this.owner = owner;
        this.enabled = enabled;
    }

    public PreviewStateTask(final CameraActivity owner, final boolean enabled, final byte action) {
        this.action = action;
        this.owner = owner;
        this.enabled = enabled;
    }

    @Override
    public final void run() {
        CameraActivity camera = this.owner;
        boolean enabled = this.enabled;
        Boolean initializedFlag = CameraActivity.initialized;
        switch (this.action) {
            case 0: {
                // Visibility 8 is View.GONE and 0 is View.VISIBLE, so exactly one of the four
                // preview views is left visible and raised.
                camera.gpuRawView.setVisibility(8);
                camera.cpuReadView.setVisibility(8);
                camera.cpuPrimaryView.setVisibility(8);
                camera.gpuPrimaryView.setVisibility(0);
                camera.gpuPrimaryView.bringToFront();
                Size previewSize = camera.previewSize;
                float f = CameraActivity.widthScale;
                // customScale replaces widthScale only when the setting equals 1 and the value is
                // above 1.0; otherwise widthScale is used.
                if (CameraActivity.customScaleSetting.equals(1) && CameraActivity.customScale > 1.0F) {
                    f = CameraActivity.customScale;
                }

                // Scaled width, rounded to a multiple of four
                int x = Math.round((float) CameraActivity.videoSize.getWidth() * f / 4.0F) * 4;
                // For example, width 1920 with scale 1.33 gives 2553.6 / 4 = 638.4, which rounds
                // to 638, giving 2552. Height is not scaled.
                Size size = new Size(x, CameraActivity.videoSize.getHeight());
                Size lNewT;
                // When the preview is not wider than it is tall, the target's width and height are
                // swapped, so both sizes passed to fitSize share an orientation.
                if (previewSize.getWidth() > previewSize.getHeight()) {
                    lNewT = DisplayUtils.fitSize(previewSize, size);
                } else {
                    lNewT = DisplayUtils.fitSize(previewSize, new Size(size.getHeight(), size.getWidth()));
                }

                Size lNew = DisplayUtils.alignSize(previewSize, lNewT);
                camera.gpuPrimaryTexture.setSizes(lNewT, lNew);
                if (camera.presentation != null && CameraActivity.renderMode == 0 && CameraActivity.renderLevel > 0) {
                    // Display rotation index 0 to 3, moved two steps further when rotate180 is set
                    // and wrapped by % 4; for example, 3 + 2 = 5 becomes 1.
                    int rotation = (camera.display.getRotation() + (CameraActivity.rotate180 ? 2 : 0)) % 4;
                    boolean portrait = DisplayUtils.isPortraitRotation(DisplayUtils.getDeviceOrientation(camera.activity, camera.display), rotation);
                    DisplayPresentation presentation = camera.presentation;
                    // Without enabled the presentation keeps whatever mode tag it had before.
                    if (enabled) {
                        presentation.cpuMode = "gpup";
                    }

                    // The rotation task is posted only when the renderer is ready and a UI handler
                    // exists; otherwise this update is dropped, not queued.
                    if (presentation.rendererReady) {
                        Handler handler = presentation.uiHandler;
                        if (handler != null) {
                            handler.post(new PresentationRotationTask(presentation, portrait, rotation, (byte) 0));
                        }
                    }
                }
                return;
            }
            // Same steps as action 0, but for the raw GPU view and its texture, with mode tag
            // "gpur" and rotation task kind 1.
            case 1: {
                camera.gpuPrimaryView.setVisibility(8);
                camera.cpuPrimaryView.setVisibility(8);
                camera.cpuReadView.setVisibility(8);
                camera.gpuRawView.setVisibility(0);
                camera.gpuRawView.bringToFront();
                Size previewSize = camera.previewSize;
                float f = CameraActivity.widthScale;
                if (CameraActivity.customScaleSetting.equals(1) && CameraActivity.customScale > 1.0F) {
                    f = CameraActivity.customScale;
                }

                // Scaled width, rounded to a multiple of four
                int x = Math.round((float) CameraActivity.videoSize.getWidth() * f / 4.0F) * 4;
                Size size = new Size(x, CameraActivity.videoSize.getHeight());
                Size lNewTx;
                if (previewSize.getWidth() > previewSize.getHeight()) {
                    lNewTx = DisplayUtils.fitSize(previewSize, size);
                } else {
                    lNewTx = DisplayUtils.fitSize(previewSize, new Size(size.getHeight(), size.getWidth()));
                }

                Size lNew = DisplayUtils.alignSize(previewSize, lNewTx);
                camera.gpuRawTexture.setSizes(lNewTx, lNew);
                if (camera.presentation != null && CameraActivity.renderMode == 0 && CameraActivity.renderLevel > 0) {
                    int rotation = (camera.display.getRotation() + (CameraActivity.rotate180 ? 2 : 0)) % 4;
                    boolean portrait = DisplayUtils.isPortraitRotation(DisplayUtils.getDeviceOrientation(camera.activity, camera.display), rotation);
                    DisplayPresentation presentation = camera.presentation;
                    if (enabled) {
                        presentation.cpuMode = "gpur";
                    }

                    if (presentation.rendererReady) {
                        Handler handler = presentation.uiHandler;
                        if (handler != null) {
                            handler.post(new PresentationRotationTask(presentation, portrait, rotation, (byte) 1));
                        }
                    }
                }
                return;
            }
            case 2: {
                camera.gpuPrimaryView.setVisibility(8);
                camera.gpuRawView.setVisibility(8);
                camera.cpuReadView.setVisibility(8);
                camera.cpuPrimaryView.setVisibility(0);
                camera.cpuPrimaryView.bringToFront();
                // The presentation is told only in render mode 0 with a positive render level, and
                // only while the presentation shows. enabled is passed on unchanged.
                if (CameraActivity.renderMode == 0 && CameraActivity.renderLevel > 0) {
                    DisplayPresentation presentation = camera.presentation;
                    if (presentation != null && presentation.isShowing()) {
                        presentation.setCpuPrimary(enabled);
                    }
                }
                return;
            }
            case 3: {
                camera.gpuPrimaryView.setVisibility(8);
                camera.gpuRawView.setVisibility(8);
                camera.cpuPrimaryView.setVisibility(8);
                camera.cpuReadView.setVisibility(0);
                camera.cpuReadView.bringToFront();
                // Same gating as action 2, forwarding enabled to setCpuRead instead.
                if (CameraActivity.renderMode == 0 && CameraActivity.renderLevel > 0) {
                    DisplayPresentation presentation = camera.presentation;
                    if (presentation != null && presentation.isShowing()) {
                        presentation.setCpuRead(enabled);
                    }
                }
                return;
            }
            case 4: {
                // Lowest dB the meter shows; any lower peak is raised to it, including the
                // negative infinity that log10(0) gives for a silent channel.
                double floorDb = camera.meterFloorDb;
                // While the meter is frozen, the stored peaks and both meter views are left
                // unchanged.
                if (!camera.controller.meterFrozen) {
                    // enabled means peaks are float samples, clamped to [-1, 1]; otherwise they
                    // are 16-bit PCM values scaled against 32768.
                    if (enabled) {
                        camera.peakLeftFloat = DisplayUtils.clamp(camera.peakLeftFloat, -1.0F, 1.0F);
                        camera.peakRightFloat = DisplayUtils.clamp(camera.peakRightFloat, -1.0F, 1.0F);
                        // For example, a float peak of 0.1 gives 20 * log10(0.1) = -20 dB.
                        camera.peakLeftDb = Math.log10(Math.abs(camera.peakLeftFloat)) * 20.0D;
                        camera.peakRightDb = Math.log10(Math.abs(camera.peakRightFloat)) * 20.0D;
                    } else {
                        camera.peakLeftPcm = (short) ((int) DisplayUtils.clamp((float) camera.peakLeftPcm, -32768.0F, 32768.0F));
                        camera.peakRightPcm = (short) ((int) DisplayUtils.clamp((float) camera.peakRightPcm, -32768.0F, 32768.0F));
                        // For example, a PCM peak of 16384 gives 20 * log10(0.5), about -6.02 dB.
                        camera.peakLeftDb = Math.log10((double) Math.abs(camera.peakLeftPcm) / 32768.0D) * 20.0D;
                        camera.peakRightDb = Math.log10((double) Math.abs(camera.peakRightPcm) / 32768.0D) * 20.0D;
                    }

                    if (camera.peakLeftDb < floorDb) {
                        camera.peakLeftDb = floorDb;
                    }

                    if (camera.peakRightDb < floorDb) {
                        camera.peakRightDb = floorDb;
                    }

                    // Green below -12 dB, yellow below -3 dB, red above
                    if (camera.peakMeter.getVisibility() == 0) {
                        PeakMeterView meter = camera.peakMeter;
                        // Level is (1 - dB / floorDb) raised to 2.2. With a negative floor this
                        // runs from 0 at the floor to 1 at 0 dB; for example, a floor of -60 and a
                        // peak of -30 gives 0.5^2.2, about 0.218.
                        float leftLevel = (float) Math.pow((double) (1.0F - (float) camera.peakLeftDb / (float) floorDb), 2.200000047683716D);
                        int leftColor = camera.peakLeftDb < -12.0D ? -16711936 : (camera.peakLeftDb < -3.0D ? -256 : -65536);
                        float rightLevel = (float) Math.pow((double) (1.0F - (float) camera.peakRightDb / (float) floorDb), 2.200000047683716D);
                        int rightColor = camera.peakRightDb < -12.0D ? -16711936 : (camera.peakRightDb < -3.0D ? -256 : -65536);
                        meter.setLevels(leftLevel, rightLevel, leftColor, rightColor);
                    } else if (camera.peakMeterVertical.getVisibility() == 0) {
                        PeakMeterVerticalView verticalMeter = camera.peakMeterVertical;
                        float leftLevel = (float) Math.pow((double) (1.0F - (float) camera.peakLeftDb / (float) floorDb), 2.200000047683716D);
                        double levelDb = camera.peakLeftDb;
                        int leftColor;
                        if (levelDb < -12.0D) {
                            leftColor = -16711936;
                        } else if (levelDb < -3.0D) {
                            leftColor = -256;
                        } else {
                            leftColor = -65536;
                        }

                        float rightLevel = (float) Math.pow((double) (1.0F - (float) camera.peakRightDb / (float) floorDb), 2.200000047683716D);
                        levelDb = camera.peakRightDb;
                        int rightColor;
                        if (levelDb < -12.0D) {
                            rightColor = -16711936;
                        } else if (levelDb < -3.0D) {
                            rightColor = -256;
                        } else {
                            rightColor = -65536;
                        }

                        verticalMeter.setLevels(leftLevel, rightLevel, leftColor, rightColor);
                    }
                }
                return;
            }
            default: {
                // A RAW recording is stopped at once unless every blocking condition holds: app
                // mode 4, no enabled or bypass, a recorded start time, and under 1500 ms elapsed.
                // For example, mode 4 at 900 ms logs the block and returns.
                if (CameraActivity.videoCodec.equals("raw")) {
                    long elapsed = SystemClock.uptimeMillis() - camera.recordStartUptime;
                    if (enabled || camera.minLengthBypass || camera.recordStartUptime <= 0L || elapsed >= 1500L || !MathUtils.isEqual(CameraActivity.appMode, 4)) {
                        camera.stopRawRecording();
                    } else {
                        camera.log("stopRecording blocked by RAW min-length rule: " + elapsed + " ms");
                    }
                } else if (camera.isRecording && !camera.stopInProgress) {
                    // In app mode 4, a recording shorter than 3 seconds is not stopped; enabled
                    // does not bypass this rule as it does the RAW one.
                    if (camera.recordSeconds < 3 && MathUtils.isEqual(CameraActivity.appMode, 4)) {
                        camera.log("stopRecording blocked by min-length rule recSec=" + camera.recordSeconds);
                        return;
                    }

                    // Set before any other work, so a repeated stop task skips this branch.
                    camera.stopInProgress = true;
                    camera.controller.cancelRecordingTimers();
                    if (MathUtils.isEqual(CameraActivity.appMode, 4)) {
                        camera.controller.releaseExtendedRecording();
                    }

                    camera.controller.stopAudio();
                    camera.stopRequestUptime = SystemClock.uptimeMillis();
                    // When an encoder exists, only the pending-stop flag is set here; the encoder
                    // is not stopped in this method.
                    MediaCodec encoder = camera.getVideoEncoder();
                    if (CameraActivity.videoCodec.equals("raw")) {
                        camera.stopRawRecording();
                    } else if (encoder != null) {
                        camera.encoderStopPending = true;
                    }

                    // Outside mode 4 with the UI active, fragment action 22 is delayed 300 ms on
                    // the background handler, or runs at once on this thread if there is no
                    // handler. In mode 4, UI action 25 is posted to the main handler.
                    if (!MathUtils.isEqual(CameraActivity.appMode, 4) && camera.uiActive) {
                        MainFragmentAction task = new MainFragmentAction(camera, (byte) 22);
                        Handler handler = camera.backgroundHandler;
                        if (handler != null) {
                            handler.postDelayed(task, 300L);
                        } else {
                            task.run();
                        }
                    } else if (camera.uiActive) {
                        camera.mainHandler.post(new UiActionRunnable(camera, (byte) 25));
                    }

                    if (CameraActivity.resetAfterStopSetting.equals(1)) {
                        camera.applyPostStopReset();
                    }

                    // Each stop action runs only when its setting, both its armed and active
                    // flags, and its availability are all set.
                    if (CameraActivity.primaryStopActionSetting.equals(1) && camera.primaryStopActionArmed && camera.primaryStopActionActive && CameraActivity.primaryStopActionAvailable.equals(1)) {
                        camera.runPrimaryStopAction();
                    }

                    if (CameraActivity.secondaryStopActionSetting.equals(1) && camera.secondaryStopActionArmed && camera.secondaryStopActionActive && CameraActivity.secondaryStopActionAvailable.equals(1)) {
                        camera.runSecondaryStopAction();
                    }

                    // Settings -1 and 10 both request orientation 10, full sensor, directly; any
                    // other value is applied through applyOrientationSetting.
                    if (!CameraActivity.orientationSetting.equals(-1) && !CameraActivity.orientationSetting.equals(10)) {
                        camera.applyOrientationSetting();
                    } else {
                        Activity activity = camera.activity;
                        if (activity != null) {
                            activity.setRequestedOrientation(10);
                        }
                    }

                    camera.isRecording = Boolean.FALSE;
                    ScreenUtils.setKeepScreenOn(camera.activity, false);
                    PreviewTimeout timeout = camera.previewTimeout;
                    // An armed preview timeout gets a new deadline 5 seconds, 5000000000 ns, from
                    // now on the elapsed-realtime clock.
                    if (timeout.armed) {
                        timeout.deadlineNanos = SystemClock.elapsedRealtimeNanos() + 5000000000L;
                    }

                    camera.resetRecordingUi();
                    if (camera.hasPendingMedia()) {
                        camera.flushPendingMedia();
                    }

                    // In mode 4, each post-record task starts only if its value is set (selection
                    // above -1, timer or repeat above 0), and finishPostRecordTasks runs whichever
                    // of them started.
                    if (MathUtils.isEqual(CameraActivity.appMode, 4) && CameraActivity.hasPostRecordTasks()) {
                        if (CameraActivity.postRecordSelection > -1) {
                            camera.controller.applyPostRecordSelection();
                        }

                        if (CameraActivity.postRecordTimer > 0) {
                            camera.controller.startPostRecordTimer();
                        }

                        if (CameraActivity.postRecordRepeat > 0) {
                            camera.controller.startPostRecordRepeat();
                        }

                        CameraActivity.finishPostRecordTasks();
                    }

                    // Refreshed last, after the recording flags, UI and post-record state have all
                    // been updated.
                    camera.statusOverlay.refresh();
                }
                return;
            }
        }
    }
}
