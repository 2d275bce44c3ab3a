package unnamed;

import android.widget.RelativeLayout;
import lv.brivirio.mcpro24fps.CameraActivity;

/**
 * Drives the camera screen's preview curves, LUT and screen-mode cycling, frame-rate stepping and
 * the slider panels, keeping the activity's static settings, its widgets and the stored settings
 * in step.
 */
public final class CameraUiUpdater2 {
    public static Boolean customGainCache;
    public volatile String statusMessage = null;
    public volatile BackgroundTask backgroundTask = null;
    public volatile boolean uiEnabled = true;
    public volatile UpdaterCallback callback = null;
    public boolean updating = false;
    public boolean pendingRefresh = false;
    public final CameraActivity activity;

    /**
     * Rebuilds the preview tone curves from the current gains and gamma exponent. Per-channel
     * curves are built and posted only when needsCurves is true; the mode label, screen mode and
     * curve preview are refreshed on every call.
     */
    public final void refreshPreview(boolean needsCurves) {
        CameraActivity activity = this.activity;
        float[] lumaCurve;
        float[] redCurve;
        float[] greenCurve;
        Float exponent = activity.curveExponent;
        // Unboxed below whenever needsCurves is true and curves are built, so it must not be null
        // on that path.
        Boolean okContrast = activity.useCustomCurves;

        // Curve scale and shift are cleared before any curve is built, so no offset from a
        // previous call reaches the new curves.
        CameraActivity.curveScaleX = 0.0f;
        CameraActivity.curveScaleY = 0.0f;
        CameraActivity.curveShiftX = 0.0f;
        CameraActivity.curveShiftY = 0.0f;

        // Taken before the curves are rebuilt, from the gains as they stand on entry.
        CameraActivity.customGainChanged = hasCustomGainChanges();

        // Curves apply only with a non-zero colour profile, a non-zero gamma mode and a non-raw
        // output format.
        if (!CameraActivity.colorProfile.equals(0) && !CameraActivity.gammaMode.equals(0) && !CameraActivity.outputFormat.equals("raw")) {
            activity.lumaCurve = buildCurve(CameraActivity.curveSize, 0.5f, 2, CameraActivity.curveSize, null, null);
            writeCurveBuffer(activity.lumaCurve);

            if (needsCurves) {
                // The user's custom curves are passed in only when useCustomCurves is set;
                // otherwise null is passed.
                lumaCurve = buildCurve(CameraActivity.curveSize, 0.5f, 1, CameraActivity.curveSize, okContrast.booleanValue() ? activity.customLumaCurve : null, null);
                redCurve = buildCurve(CameraActivity.curveSize, CameraActivity.redGain, 1, CameraActivity.curveSize, okContrast.booleanValue() ? activity.customRedCurve : null, null);
                greenCurve = buildCurve(CameraActivity.curveSize, CameraActivity.greenGain, 1, CameraActivity.curveSize, okContrast.booleanValue() ? activity.customGreenCurve : null, null);
                float[] blueCurve = buildCurve(CameraActivity.curveSize, CameraActivity.blueGain, 1, CameraActivity.curveSize, okContrast.booleanValue() ? activity.customBlueCurve : null, null);

                // Gamma is applied after each curve is built, so the exponent acts on the
                // gain-scaled values.
                Utils.applyGamma(lumaCurve, exponent);
                Utils.applyGamma(redCurve, exponent);
                Utils.applyGamma(greenCurve, exponent);
                Utils.applyGamma(blueCurve, exponent);

                // Widgets may only be touched on the UI thread, so the finished curves are handed
                // over there.
                activity.hostActivity.runOnUiThread(new RangeTask(this, redCurve, greenCurve, blueCurve, lumaCurve, (byte) 0));
            }
        } else if (needsCurves) {
            activity.hostActivity.runOnUiThread(new UiStateUpdateRunnable(this, (byte) 9));
        }

        cycleScreenMode2();
        quickSetImageValues();
        activity.refreshCurvePreview();
    }

    public final void cyclePreviewLutType() {
        // Forward order is 0, 4, 1, then 5, 6, 2, 3 and back to 0 when previewLutTypeSet is 1.
        // Otherwise 1 returns straight to 0. Any value outside 0..6 is left as it is.
        switch (CameraActivity.previewLutType) {
            case 0:
                CameraActivity.previewLutType = 4;
                break;
            case 1:
                if (CameraActivity.previewLutTypeSet.equals(1)) {
                    CameraActivity.previewLutType = 5;
                } else {
                    CameraActivity.previewLutType = 0;
                }
                break;
            case 2:
                CameraActivity.previewLutType = 3;
                break;
            case 3:
                CameraActivity.previewLutType = 0;
                break;
            case 4:
                CameraActivity.previewLutType = 1;
                break;
            case 5:
                CameraActivity.previewLutType = 6;
                break;
            case 6:
                CameraActivity.previewLutType = 2;
                break;
        }
        cycleScreenMode2();

        CameraActivity act = this.activity;
        act.hostActivity.runOnUiThread(new UiStateUpdateRunnable(this, (byte) 1));
        act.hostActivity.runOnUiThread(new UiStateUpdateRunnable(this, (byte) 4));

        SettingsStore settings = act.settings;
        settings.getClass();
        // Both keys are stored so the next start resumes at the same point in the cycle.
        settings.putInt("preview_lut_type", CameraActivity.previewLutType);
        settings.putInt("preview_lut_type_set", CameraActivity.previewLutTypeSet);
    }

    public final void syncLevelSlider() {
        int progress;
        // Piecewise scale with a knee at 1.0. The range 0.25..1.0 maps to 0..600 at 800 per unit,
        // and above 1.0 each unit adds 200. For example, 0.5 gives 200, 1.0 gives 600 and 2.0
        // gives 800.
        if (CameraActivity.levelValue.floatValue() > 1.0f) {
            progress = Math.round((CameraActivity.levelValue.floatValue() - 1.0f) * 200.0f + 600.0f);
        } else {
            progress = Math.round((CameraActivity.levelValue.floatValue() - 0.25f) * 800.0f);
        }
        this.activity.levelSeek.setProgress(progress);
    }

    /**
     * Steps the preview frame-rate cap through 12, 24, 25, 30, 48, 50 and 60, with 0 meaning no
     * cap. Forward from 60 and backward from 12 both give 0.
     */
    public final void cycleFrameRate(boolean forward) {
        int space;
        int space2 = 0;
        if (CameraActivity.previewMinPause > 0) {
            // The pause is in nanoseconds, so fps = 1e9 / pause. For example, 41666000 gives 24.
            space = (int) Math.round(1.0E9d / CameraActivity.previewMinPause.longValue());
        } else {
            space = 0;
        }

        // Snap the current pause to the nearest supported frame rate
        if (space > 50) {
            space = 60;
        } else if (space > 48) {
            space = 50;
        } else if (space > 40) {
            space = 48;
        } else if (space > 28) {
            space = 30;
        } else if (space > 24) {
            space = 25;
        } else if (space > 12) {
            space = 24;
        } else if (space > 0) {
            space = 12;
        }

        // Step to the next or previous frame rate, 0 meaning no limit
        if (space == 0) {
            // From no cap, forward starts at the lowest rate and backward at the highest.
            space2 = forward ? 12 : 60;
        } else if (space != 12) {
            if (space != 30) {
                if (space != 48) {
                    if (space != 50) {
                        if (space != 60) {
                            if (space != 24) {
                                if (space != 25) {
                                    space2 = space;
                                } else if (forward) {
                                    space2 = 30;
                                } else {
                                    space2 = 24;
                                }
                            } else if (forward) {
                                space2 = 25;
                            } else {
                                space2 = 12;
                            }
                        } else if (!forward) {
                            space2 = 50;
                        }
                    } else if (forward) {
                        space2 = 60;
                    } else {
                        space2 = 48;
                    }
                } else if (!forward) {
                    space2 = 30;
                } else {
                    space2 = 50;
                }
            } else if (!forward) {
                space2 = 25;
            } else {
                space2 = 48;
            }
        } else if (forward) {
            space2 = 24;
        }

        if (space2 == 0) {
            CameraActivity.previewMinPause = 0L;
        } else if (space2 != 12) {
            if (space2 == 30) {
                CameraActivity.previewMinPause = 30000000L;
            } else if (space2 == 48) {
                CameraActivity.previewMinPause = 20833000L;
            } else if (space2 == 50) {
                CameraActivity.previewMinPause = 19999000L;
            } else if (space2 == 60) {
                CameraActivity.previewMinPause = 16666000L;
            } else if (space2 == 24) {
                CameraActivity.previewMinPause = 41666000L;
            } else if (space2 == 25) {
                CameraActivity.previewMinPause = 37000000L;
            }
        } else {
            CameraActivity.previewMinPause = 83333000L;
        }

        updateFpsLabel();
        SettingsStore settings = this.activity.settings;
        settings.getClass();
        settings.putLong("preview_min_pause", CameraActivity.previewMinPause);
    }

    /**
     * Shows either the short profile panel or the full set of manual sliders, and sizes both
     * profile containers to match.
     */
    public final void updateControlVisibility() {
        CameraActivity act = this.activity;
        CheckedChangeHandler switchListener = act.switchListener;
        int height;
        act.overlayMenu.setVisibility(8);
        act.overlaySubmenu.setVisibility(8);
        act.overlayPicker.setVisibility(8);
        act.overlayHint.setVisibility(8);
        // Profiles below 1 or in 21..79 get the short panel; 1..20 and 80 and above get the full
        // sliders.
        if (CameraActivity.colorProfile.intValue() < 1 || (CameraActivity.colorProfile.intValue() > 20 && CameraActivity.colorProfile.intValue() < 80)) {
            if (CameraActivity.colorProfile.equals(0)) {
                act.profileSwitchRow.setVisibility(8);
                height = 0;
            } else {
                act.profileSwitchRow.setVisibility(0);
                // The listener is detached while the switch is set from code, so the programmatic
                // change does not fire it.
                act.profileSwitch.setOnCheckedChangeListener(null);
                if (CameraActivity.profileSwitchOn) {
                    act.profileSwitch.setChecked(true);
                } else {
                    act.profileSwitch.setChecked(false);
                }
                act.profileSwitch.setOnCheckedChangeListener(switchListener);
                // One row tall when only the switch is shown. Profile 0 collapses the container to
                // 0.
                height = Utils.dpToPx(51.0f);
            }
            act.contrastRow.setVisibility(8);
            act.saturationRow.setVisibility(8);
            act.levelRow.setVisibility(8);
            act.vibranceRow.setVisibility(8);
            act.tintRow.setVisibility(8);
            act.hueRow.setVisibility(8);
            act.warmthRow.setVisibility(8);
            act.gammaRow.setVisibility(8);
            act.blackLevelRow.setVisibility(8);
            act.redGainRow.setVisibility(8);
            act.greenGainRow.setVisibility(8);
            act.blueGainRow.setVisibility(8);
            act.resetButton.setVisibility(8);
            act.customProfileButton.setVisibility(8);
            // Inside this branch the test amounts to 21, 22, 30 or 51..79, the same set
            // syncProgressSlider checks.
            if (CameraActivity.colorProfile.intValue() > 50 || CameraActivity.colorProfile.equals(21) || CameraActivity.colorProfile.equals(22) || CameraActivity.colorProfile.equals(30)) {
                act.profileStrengthRow.setVisibility(0);
                syncProgressSlider();
            } else {
                act.profileStrengthRow.setVisibility(8);
            }
        } else {
            act.profileStrengthRow.setVisibility(8);
            act.profileSwitchRow.setVisibility(0);
            act.contrastRow.setVisibility(0);
            act.saturationRow.setVisibility(0);
            act.profileSwitch.setOnCheckedChangeListener(null);
            if (CameraActivity.profileSwitchOn) {
                act.profileSwitch.setChecked(true);
            } else {
                act.profileSwitch.setChecked(false);
            }
            act.profileSwitch.setOnCheckedChangeListener(switchListener);
            // Example: contrast 1.0 gives 125.
            int contrastProgress = Math.round((CameraActivity.contrast.floatValue() - 0.5f) * 250.0f);
            act.contrastSeek.setProgress(contrastProgress);
            int saturationProgress = Helpers.scaleToProgress(CameraActivity.saturation, 1000.0f);
            act.saturationSeek.setProgress(saturationProgress);
            act.levelRow.setVisibility(0);
            act.vibranceRow.setVisibility(0);
            syncLevelSlider();
            int vibranceProgress = Helpers.scaleToProgress(CameraActivity.vibrance, 1000.0f);
            act.vibranceSeek.setProgress(vibranceProgress);
            act.tintRow.setVisibility(0);
            act.hueRow.setVisibility(0);
            act.warmthRow.setVisibility(0);
            // Centred scale: a shift of 0 sits at 500, and -1 to 1 covers 0..1000.
            int tintProgress = Math.round(CameraActivity.tintShift.floatValue() * 500.0f) + 500;
            act.tintSeek.setProgress(tintProgress);
            int hueProgress = Math.round(CameraActivity.hueShift.floatValue() * 500.0f) + 500;
            act.hueSeek.setProgress(hueProgress);
            int warmthProgress = Math.round(CameraActivity.warmthShift.floatValue() * 500.0f) + 500;
            act.warmthSeek.setProgress(warmthProgress);
            act.gammaRow.setVisibility(0);
            act.blackLevelRow.setVisibility(0);
            // Example: gamma 1.0 gives 196.
            int gammaProgress = Math.round((CameraActivity.gammaValue.floatValue() - 0.86f) * 1400.0f);
            act.gammaSeek.setProgress(gammaProgress);
            // Example: a black level of 0 gives 500.
            int blackLevelProgress = Math.round((CameraActivity.blackLevel.floatValue() + 0.15686275f) * 3187.5f);
            act.blackLevelSeek.setProgress(blackLevelProgress);
            act.redGainRow.setVisibility(0);
            act.greenGainRow.setVisibility(0);
            act.blueGainRow.setVisibility(0);
            int redProgress = Helpers.scaleToProgress(CameraActivity.redGain, 1000.0f);
            act.redGainSeek.setProgress(redProgress);
            int greenProgress = Helpers.scaleToProgress(CameraActivity.greenGain, 1000.0f);
            act.greenGainSeek.setProgress(greenProgress);
            int blueProgress = Helpers.scaleToProgress(CameraActivity.blueGain, 1000.0f);
            act.blueGainSeek.setProgress(blueProgress);
            act.resetButton.setVisibility(0);
            height = Utils.dpToPx(663.0f);
        }
        RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) act.profileContainer.getLayoutParams();
        lp1.height = height;
        act.profileContainer.setLayoutParams(lp1);

        RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) act.profileContainerAlt.getLayoutParams();
        lp2.height = height;
        act.profileContainerAlt.setLayoutParams(lp2);

        // Applied after either branch, so this alone decides the button: it is shown only for
        // profile 100 and above.
        if (CameraActivity.colorProfile < 100) {
            act.customProfileButton.setVisibility(8);
        } else {
            act.customProfileButton.setVisibility(0);
        }
    }

    /**
     * Moves the screen mode forward or back among 0, 1, 2 and 99. Modes 1 and 2 are only entered
     * when isAutoModeActive or isFlashActive allows them.
     */
    public final void cycleScreenMode(boolean shouldIncrement) {
        // Taken before the mode changes, so the restart below happens only when this change
        // actually alters stabilization.
        Integer previousStabilization = this.activity.computeStabilizationMode(CameraActivity.cameraId, this.activity.stabilizationSetting, CameraActivity.recordingSize, CameraActivity.frameRate, CameraActivity.videoCodec, CameraActivity.bitrateMode, CameraActivity.hdrMode, CameraActivity.lensMode, CameraActivity.gammaMode, CameraActivity.outputFormat, CameraActivity.encoderProfile);

        switch (CameraActivity.screenMode) {
            case 0:
                // Forward from 0 with neither auto nor flash active leaves the mode at 0.
                if (shouldIncrement) {
                    if (isAutoModeActive()) {
                        CameraActivity.screenMode = 1;
                    } else if (isFlashActive()) {
                        CameraActivity.screenMode = 2;
                    }
                } else {
                    CameraActivity.screenMode = 99;
                }
                break;
            case 1:
                if (shouldIncrement) {
                    if (isFlashActive()) {
                        CameraActivity.screenMode = 2;
                    } else {
                        CameraActivity.screenMode = 0;
                    }
                } else {
                    CameraActivity.screenMode = 0;
                }
                break;
            case 2:
                if (!shouldIncrement) {
                    if (isAutoModeActive()) {
                        CameraActivity.screenMode = 1;
                    } else {
                        CameraActivity.screenMode = 0;
                    }
                } else {
                    CameraActivity.screenMode = 99;
                }
                break;
            case 99:
                if (!shouldIncrement) {
                    if (isFlashActive()) {
                        CameraActivity.screenMode = 2;
                    } else if (isAutoModeActive()) {
                        CameraActivity.screenMode = 1;
                    } else {
                        CameraActivity.screenMode = 0;
                    }
                } else {
                    CameraActivity.screenMode = 0;
                }
                break;
        }

        cycleScreenMode2();
        refreshModeLabel();
        postUiRefresh();

        SettingsStore settings = this.activity.settings;
        // Stored per camera, so each camera keeps its own mode.
        settings.putInt(Helpers.builderFor(settings, "screen_mode_").append(CameraActivity.cameraId).toString(), CameraActivity.screenMode);

        // Applied to the controller before the surfaces are updated and before stabilization is
        // computed again.
        this.activity.cameraController.applyScreenMode();

        updateSurfaces();

        if (!previousStabilization.equals(this.activity.computeStabilizationMode(CameraActivity.cameraId, this.activity.stabilizationSetting, CameraActivity.recordingSize, CameraActivity.frameRate, CameraActivity.videoCodec, CameraActivity.bitrateMode, CameraActivity.hdrMode, CameraActivity.lensMode, CameraActivity.gammaMode, CameraActivity.outputFormat, CameraActivity.encoderProfile))) {
            // Stabilization takes effect only through a restart, so one is scheduled when it
            // differs from the value taken on entry.
            this.activity.scheduleRestart(300, false, false, "changeStabilization");
        }
    }

    public final void syncProgressSlider() {
        // Covers the same profiles that show the strength row.
        if ((CameraActivity.colorProfile.intValue() > 50 && CameraActivity.colorProfile.intValue() < 80) || CameraActivity.colorProfile.equals(21) || CameraActivity.colorProfile.equals(22) || CameraActivity.colorProfile.equals(30)) {
            this.activity.profileStrengthSeek.setProgress(CameraActivity.profileStrength);
        }
    }

    public final void syncColorSliders() {
        CameraActivity act = this.activity;
        // Sliders are written only while the mixer is visible and mixerMode is 0.
        if (act.cameraController.colorMixerVisible && CameraActivity.mixerMode.equals(0)) {
            act.mixerRedHueSeek.setProgress(CameraActivity.mixerRedHue);
            act.mixerRedSaturationSeek.setProgress(CameraActivity.mixerRedSaturation);
            act.mixerYellowHueSeek.setProgress(CameraActivity.mixerYellowHue);
            act.mixerYellowSaturationSeek.setProgress(CameraActivity.mixerYellowSaturation);
            act.mixerGreenHueSeek.setProgress(CameraActivity.mixerGreenHue);
            act.mixerGreenSaturationSeek.setProgress(CameraActivity.mixerGreenSaturation);
            act.mixerCyanHueSeek.setProgress(CameraActivity.mixerCyanHue);
            act.mixerCyanSaturationSeek.setProgress(CameraActivity.mixerCyanSaturation);
            act.mixerBlueHueSeek.setProgress(CameraActivity.mixerBlueHue);
            act.mixerBlueSaturationSeek.setProgress(CameraActivity.mixerBlueSaturation);
            act.mixerMagentaHueSeek.setProgress(CameraActivity.mixerMagentaHue);
            act.mixerMagentaSaturationSeek.setProgress(CameraActivity.mixerMagentaSaturation);
        }
    }

    public final void postUiRefresh() {
        byte b = 8;
        this.activity.hostActivity.runOnUiThread(new UiStateUpdateRunnable(this, (byte) b));
    }

    /**
     * Shows or collapses the colour-grading rows and sizes both grading containers to match.
     */
    public final void updateExposureControls() {
        int height;
        int gradingHeight;
        CameraActivity act = this.activity;
        act.overlayMenu.setVisibility(8);
        act.overlaySubmenu.setVisibility(8);
        act.overlayPicker.setVisibility(8);
        act.overlayHint.setVisibility(8);
        // A grading mode below 1 hides every row and collapses both containers to height 0.
        if (CameraActivity.colorGradingMode < 1) {
            act.gradingPanel.setVisibility(8);
            act.shadowsRedRow.setVisibility(8);
            act.shadowsGreenRow.setVisibility(8);
            act.midtonesRedRow.setVisibility(8);
            act.midtonesGreenRow.setVisibility(8);
            act.midtonesBlueRow.setVisibility(8);
            act.shadowsBlueRow.setVisibility(8);
            act.highlightsRedRow.setVisibility(8);
            act.highlightsGreenRow.setVisibility(8);
            act.highlightsBlueRow.setVisibility(8);
            act.resetButton.setVisibility(8);
            act.customProfileButton.setVisibility(8);
            height = 0;
        } else {
            act.shadowsRedRow.setVisibility(0);
            act.shadowsGreenRow.setVisibility(0);
            act.shadowsBlueRow.setVisibility(0);

            PresetTextUpdater presetUpdater = act.presetUpdater;
            // The seeks are reached through the preset updater's owner, cast to CameraActivity.
            int progress = Helpers.scaleToProgress(CameraActivity.shadowsRed, 1000.0f);
            ((CameraActivity) presetUpdater.owner).shadowsRedSeek.setProgress(progress);

            int progress2 = Helpers.scaleToProgress(CameraActivity.shadowsGreen, 1000.0f);
            ((CameraActivity) presetUpdater.owner).shadowsGreenSeek.setProgress(progress2);

            int progress3 = Helpers.scaleToProgress(CameraActivity.shadowsBlue, 1000.0f);
            ((CameraActivity) presetUpdater.owner).shadowsBlueSeek.setProgress(progress3);

            act.midtonesRedRow.setVisibility(0);
            act.midtonesGreenRow.setVisibility(0);
            act.midtonesBlueRow.setVisibility(0);

            progress = Helpers.scaleToProgress(CameraActivity.midtonesRed, 1000.0f);
            ((CameraActivity) presetUpdater.owner).midtonesRedSeek.setProgress(progress);

            progress2 = Helpers.scaleToProgress(CameraActivity.midtonesGreen, 1000.0f);
            ((CameraActivity) presetUpdater.owner).midtonesGreenSeek.setProgress(progress2);

            progress3 = Helpers.scaleToProgress(CameraActivity.midtonesBlue, 1000.0f);
            ((CameraActivity) presetUpdater.owner).midtonesBlueSeek.setProgress(progress3);

            act.highlightsRedRow.setVisibility(0);
            act.highlightsGreenRow.setVisibility(0);
            act.highlightsBlueRow.setVisibility(0);

            progress = Helpers.scaleToProgress(CameraActivity.highlightsRed, 1000.0f);
            ((CameraActivity) presetUpdater.owner).highlightsRedSeek.setProgress(progress);

            progress2 = Helpers.scaleToProgress(CameraActivity.highlightsGreen, 1000.0f);
            ((CameraActivity) presetUpdater.owner).highlightsGreenSeek.setProgress(progress2);

            progress3 = Helpers.scaleToProgress(CameraActivity.highlightsBlue, 1000.0f);
            ((CameraActivity) presetUpdater.owner).highlightsBlueSeek.setProgress(progress3);

            gradingHeight = Utils.dpToPx(459.0f);
            height = gradingHeight;
            act.resetButton.setVisibility(0);
        }
        RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) act.gradingContainer.getLayoutParams();
        lp1.height = height;
        act.gradingContainer.setLayoutParams(lp1);

        RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) act.gradingContainerAlt.getLayoutParams();
        lp2.height = height;
        act.gradingContainerAlt.setLayoutParams(lp2);

        // Runs last, after both containers have their final height.
        updateEkVisibility();
    }

}
