/*
 * Runs one of 29 numbered actions (codes 0 to 28) against a CameraSettingsController and the
 * CameraActivity it holds, with any other code falling to the mode-button branch. Code 0 builds
 * the recording-info status line from CameraActivity's static settings and posts it to the UI
 * thread. Most other codes show or hide a view, shift a layout margin, or resubmit the preview
 * capture request. The task keeps no state beyond its code and controller, so the same instance
 * can be posted more than once. Branches that change views directly must run on the UI thread, as
 * Android requires for view changes.
 */
package unnamed;

import android.hardware.camera2.CaptureRequest;
import android.os.Build;
import android.util.Pair;
import android.util.Size;
import android.view.View;
import android.widget.RelativeLayout;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import lv.brivirio.mcpro24fps.CameraActivity;
import lv.brivirio.mcpro24fps.CameraSettingsController;
import lv.brivirio.mcpro24fps.R;

// Runs one of several UI / camera actions, selected by code
public final class ShowTask implements Runnable {
    /**
     * Chooses the branch of run(); any value outside 0 to 28 takes the default branch that shows
     * the mode buttons.
     */
    public final byte code;
    /**
     * Source of the activity, its views and the camera helpers that every branch uses; run()
     * copies it into a local before switching.
     */
    public final CameraSettingsController controller;

    /**
     * Only stores both arguments; nothing runs until run() is called, usually after the task is
     * posted to a thread or handler.
     */
    public ShowTask(CameraSettingsController controller, byte code) {
        this.code = code;
        this.controller = controller;
    }

    @Override
    public final void run() {
        // Local copy of the field, so every branch reads the same controller reference.
        final CameraSettingsController controller = this.controller;
        final CameraActivity activity;
        switch (code) {
            case 0: {
                // Build the recording info line (fps, size, format, bit depth, bitrate)
                activity = controller.activity;
                // The show-info flags and several other settings are Integer objects compared with
                // equals against 1, so a null setting counts as off rather than throwing.
                Integer enabled = 1;
                // The info line is built only when at least one of the five show-info flags is 1;
                // otherwise control goes to the else branch that posts code 11.
                if (enabled.equals(CameraActivity.showInfoResolution)
                        || enabled.equals(CameraActivity.showInfoFps)
                        || enabled.equals(CameraActivity.showInfoMbps)
                        || enabled.equals(CameraActivity.showInfoCodec)
                        || enabled.equals(CameraActivity.showInfoBitdepth)) {
                    String info = "";
                    final String fpsSuffix = activity.resources.getString(R.string.text_info_fps);
                    final String bitrateSuffix = activity.resources.getString(R.string.text_info_mbps);
                    // Starts from the preview size; a null size skips all formatting and shows a
                    // dash.
                    Size size = CameraActivity.previewSize;
                    if (size != null) {
                        // Encoded codecs take this branch, and the raw codec takes the else branch
                        // that works out a raw data rate.
                        if (!CameraActivity.videoCodec.equals("raw")) {
                            // Desqueeze changes the displayed size in three steps, in this order:
                            // stretch by the ratio, crop if a crop mode is set, then scale.
                            if (CameraActivity.desqueezeOn.equals(enabled)) {
                                if (CameraActivity.desqueezeRatio > 1.0F) {
                                    if (CameraActivity.desqueezeAxis.equals(enabled)) {
                                        float width = CameraActivity.previewSize.getWidth();
                                        // Stretches the width and rounds it to a multiple of 4,
                                        // e.g. width 1920 at ratio 1.33 gives round(2553.6 / 4) *
                                        // 4 = 2552.
                                        int squeezedWidth = Math.round(CameraActivity.desqueezeRatio.floatValue() * width / 4.0F) * 4;
                                        int height = CameraActivity.previewSize.getHeight();
                                        size = new Size(squeezedWidth, height);
                                    } else {
                                        int width = CameraActivity.previewSize.getWidth();
                                        float height = CameraActivity.previewSize.getHeight();
                                        // Shrinks the height by the ratio instead and keeps a
                                        // multiple of 4, e.g. height 1080 at ratio 1.33 gives
                                        // round(812.03 / 4) * 4 = 812.
                                        int squeezedHeight = Math.round(1.0F / CameraActivity.desqueezeRatio.floatValue() * height / 4.0F) * 4;
                                        size = new Size(width, squeezedHeight);
                                    }
                                }
                                if (CameraActivity.desqueezeCropMode.intValue() > 0) {
                                    size = CameraSettingsController.cropForDesqueeze(size);
                                }
                                if (!CameraActivity.desqueezeScale.equals(1.0F)) {
                                    size = CameraSettingsController.scaleSize(size, CameraActivity.desqueezeScale);
                                }
                            }
                            // Bitrate in Mbps starts from the user's target and is adjusted below
                            // for a custom bitrate with a capture rate that differs from the
                            // playback rate, or for frame multiplication.
                            int bitrateMbps = CameraActivity.targetBitrate;
                            // usesCustomBitrate() returns a Boolean, so Boolean.TRUE.equals treats
                            // null as false.
                            if (Boolean.TRUE.equals(controller.usesCustomBitrate()) && controller.canSwitchCamera()) {
                                if (CameraActivity.captureFps.intValue() < CameraActivity.frameRate.intValue()) {
                                    // With capture slower than playback, the target is scaled by
                                    // captureFps / frameRate, e.g. target 100 at 12 over 24 fps
                                    // gives 50.
                                    bitrateMbps = Math.round((float) CameraActivity.targetBitrate.intValue()
                                            * CameraActivity.captureFps.intValue() / CameraActivity.frameRate.intValue());
                                    // Upper bitrate limit of the selected codec
                                    int maxBitrate = activity.avcMaxBitrate;
                                    switch (CameraActivity.videoCodec) {
                                        case "apv":
                                            maxBitrate = activity.apvMaxBitrate;
                                            break;
                                        case "av1":
                                            maxBitrate = activity.av1MaxBitrate;
                                            break;
                                        case "vp8":
                                            maxBitrate = activity.vp8MaxBitrate;
                                            break;
                                        case "vp9":
                                            maxBitrate = activity.vp9MaxBitrate;
                                            break;
                                        case "hevc":
                                            maxBitrate = activity.hevcMaxBitrate;
                                            break;
                                        case "dolby":
                                            maxBitrate = activity.dolbyMaxBitrate;
                                            break;
                                        default:
                                            break;
                                    }
                                    // The codec limit is cut to whole Mbps by integer division,
                                    // dropping any remainder, and then scaled by the same fps
                                    // ratio, e.g. 50,000,000 at 12 over 24 gives 25.
                                    int maxBitrateMbps = Math.round((float) (maxBitrate / 1000000)
                                            * CameraActivity.captureFps.intValue() / CameraActivity.frameRate.intValue());
                                    // Goes back to the unscaled target only when both the scaled
                                    // figure and the target fit under the scaled limit. For
                                    // example, target 20 with a limit of 100 Mbps at 12 over 24
                                    // gives 10 < 50 and 20 <= 50, so 20 is shown. Target 100 with
                                    // a limit of 50 Mbps stays at 50, because 50 < 25 is false.
                                    if (bitrateMbps < maxBitrateMbps && CameraActivity.targetBitrate.intValue() <= maxBitrateMbps) {
                                        bitrateMbps = CameraActivity.targetBitrate;
                                    }
                                } else {
                                    // When captureFps is equal to or above frameRate, the bitrate
                                    // is scaled up by the same ratio, e.g. 50 at 48 over 24 gives
                                    // 100.
                                    bitrateMbps = Math.round((float) bitrateMbps
                                            * CameraActivity.captureFps.intValue() / CameraActivity.frameRate.intValue());
                                }
                            } else if (controller.isFrameMultiplied()) {
                                // Frame multiplication divides the bitrate by the multiplier, e.g.
                                // 100 with multiplier 2 gives 50.
                                bitrateMbps = Math.round(bitrateMbps / activity.frameMultiplier.floatValue());
                            }
                            // Superscript mark shown after "*" in the bitrate text: 4 and 3 get
                            // their own superscript digits, and any other multiplier gets
                            // superscript 2.
                            String multiplierMark = activity.frameMultiplier.equals(Float.valueOf(4.0F)) ? "\u2074"
                                    : activity.frameMultiplier.equals(Float.valueOf(3.0F)) ? "\u00b3" : "\u00b2";
                            // Display name for the codec; any codec string not listed falls back
                            // to "AVC", matching the default bitrate limit chosen above.
                            String codecName;
                            switch (CameraActivity.videoCodec) {
                                case "apv":
                                    codecName = "APV";
                                    break;
                                case "av1":
                                    codecName = "AV1";
                                    break;
                                case "vp8":
                                    codecName = "VP8";
                                    break;
                                case "vp9":
                                    codecName = "VP9";
                                    break;
                                case "hevc":
                                    codecName = "HEVC";
                                    break;
                                case "dolby":
                                    codecName = "Dolby";
                                    break;
                                default:
                                    codecName = "AVC";
                                    break;
                            }
                            // Frame-rate text is frameRate, plus ">" and captureFps when
                            // canSwitchCamera() is true, then the fps suffix and a separator, e.g.
                            // 24>48 followed by the suffix.
                            info += enabled.equals(CameraActivity.showInfoFps)
                                    ? ViewUtils.appendThree(new StringBuilder().append(CameraActivity.frameRate),
                                    controller.canSwitchCamera() ? ">" + CameraActivity.captureFps : "", fpsSuffix, ", ") : "";
                            if (enabled.equals(CameraActivity.showInfoResolution)) {
                                // Uses the size after the desqueeze steps, so the text shows the
                                // output dimensions, not the sensor preview size.
                                StringBuilder sizeText = new StringBuilder().append(size.getWidth()).append("x").append(size.getHeight());
                                String desqueezeText;
                                if (CameraActivity.desqueezeOn.equals(enabled)) {
                                    StringBuilder desqueezeLabel = new StringBuilder(" ").append(activity.resources.getString(2131690093));
                                    String ratioText;
                                    // The bracketed part is left out when the ratio is not above 1
                                    // and the scale is exactly 1.
                                    if (!(CameraActivity.desqueezeRatio > 1.0F) && CameraActivity.desqueezeScale.equals(1.0F)) {
                                        ratioText = "";
                                    } else {
                                        StringBuilder ratioBuilder = new StringBuilder(" (")
                                                .append(CameraActivity.desqueezeRatio.floatValue() > 1.0F
                                                ? (Object) CameraActivity.desqueezeRatio : "");
                                        String scaleText;
                                        if (!CameraActivity.desqueezeScale.equals(1.0F)) {
                                            NumberFormat format = activity.numberFormat;
                                            // The figure after the superscript x is desqueezeScale
                                            // multiplied by itself, e.g. a scale of 1.5 is
                                            // formatted from 2.25.
                                            scaleText = "\u02e3" + format.format(CameraActivity.desqueezeScale.floatValue()
                                                    * CameraActivity.desqueezeScale.floatValue());
                                        } else {
                                            scaleText = "";
                                        }
                                        ratioText = BitFlags.appendUnit(ratioBuilder, scaleText, ")");
                                    }
                                    desqueezeText = desqueezeLabel.append(ratioText).toString();
                                } else {
                                    desqueezeText = "";
                                }
                                info += BitFlags.appendUnit(sizeText, desqueezeText, ", ");
                            }
                            info += enabled.equals(CameraActivity.showInfoCodec) ? codecName.concat(", ") : "";
                            // Reports 10 bits only when the device supports it, the controller
                            // allows it and the selected bit depth equals 10; any other case
                            // reports 8.
                            info += enabled.equals(CameraActivity.showInfoBitdepth)
                                    ? activity.resources.getString(R.string.text_info_bpc,
                                    !activity.tenBitSupported || !controller.isTenBitAllowed()
                                    || !controller.getBitDepth().equals(10) ? 8 : 10) + ", " : "";
                            if (enabled.equals(CameraActivity.showInfoMbps)) {
                                // A "~" prefix marks the bitrate whenever canSwitchCamera() is
                                // true, the same condition that adds the capture rate to the fps
                                // text.
                                String prefix = controller.canSwitchCamera() ? "~" : "";
                                StringBuilder bitrateText = new StringBuilder(prefix).append(bitrateMbps);
                                String multiplierText = "";
                                if (controller.isFrameMultiplied()) {
                                    multiplierText = "*".concat(multiplierMark);
                                }
                                info += ViewUtils.appendThree(bitrateText, multiplierText, bitrateSuffix, ", ");
                            }
                        } else {
                            String formatName;
                            // Bit depth comes from the raw format name; any name other than raw8,
                            // raw10, raw12 or raw14 is treated as 16 bits.
                            int bitDepth = !CameraActivity.rawFormat.equals("raw8") ?
                                    (CameraActivity.rawFormat.equals("raw10") ? 10 :
                                            (CameraActivity.rawFormat.equals("raw12") ? 12 :
                                                    (CameraActivity.rawFormat.equals("raw14") ? 14 : 16))) : 8;
                            // Raw data rate is width * height * bits * fps / 1,000,000 with long
                            // truncation, e.g. 1920x1080 raw10 at 24 fps gives 497,664,000 /
                            // 1,000,000 = 497.
                            long bitrate = (long) size.getWidth() * size.getHeight() * bitDepth *
                                    CameraActivity.frameRate.intValue() / 1000000L;
                            boolean hasMcpro = controller.hasMcproFeature();
                            if (hasMcpro) {
                                // With the mcpro feature, the FOCAL_LENGTHS entry picked by the
                                // saved zoom level's exposure-offset index replaces the bit depth
                                // as the per-pixel factor, and the result is rounded instead of
                                // truncated.
                                bitrate = Math.round((double) size.getWidth() * size.getHeight() *
                                        ((float[]) CameraSettingsController.FOCAL_LENGTHS)[CameraSettingsController.getExposureOffsetIndex(controller.getSavedZoomLevel())] *
                                        CameraActivity.frameRate.intValue() / 1E06);
                            }
                            if (CameraActivity.halfSize.equals(enabled)) {
                                // Compound assignment on a long truncates the result, e.g. 497 *
                                // 0.75 = 372.75 becomes 372.
                                bitrate *= 0.75F;
                            }
                            if (controller.canSwitchCamera()) {
                                // Scaled by captureFps / frameRate like the encoded path; this
                                // comes after the half-size cut, so both factors apply.
                                bitrate = Math.round((float) bitrate *
                                        CameraActivity.captureFps.intValue() / CameraActivity.frameRate.intValue());
                            }
                            if (hasMcpro) {
                                // The format label uses the same exposure-offset index as the
                                // bitrate factor, so the name and the figure stay in step.
                                formatName = activity.resources.getString(R.string.text_ev_native) + " " + CameraSettingsController.modeNames[CameraSettingsController.getExposureOffsetIndex(controller.getSavedZoomLevel())];
                            } else {
                                StringBuilder labelBuilder = new StringBuilder().append(controller.getRawFormatLabel(CameraActivity.rawFormat));
                                // String.valueOf makes a null colorProfile read as "null", so it
                                // gets the non-log label instead of throwing.
                                int profileLabel = String.valueOf(CameraActivity.colorProfile).equalsIgnoreCase("log") ? 2131690112 : 2131690111;
                                formatName = ViewUtils.appendResourceString(activity.resources, profileLabel, labelBuilder);
                            }
                            if (CameraActivity.halfSize.equals(enabled)) {
                                // Dimensions are halved only for display, after the bitrate was
                                // worked out from the full size.
                                size = new Size(size.getWidth() / 2, size.getHeight() / 2);
                            }
                            info += enabled.equals(CameraActivity.showInfoFps)
                                    ? ViewUtils.appendThree(new StringBuilder().append(CameraActivity.frameRate),
                                    controller.canSwitchCamera() ? ">" + CameraActivity.captureFps : "", fpsSuffix, ", ") : "";
                            // The raw size text gets a superscript marker when halfSize is on.
                            info += enabled.equals(CameraActivity.showInfoResolution)
                                    ? BitFlags.appendUnit(new StringBuilder().append(size.getWidth()).append("x").append(size.getHeight()),
                                    CameraActivity.halfSize.equals(enabled) ? "\u1d48\u02e2" : "", ", ") : "";
                            info += enabled.equals(CameraActivity.showInfoCodec) ? formatName.concat(", ") : "";
                            if (enabled.equals(CameraActivity.showInfoMbps)) {
                                // The mcpro path marks its bitrate with an approximately-equal
                                // sign, which takes precedence over the "~" used when
                                // canSwitchCamera() is true.
                                String prefix = hasMcpro ? "\u2248" : controller.canSwitchCamera() ? "~" : "";
                                info += prefix + bitrate + bitrateSuffix + ", ";
                            }
                        }
                        // Drop the trailing ", "
                        if (info.length() > 1) {
                            // The last piece ends with the ", " separator, so cutting two
                            // characters removes it; an empty string fails the length check and is
                            // left unchanged.
                            info = info.substring(0, info.length() - 2);
                        }
                    } else {
                        // Without a preview size only a dash is shown, even if info flags are on.
                        info = "\u2014";
                    }
                    String text = info;
                    // A semicolon is appended only to non-empty text. For example, a raw codec
                    // with only the bit-depth flag on adds nothing, because the raw branch never
                    // shows bit depth, so an empty string is posted.
                    if (!text.isEmpty()) {
                        text = text + ";";
                    }
                    // The finished text is handed to a StatusTextRunnable with code 1 on the UI
                    // thread; this branch itself does not touch any view.
                    activity.hostActivity.runOnUiThread(new StatusTextRunnable(controller, text, (byte) 1));
                } else {
                    // When every info flag is off, code 11 is posted instead; in this class, code
                    // 11 shows or hides the info bar by infoEnabled.
                    activity.hostActivity.runOnUiThread(new UiUpdateTask(controller, (byte) 11));
                }
                break;
            }
            case 1:
                // Restarts the preview with a reason string that names the trigger; the numeric
                // and boolean arguments are passed unchanged.
                controller.activity.restartPreview(0, false, false, "changeExposureType");
                break;
            case 2:
                // Exposure-mode settings are applied first, and the preview request builder is
                // then submitted as a repeating request without other changes.
                controller.applyExposureMode();
                activity = controller.activity;
                activity.applyCaptureRequest(activity.previewRequestBuilder, false);
                break;
            case 3:
                controller.handleRawMode();
                break;
            case 4:
                // Shows the bottom bar; nothing else in this branch changes.
                controller.activity.bottomBar.setVisibility(View.VISIBLE);
                break;
            case 5: {
                activity = controller.activity;
                // runOnUiThread runs the task at once when already on the UI thread and queues it
                // otherwise, so it may run before or after the layout changes below.
                activity.hostActivity.runOnUiThread(new DelayedUiTask(controller, (byte) 0));
                RelativeLayout.LayoutParams leftParams = (RelativeLayout.LayoutParams) activity.leftControls.getLayoutParams();
                // Puts the left controls back at a 0 dp left margin.
                leftParams.leftMargin = DisplayUtils.dpToPx(0F);
                activity.leftControls.setLayoutParams(leftParams);
                // The left handle is made visible and usable only when audioFlag is set; otherwise
                // its state is left as it was.
                if (controller.audioFlag) {
                    activity.leftHandle.setVisibility(View.VISIBLE);
                    activity.leftHandle.setEnabled(true);
                    activity.leftHandle.setClickable(true);
                    activity.leftHandle.setFocusable(true);
                }
                // Side layout is refreshed after the margin and handle changes, so it sees their
                // new values.
                controller.refreshSideLayout();
                break;
            }
            case 6:
                activity = controller.activity;
                activity.settingsPanel.setVisibility(View.GONE);
                // The parent is refreshed after the panel is hidden, so it lays out again without
                // it.
                ViewUtil.refreshView((View) activity.settingsPanel.getParent());
                break;
            case 7:
                // Camera reopen timed out
                if (controller.availabilityCallback != null) {
                    // The availability callback is unregistered before the error is raised, so a
                    // late camera-available event cannot cut in; with no callback registered, the
                    // branch does nothing.
                    controller.unregisterAvailability();
                    controller.onCameraException("camera reopen: camera did not come back in 30000 ms");
                }
                break;
            case 8:
                activity = controller.activity;
                // The toggle is selected only when fullMode is exactly 1; every other value clears
                // it.
                if (CameraActivity.fullMode == 1) {
                    activity.toggleButton.setSelected(true);
                } else {
                    activity.toggleButton.setSelected(false);
                }
                break;
            case 9:
                // fallthrough
            case 10:
                // Codes 9 and 10 both hide the overlay.
                controller.activity.overlayView.setVisibility(View.GONE);
                break;
            case 11:
                activity = controller.activity;
                // The info bar is shown only when infoEnabled is set.
                if (CameraActivity.infoEnabled) {
                    activity.infoBar.setVisibility(View.VISIBLE);
                } else {
                    activity.infoBar.setVisibility(View.GONE);
                }
                // The parent is refreshed after the visibility change, so the space is given back
                // or taken up.
                ViewUtil.refreshView((View) activity.infoBar.getParent());
                break;
            case 12:
                // Hand the listed capture key names to the activity and restart the session
                List<String> keyNames = new ArrayList<>();
                // The framework aperture key plus the custom request and result keys listed here
                // are passed by name.
                keyNames.add(CaptureRequest.LENS_APERTURE.getName());
                keyNames.add(CaptureRequestKeys.apertureMode.getName());
                keyNames.add(CaptureRequestKeys.apertureValue.getName());
                keyNames.add(CaptureRequestKeys.apertureAuto.getName());
                keyNames.add(CaptureRequestKeys.apertureMin.getName());
                keyNames.add(CaptureRequestKeys.apertureMax.getName());
                keyNames.add(CaptureRequestKeys.apertureStep.getName());
                keyNames.add(CaptureRequestKeys.apertureLock.getName());
                keyNames.add(CaptureResultKeys.lensAperture.getName());
                keyNames.add(CaptureResultKeys.lensApertureMode.getName());
                keyNames.add(CaptureResultKeys.lensApertureRange.getName());
                keyNames.add(CaptureResultKeys.lensApertureTarget.getName());
                keyNames.add(CaptureResultKeys.lensApertureState.getName());
                keyNames.add(CaptureResultKeys.lensApertureLock.getName());
                activity = controller.activity;
                // The key names go to the activity before the aperture is applied and the session
                // is restarted.
                activity.setRequestKeys(keyNames, false);
                controller.applyAperture();
                // In multi-camera mode the second flag is true only when the session mode has
                // changed since the previous one; single-camera mode always passes false.
                if (activity.isMultiCamera) {
                    activity.setSessionActive(false, !CameraActivity.sessionMode.equals(CameraActivity.previousSessionMode));
                } else {
                    activity.setSessionActive(false, false);
                }
                // Both flags are set last, after the session change, so later checks see a refresh
                // request.
                activity.needsRefresh = true;
                activity.sessionState.refreshRequested = true;
                break;
            case 13:
                // Only posts code 25 of DelayedUiTask to the UI thread; it does no work here.
                controller.activity.hostActivity.runOnUiThread(new DelayedUiTask(controller, (byte) 25));
                break;
            case 14:
                // Hides the progress view.
                controller.activity.progressView.setVisibility(View.GONE);
                break;
            case 15:
                // Stop the status animation and show the check icon
                activity = controller.activity;
                // The animation may not exist, so it is stopped only when set; the check icon
                // replaces the status text's end drawable either way.
                if (activity.animationDrawable != null) {
                    activity.animationDrawable.stop();
                }
                activity.statusText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_check_toast, 0);
                break;
            case 16:
                activity = controller.activity;
                RelativeLayout.LayoutParams topParams = (RelativeLayout.LayoutParams) activity.bottomBarLeft.getLayoutParams();
                // A negative bottom margin of 61 dp moves the left bottom bar down past its normal
                // edge.
                topParams.bottomMargin = DisplayUtils.dpToPx(-61F);
                activity.bottomBarLeft.setLayoutParams(topParams);
                break;
            case 17:
                activity = controller.activity;
                // The histogram view follows the desqueeze setting: it is visible only when
                // desqueezeOn is 1.
                if (CameraActivity.desqueezeOn.equals(Integer.valueOf(1))) {
                    activity.histogramView.setVisibility(View.VISIBLE);
                } else {
                    activity.histogramView.setVisibility(View.GONE);
                }
                break;
            case 18:
                activity = controller.activity;
                // Resubmits the current preview request builder without changing it.
                activity.applyCaptureRequest(activity.previewRequestBuilder, false);
                break;
            case 19:
                // Show the pro button unless the current mode rules it out
                activity = controller.activity;
                // The button can appear only when flashState is 1, no analysis is active and the
                // front camera is not preferred; otherwise it is hidden.
                if (CameraSettingsController.flashState.equals(1) && !controller.analysisActive) {
                    if (!controller.frontPreferred) {
                        activity.proButton.setVisibility(View.VISIBLE);
                        if (activity.proEnabled) {
                            // The frame-rate limit applies only when pro mode is on and camera "0"
                            // or secondary mode "2" is active.
                            if (CameraActivity.cameraId.equals("0") || activity.secondaryMode.equals("2")) {
                                boolean hasAdvancedLimit = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
                                // Because && binds tighter than ||, any frame rate above 60 hides
                                // the button on every SDK level. On Android R and later, more than
                                // 30 fps above 1920 wide also hides it. For example, 3840 wide at
                                // 48 fps on API 30 is hidden, while 1920 wide at 48 fps stays
                                // visible.
                                if (hasAdvancedLimit && CameraActivity.frameRate > 30 && CameraActivity.previewSize.getWidth() > 1920 || CameraActivity.frameRate > 60) {
                                    activity.proButton.setVisibility(View.GONE);
                                }
                            }
                        }
                        // Locked mode hides the button after the checks above, whatever they
                        // decided.
                        if (CameraActivity.isLockedMode()) {
                            activity.proButton.setVisibility(View.GONE);
                        }
                    } else {
                        activity.proButton.setVisibility(View.GONE);
                    }
                } else {
                    activity.proButton.setVisibility(View.GONE);
                }
                break;
            case 20:
                try {
                    // Reopens the current camera id with a reason string naming the trigger.
                    controller.openCamera(CameraActivity.cameraId, "changeCamera");
                } catch (Exception caught) {
                    // Failures are logged with no extra pairs and printed, then swallowed, so the
                    // task ends normally.
                    controller.activity.logException(caught, new Pair[0]);
                    caught.printStackTrace();
                }
                break;
            case 21:
                activity = controller.activity;
                RelativeLayout.LayoutParams rightParams = (RelativeLayout.LayoutParams) activity.rightControls.getLayoutParams();
                // Sets the right controls' right margin to 6 dp.
                rightParams.rightMargin = DisplayUtils.dpToPx(6F);
                activity.rightControls.setLayoutParams(rightParams);
                break;
            case 22:
                activity = controller.activity;
                RelativeLayout.LayoutParams bottomParams = (RelativeLayout.LayoutParams) activity.bottomRightControls.getLayoutParams();
                // A negative bottom margin of 52 dp moves the bottom-right controls down past
                // their normal edge.
                bottomParams.bottomMargin = DisplayUtils.dpToPx(-52F);
                activity.bottomRightControls.setLayoutParams(bottomParams);
                break;
            case 23:
                // Apply the pending file type selection and show the file list
                if (CameraSettingsController.pendingShare != null && BitFlags.hasFlag(CameraActivity.flagsMask, 4) && !controller.activity.isMultiCamera) {
                    final UriCollector finalFileName = CameraSettingsController.pendingShare;
                    // The pending selection is cleared before use, so each one is applied at most
                    // once.
                    CameraSettingsController.pendingShare = null;
                    controller.cachedSession = null;
                    controller.releaseThumbnailTask();
                    activity = controller.activity;
                    CameraActivity.fileListFileType = finalFileName.key;
                    // The chosen file type is kept in the static field and saved under
                    // "filelist_filetype", so it survives a restart.
                    activity.settings.putIntPref("filelist_filetype", CameraActivity.fileListFileType);
                    // The same collector object becomes both the active connection and the last
                    // request.
                    controller.activeConnection = finalFileName;
                    controller.lastRequest = finalFileName;
                    // The list is shown only after the file type, connection and request are set,
                    // so it opens with the new selection.
                    controller.showFilesList();
                }
                break;
            case 24:
                // Reset mode button icons
                activity = controller.activity;
                activity.photoModeButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_camera, 0, 0, 0);
                activity.photoModeButton.setActivated(false);
                activity.videoModeButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_video, 0, 0, 0);
                activity.videoModeButton.setActivated(false);
                break;
            case 25:
                // Codes 25 and 26 both apply exposure compensation and then resubmit the preview
                // request builder.
                controller.applyExposureCompensation();
                activity = controller.activity;
                activity.applyCaptureRequest(activity.previewRequestBuilder, false);
                break;
            case 26:
                controller.applyExposureCompensation();
                activity = controller.activity;
                activity.applyCaptureRequest(activity.previewRequestBuilder, false);
                break;
            case 27:
                // Show at most one of the two panels
                if (CameraActivity.panelMode.equals(-1)) {
                    activity = controller.activity;
                    activity.primaryPanel.setVisibility(View.GONE);
                    activity.alternatePanel.setVisibility(View.GONE);
                } else if (CameraActivity.panelPosition.equals(1)) {
                    activity = controller.activity;
                    activity.alternatePanel.setVisibility(View.GONE);
                    // The panel is shown when panelVisibility is 1, or when it is 2 and the
                    // activity is not in multi-camera mode; any other value hides it.
                    if (CameraActivity.panelVisibility.equals(1) || (CameraActivity.panelVisibility.equals(2) && !activity.isMultiCamera)) {
                        activity.primaryPanel.setVisibility(View.VISIBLE);
                    } else {
                        activity.primaryPanel.setVisibility(View.GONE);
                    }
                } else {
                    activity = controller.activity;
                    activity.primaryPanel.setVisibility(View.GONE);
                    if (CameraActivity.panelVisibility.equals(1) || (CameraActivity.panelVisibility.equals(2) && !activity.isMultiCamera)) {
                        activity.alternatePanel.setVisibility(View.VISIBLE);
                    } else {
                        activity.alternatePanel.setVisibility(View.GONE);
                    }
                }
                break;
            case 28:
                // Stop the status animation and show the info icon
                activity = controller.activity;
                // The animation may not exist, so it is stopped only when set; the info icon
                // replaces the status text's end drawable either way.
                if (activity.animationDrawable != null) {
                    activity.animationDrawable.stop();
                }
                activity.statusText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_info_toast, 0);
                break;
            default:
                // Show the mode buttons and mark the selected one
                activity = controller.activity;
                activity.modeHeader.setVisibility(View.VISIBLE);
                activity.modeFooter.setVisibility(View.VISIBLE);
                activity.primaryModeButton.setVisibility(View.VISIBLE);
                activity.primaryModeLabel.setVisibility(View.VISIBLE);
                activity.secondaryModeButton.setVisibility(View.VISIBLE);
                activity.secondaryModeLabel.setVisibility(View.VISIBLE);
                // The extra mode button is shown only when modeValue is positive and the adapter's
                // computeMode also returns a positive value for it.
                if (CameraActivity.modeValue > 0) {
                    if (activity.adapterHolder.computeMode(CameraActivity.modeValue, false, false) > 0) {
                        activity.extraModeButton.setVisibility(View.VISIBLE);
                        activity.extraModeLabel.setVisibility(View.VISIBLE);
                    } else {
                        activity.extraModeButton.setVisibility(View.GONE);
                        activity.extraModeLabel.setVisibility(View.GONE);
                    }
                } else {
                    activity.extraModeButton.setVisibility(View.GONE);
                    activity.extraModeLabel.setVisibility(View.GONE);
                }
                // Given modeGroup > 0, a button is selected only when modeKind equals modeGroup.
                // Kind 1 selects the primary button and label, kind 2 the secondary pair, and kind
                // 3 only the tertiary button. This branch sets selection but never clears it.
                if (CameraActivity.modeGroup > 0) {
                    if (CameraActivity.modeKind.equals(1) && (CameraActivity.modeGroup == 0 || CameraActivity.modeGroup == 1)) {
                        activity.primaryModeButton.setSelected(true);
                        activity.primaryModeLabel.setSelected(true);
                    } else if (CameraActivity.modeKind.equals(2) && (CameraActivity.modeGroup == 0 || CameraActivity.modeGroup == 2)) {
                        activity.secondaryModeButton.setSelected(true);
                        activity.secondaryModeLabel.setSelected(true);
                    } else if (CameraActivity.modeKind.equals(3) && (CameraActivity.modeGroup == 0 || CameraActivity.modeGroup == 3)) {
                        activity.tertiaryModeButton.setSelected(true);
                    }
                }
                break;
        }
    }

}
