/*
 * Turns horizontal wheel events into camera settings for four panels, chosen by activity.mode: 1
 * is the GPU/fps panel, 2 the radius/strength panel, 3 the image panel, and any other value the
 * preset panel. onValueChanged scales the wheel's progress into static CameraActivity fields,
 * refreshes that wheel's label through the owner, and then runs one follow-up refresh. onTouchDown
 * and onScrollEnd set and clear the panel list's touch-intercept lock under matching mode and
 * preset checks, and onScrollEnd also saves the value. onScroll passes horizontal drag distance to
 * the panel's list as vertical scrolling.
 */
package unnamed;

import android.os.Handler;
import android.util.Pair;

import lv.brivirio.mcpro24fps.CameraActivity;
import lv.brivirio.mcpro24fps.WheelViewHorizontal;

/**
 * Every callback casts owner.target to CameraActivity, so the listener only works when the owner
 * targets a CameraActivity.
 */
public final class WheelChangeListener extends WheelScrollListener {

    /**
     * Supplies the label updaters, the fps label builder and the per-panel save and summary
     * methods that every callback calls.
     */
    public final PresetTextUpdater owner;

    public WheelChangeListener(PresetTextUpdater owner) {
        this.owner = owner;
    }

    /**
     * Posts a SliderUpdateTask for this wheel to run 200 ms later; if uiHandler is null, the start
     * of a scroll triggers nothing.
     */
    @Override
    public final void onScrollStart(WheelViewHorizontal wheel) {
        CameraActivity activity = (CameraActivity) this.owner.target;
        Handler uiHandler = activity.uiHandler;
        if (uiHandler != null) {
            uiHandler.postDelayed(new SliderUpdateTask(this, wheel, (byte) 0), 200L);
        }
    }

    /**
     * Each matched case writes one static field, refreshes one label and sets at most one of the
     * four flags. The else-if chain below then picks the follow-up in this order: reset, image,
     * preset (only for user changes), then the GPU preview refresh. postUiUpdate and
     * setUiBusy(false) run for every id, matched or not.
     */
    @Override
    public final void onValueChanged(WheelViewHorizontal wheel, int progress, boolean fromUser) {
        CameraActivity activity = (CameraActivity) this.owner.target;
        boolean resetConfigNeeded = false;
        boolean needsGkCheck = false;
        boolean imageRegionNeedsUpdate = false;
        boolean nrRegionNeedsUpdate = false;

        switch (wheel.getId()) {
            // Stored as the raw progress, but grouped with the preset wheels: it raises the preset
            // refresh flag, not a GPU or image one.
            case 2131231060:
                CameraActivity.dotDensity = progress;
                this.owner.updateDotDensityText();
                nrRegionNeedsUpdate = true;
                break;

            // Example: progress 0 gives about -0.157, 500 gives about 0, and 1000 gives about
            // 0.157.
            case 2131231214:
                CameraActivity.gpuBlack = progress / 3187.5f - 0.15686275f;
                this.owner.updateGpuBlackText();
                needsGkCheck = true;
                break;

            // The GPU blue, brightness, center, green and red wheels share this linear scale:
            // progress 1000 becomes 1.0 and 250 becomes 0.25.
            case 2131231217:
                CameraActivity.gpuBlue = progress / 1000.0f;
                this.owner.updateGpuBlueText();
                needsGkCheck = true;
                break;

            case 2131231220:
                CameraActivity.gpuBrightness = progress / 1000.0f;
                this.owner.updateGpuBrightnessText();
                needsGkCheck = true;
                break;

            case 2131231223:
                CameraActivity.gpuCenter = progress / 1000.0f;
                this.owner.updateGpuCenterText();
                needsGkCheck = true;
                break;

            // The scale is piecewise, and both pieces meet at 1.0 when progress is 600. Example: 0
            // gives 0.25, 300 gives 0.625, 700 gives 1.5 and 800 gives 2.0.
            case 2131231226:
                if (progress > 600) {
                    CameraActivity.gpuContrast = ((progress - 600.0f) / 200.0f) + 1.0f;
                } else {
                    CameraActivity.gpuContrast = (progress / 800.0f) + 0.25f;
                }
                this.owner.updateGpuContrastText();
                needsGkCheck = true;
                break;

            // Example: progress 0 gives 0.5, 250 gives 1.5 and 500 gives 2.5; presetGamma uses the
            // same scale.
            case 2131231229:
                CameraActivity.gpuGamma = (progress / 250.0f) + 0.5f;
                this.owner.updateGpuGammaText();
                needsGkCheck = true;
                break;

            case 2131231232:
                CameraActivity.gpuGreen = progress / 1000.0f;
                this.owner.updateGpuGreenText();
                needsGkCheck = true;
                break;

            // Example: progress 0 gives 0.86, 196 gives 1.0 and 700 gives 1.36. The preset height
            // wheel uses a different offset and divisor.
            case 2131231235:
                CameraActivity.gpuHeight = (progress / 1400.0f) + 0.86f;
                this.owner.updateGpuHeightText();
                needsGkCheck = true;
                break;

            // Centered on 500: progress 0 gives -1, 500 gives 0 and 1000 gives 1. Middles, shadows
            // and the preset equivalents use the same mapping.
            case 2131231238:
                CameraActivity.gpuHighlights = (progress - 500.0f) / 500.0f;
                this.owner.updateGpuHighlightsText();
                needsGkCheck = true;
                break;

            case 2131231241:
                CameraActivity.gpuMiddles = (progress - 500.0f) / 500.0f;
                this.owner.updateGpuMiddlesText();
                needsGkCheck = true;
                break;

            case 2131231244:
                CameraActivity.gpuRed = progress / 1000.0f;
                this.owner.updateGpuRedText();
                needsGkCheck = true;
                break;

            case 2131231247:
                CameraActivity.gpuShadows = (progress - 500.0f) / 500.0f;
                this.owner.updateGpuShadowsLabel();
                needsGkCheck = true;
                break;

            // Unlike the other GPU wheels, this one builds its label from currentGpuPreset and the
            // new limit and writes it straight to fpsText.
            case 2131231251: {
                CameraActivity.gpuTopLimit = progress;
                String label = this.owner.buildFpsLabel(CameraActivity.currentGpuPreset, CameraActivity.gpuTopLimit);
                activity.fpsText.setText(label);
                needsGkCheck = true;
                break;
            }

            // All image wheels scale progress by 1/1000 and trigger a synchronous
            // refreshPresetPanels below, whether or not the user made the change.
            case 2131231337:
                CameraActivity.imageBlue = progress / 1000.0f;
                this.owner.updateImageBlueLabel();
                imageRegionNeedsUpdate = true;
                break;

            case 2131231340:
                CameraActivity.imageContrast = progress / 1000.0f;
                this.owner.updateImageContrastLabel();
                imageRegionNeedsUpdate = true;
                break;

            case 2131231343:
                CameraActivity.imageDesaturate = progress / 1000.0f;
                this.owner.updateImageDesaturateLabel();
                imageRegionNeedsUpdate = true;
                break;

            case 2131231346:
                CameraActivity.imageGreen = progress / 1000.0f;
                this.owner.updateImageGreenLabel();
                imageRegionNeedsUpdate = true;
                break;

            case 2131231349:
                CameraActivity.imageHighlights = progress / 1000.0f;
                this.owner.updateImageHighlightsLabel();
                imageRegionNeedsUpdate = true;
                break;

            case 2131231352:
                CameraActivity.imageRed = progress / 1000.0f;
                this.owner.updateImageRedLabel();
                imageRegionNeedsUpdate = true;
                break;

            case 2131231355:
                CameraActivity.imageSaturation = progress / 1000.0f;
                this.owner.updateImageSaturationLabel();
                imageRegionNeedsUpdate = true;
                break;

            case 2131231358:
                CameraActivity.imageShadows = progress / 1000.0f;
                this.owner.updateImageShadowsLabel();
                imageRegionNeedsUpdate = true;
                break;

            case 2131231361:
                CameraActivity.imageVibrance = progress / 1000.0f;
                this.owner.updateImageVibranceLabel();
                imageRegionNeedsUpdate = true;
                break;

            // Rounded to a whole number stored as a float: progress 499 gives 0, 1499 gives 1 and
            // 1500 gives 2, since Math.round rounds a half up.
            case 2131231538:
                CameraActivity.nrRadius = (float) Math.round(progress / 1000.0f);
                this.owner.updateNrRadiusText();
                resetConfigNeeded = true;
                break;

            // Kept to two decimals: progress 1234 becomes round(123.4) = 123, so 1.23, and 1235
            // becomes round(123.5) = 124, so 1.24.
            case 2131231541:
                CameraActivity.nrStrength = Math.round(progress / 10.0f) / 100.0f;
                this.owner.updateNrStrengthText();
                resetConfigNeeded = true;
                break;

            // The same whole-number rounding as nrRadius, so the sharpen radius changes only at
            // every 1000 steps of progress.
            case 2131231544:
                CameraActivity.sharpenRadius = (float) Math.round(progress / 1000.0f);
                this.owner.updateSharpenRadiusText();
                resetConfigNeeded = true;
                break;

            // The same two-decimal quantizing as nrStrength: progress 500 gives 0.5.
            case 2131231547:
                CameraActivity.sharpenStrength = Math.round(progress / 10.0f) / 100.0f;
                this.owner.updateSharpenStrengthText();
                resetConfigNeeded = true;
                break;

            // Scaled ten times finer than the other preset colour wheels: progress 2500 gives
            // 0.25.
            case 2131231838:
                CameraActivity.presetBlack = progress / 10000.0f;
                this.owner.updateBlackValueText();
                nrRegionNeedsUpdate = true;
                break;

            case 2131231841:
                CameraActivity.presetBlue = progress / 1000.0f;
                this.owner.updatePresetBlueText();
                nrRegionNeedsUpdate = true;
                break;

            case 2131231844:
                CameraActivity.presetBrightness = progress / 1000.0f;
                this.owner.updatePresetBrightnessText();
                nrRegionNeedsUpdate = true;
                break;

            case 2131231847:
                CameraActivity.presetCenter = progress / 1000.0f;
                this.owner.updatePresetCenterText();
                nrRegionNeedsUpdate = true;
                break;

            // The same piecewise scale as gpuContrast, equal to 1.0 at progress 600.
            case 2131231850:
                if (progress > 600) {
                    CameraActivity.presetContrast = ((progress - 600.0f) / 200.0f) + 1.0f;
                } else {
                    CameraActivity.presetContrast = (progress / 800.0f) + 0.25f;
                }
                this.owner.updatePresetContrastText();
                nrRegionNeedsUpdate = true;
                break;

            case 2131231855:
                CameraActivity.presetGamma = (progress / 250.0f) + 0.5f;
                this.owner.updatePresetGammaText();
                nrRegionNeedsUpdate = true;
                break;

            case 2131231858:
                CameraActivity.presetGreen = progress / 1000.0f;
                this.owner.updatePresetGreenText();
                nrRegionNeedsUpdate = true;
                break;

            // Example: progress 0 gives 0.5 and 500 gives 1.0, which differs from gpuHeight's 1400
            // divisor and 0.86 offset.
            case 2131231861:
                CameraActivity.presetHeight = (progress / 1000.0f) + 0.5f;
                this.owner.updatePresetHeightText();
                nrRegionNeedsUpdate = true;
                break;

            case 2131231864:
                CameraActivity.presetHighlights = (progress - 500.0f) / 500.0f;
                this.owner.updatePresetHighlightsText();
                nrRegionNeedsUpdate = true;
                break;

            // Level and stops keep the raw progress value without scaling.
            case 2131231868:
                CameraActivity.presetLevel = progress;
                this.owner.updatePresetLevelText();
                nrRegionNeedsUpdate = true;
                break;

            case 2131231871:
                CameraActivity.presetMiddles = (progress - 500.0f) / 500.0f;
                this.owner.updatePresetMiddlesText();
                nrRegionNeedsUpdate = true;
                break;

            case 2131231875:
                CameraActivity.presetRed = progress / 1000.0f;
                this.owner.updatePresetRedText();
                nrRegionNeedsUpdate = true;
                break;

            case 2131231880:
                CameraActivity.presetShadows = (progress - 500.0f) / 500.0f;
                this.owner.updatePresetShadowsText();
                nrRegionNeedsUpdate = true;
                break;

            case 2131231883:
                CameraActivity.presetStops = progress;
                this.owner.updatePresetStopsText();
                nrRegionNeedsUpdate = true;
                break;

            case 2131231887: {
                // The old label must be read before presetTopLimit is overwritten; otherwise the
                // comparison always matches.
                String prevLabel = this.owner.buildFpsLabel(CameraActivity.currentPreset, CameraActivity.presetTopLimit);
                CameraActivity.presetTopLimit = progress;
                String presetLabel = this.owner.buildFpsLabel(CameraActivity.currentPreset, CameraActivity.presetTopLimit);
                // A user drag that keeps the same label needs no label or preview update
                if (prevLabel.equals(presetLabel) && fromUser) {
                    // Leaving here keeps nrRegionNeedsUpdate false, so no DispatchRunnable2 is
                    // posted, but postUiUpdate and setUiBusy(false) below still run.
                    break;
                }
                // Changes made in code (fromUser false) always reach this point, even when the
                // label is unchanged, but the post below still needs fromUser.
                activity.presetText.setText(presetLabel);
                nrRegionNeedsUpdate = true;
                break;
            }

            case 2131231891:
                CameraActivity.presetWidth = progress;
                this.owner.updatePresetWidthText();
                nrRegionNeedsUpdate = true;
                break;

            // An id that matches no case leaves every flag false, so only the two trailing UI
            // calls run.
            default:
                break;
        }

        // The GPU wheels' needsGkCheck leads to refreshPreview(true) only when none of the earlier
        // flags is set; each case sets just one flag, so in practice the chain picks exactly one
        // path.
        if (resetConfigNeeded) {
            // Only the radius and strength wheels get here. They recompute both custom flags, call
            // applySettings, and then queue UI action 19 through runOnUiThread.
            CameraActivity.customOffsets = CameraUiUpdater2.hasCustomOffsetValues();
            CameraActivity.customRanges = CameraUiUpdater2.hasCustomRangeValues();
            CameraActivity.applySettings();
            activity.activity.runOnUiThread(new UiActionRunnable(activity, (byte) 19));
        } else if (imageRegionNeedsUpdate) {
            activity.refreshPresetPanels();
        } else if (nrRegionNeedsUpdate && fromUser) {
            Handler uiHandler = activity.uiHandler;
            if (uiHandler != null) {
                try {
                    uiHandler.post(new DispatchRunnable2(this, (byte) 0));
                } catch (Exception e) {
                    // The failure is reported with an empty parameter array and printed, and is
                    // not rethrown, so the method still reaches postUiUpdate and setUiBusy(false).
                    Pair[] emptyParams = new Pair[0];
                    activity.reportError(e, emptyParams);
                    e.printStackTrace();
                }
            }
        } else if (needsGkCheck) {
            ((CameraUiUpdater2) activity.uiUpdater).refreshPreview(true);
        }

        ((CameraUiUpdater2) activity.uiUpdater).postUiUpdate();
        // The busy state is cleared on every path, including ids that match no case and the early
        // exit when the label is unchanged.
        activity.setUiBusy(false);
    }

    /**
     * Forwards the wheel's scroll to the enclosing list as vertical movement, only for wheels of
     * the panel selected by mode. The fps panel and preset panel forward only when a preset is
     * chosen (non-zero).
     */
    @Override
    public final void onScroll(WheelViewHorizontal wheel, float dx) {
        CameraActivity activity = (CameraActivity) this.owner.target;
        // Rounds to the nearest pixel with Math.round, so 2.5 becomes 3 and -2.5 becomes -2;
        // movements under half a pixel scroll nothing.
        int rounded = Math.round(dx);
        // mode is compared with equals, so it must not be null. Values other than 1, 2 and 3 go to
        // the preset branch.
        if (activity.mode.equals(1)) {
            if (CameraActivity.currentGpuPreset.intValue() != 0) {
                switch (wheel.getId()) {
                    case 2131231214:
                    case 2131231217:
                    case 2131231220:
                    case 2131231223:
                    case 2131231226:
                    case 2131231229:
                    case 2131231232:
                    case 2131231235:
                    case 2131231238:
                    case 2131231241:
                    case 2131231244:
                    case 2131231247:
                    case 2131231251:
                        // Only GPU-panel wheel ids move fpsList; wheels from other panels are
                        // ignored while mode is 1.
                        activity.fpsList.scrollBy(0, rounded);
                        break;
                    default:
                        break;
                }
            }
        } else if (activity.mode.equals(3)) {
            switch (wheel.getId()) {
                case 2131231337:
                case 2131231340:
                case 2131231343:
                case 2131231346:
                case 2131231349:
                case 2131231352:
                case 2131231355:
                case 2131231358:
                case 2131231361:
                    activity.imageList.scrollBy(0, rounded);
                    break;
                default:
                    break;
            }
        } else if (activity.mode.equals(2)) {
            switch (wheel.getId()) {
                case 2131231538:
                case 2131231541:
                case 2131231544:
                case 2131231547:
                    activity.nrList.scrollBy(0, rounded);
                    break;
                default:
                    break;
            }
        } else if (CameraActivity.currentPreset.intValue() != 0) {
            switch (wheel.getId()) {
                case 2131231060:
                case 2131231838:
                case 2131231841:
                case 2131231844:
                case 2131231847:
                case 2131231850:
                case 2131231855:
                case 2131231858:
                case 2131231861:
                case 2131231864:
                case 2131231868:
                case 2131231871:
                case 2131231875:
                case 2131231880:
                case 2131231883:
                case 2131231887:
                case 2131231891:
                    activity.presetList.scrollBy(0, rounded);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Refreshes the touched wheel's display, then stops the panel's list from intercepting the
     * touch so the drag stays with the wheel. Nothing happens in mode 1 while currentGpuPreset is 0, or on
     * the preset panel while currentPreset is 0.
     */
    @Override
    public final void onTouchDown(WheelViewHorizontal wheel) {
        CameraActivity activity = (CameraActivity) this.owner.target;
        if (activity.mode.equals(1)) {
            if (CameraActivity.currentGpuPreset.intValue() != 0) {
                switch (wheel.getId()) {
                    case 2131231214:
                        this.owner.updateGpuBlackText();
                        break;
                    case 2131231217:
                        this.owner.updateGpuBlueText();
                        break;
                    case 2131231220:
                        this.owner.updateGpuBrightnessText();
                        break;
                    case 2131231223:
                        this.owner.updateGpuCenterText();
                        break;
                    case 2131231226:
                        this.owner.updateGpuContrastText();
                        break;
                    case 2131231229:
                        this.owner.updateGpuGammaText();
                        break;
                    case 2131231232:
                        this.owner.updateGpuGreenText();
                        break;
                    case 2131231235:
                        this.owner.updateGpuHeightText();
                        break;
                    case 2131231238:
                        this.owner.updateGpuHighlightsText();
                        break;
                    case 2131231241:
                        this.owner.updateGpuMiddlesText();
                        break;
                    case 2131231244:
                        this.owner.updateGpuRedText();
                        break;
                    case 2131231247:
                        this.owner.updateGpuShadowsLabel();
                        break;
                    // Builds the label the same way onValueChanged does for this wheel, from
                    // currentGpuPreset and the current gpuTopLimit.
                    case 2131231251: {
                        String initialText = this.owner.buildFpsLabel(CameraActivity.currentGpuPreset, CameraActivity.gpuTopLimit);
                        activity.fpsText.setText(initialText);
                        break;
                    }
                    default:
                        break;
                }
                // Released in onScrollEnd under the same currentGpuPreset check, so the flag is set and
                // cleared in pairs.
                activity.fpsList.requestDisallowInterceptTouchEvent(true);
            }
        } else if (activity.mode.equals(3)) {
            switch (wheel.getId()) {
                case 2131231337:
                    this.owner.updateImageBlueLabel();
                    break;
                case 2131231340:
                    this.owner.updateImageContrastLabel();
                    break;
                case 2131231343:
                    this.owner.updateImageDesaturateLabel();
                    break;
                case 2131231346:
                    this.owner.updateImageGreenLabel();
                    break;
                case 2131231349:
                    this.owner.updateImageHighlightsLabel();
                    break;
                case 2131231352:
                    this.owner.updateImageRedLabel();
                    break;
                case 2131231355:
                    this.owner.updateImageSaturationLabel();
                    break;
                case 2131231358:
                    this.owner.updateImageShadowsLabel();
                    break;
                case 2131231361:
                    this.owner.updateImageVibranceLabel();
                    break;
                default:
                    break;
            }
            // The lock is set for every wheel id, matched or not, and onScrollEnd clears it
            // unconditionally in mode 3.
            activity.imageList.requestDisallowInterceptTouchEvent(true);
        } else if (activity.mode.equals(2)) {
            switch (wheel.getId()) {
                case 2131231538:
                    this.owner.updateNrRadiusText();
                    break;
                case 2131231541:
                    this.owner.updateNrStrengthText();
                    break;
                case 2131231544:
                    this.owner.updateSharpenRadiusText();
                    break;
                case 2131231547:
                    this.owner.updateSharpenStrengthText();
                    break;
                default:
                    break;
            }
            // The same unconditional pairing as the image panel, cleared in onScrollEnd for mode
            // 2.
            activity.nrList.requestDisallowInterceptTouchEvent(true);
        } else if (CameraActivity.currentPreset.intValue() != 0) {
            switch (wheel.getId()) {
                case 2131231060:
                    this.owner.updateDotDensityText();
                    break;
                case 2131231838:
                    this.owner.updateBlackValueText();
                    break;
                case 2131231841:
                    this.owner.updatePresetBlueText();
                    break;
                case 2131231844:
                    this.owner.updatePresetBrightnessText();
                    break;
                case 2131231847:
                    this.owner.updatePresetCenterText();
                    break;
                case 2131231850:
                    this.owner.updatePresetContrastText();
                    break;
                case 2131231855:
                    this.owner.updatePresetGammaText();
                    break;
                case 2131231858:
                    this.owner.updatePresetGreenText();
                    break;
                case 2131231861:
                    this.owner.updatePresetHeightText();
                    break;
                case 2131231864:
                    this.owner.updatePresetHighlightsText();
                    break;
                case 2131231868:
                    this.owner.updatePresetLevelText();
                    break;
                case 2131231871:
                    this.owner.updatePresetMiddlesText();
                    break;
                case 2131231875:
                    this.owner.updatePresetRedText();
                    break;
                case 2131231880:
                    this.owner.updatePresetShadowsText();
                    break;
                case 2131231883:
                    this.owner.updatePresetStopsText();
                    break;
                // The label is rebuilt from currentPreset and presetTopLimit, mirroring the label
                // onValueChanged compares against.
                case 2131231887: {
                    String presetLabel = this.owner.buildFpsLabel(CameraActivity.currentPreset, CameraActivity.presetTopLimit);
                    activity.presetText.setText(presetLabel);
                    break;
                }
                case 2131231891:
                    this.owner.updatePresetWidthText();
                    break;
                default:
                    break;
            }
            // Set only when currentPreset is non-zero, the same check onScrollEnd uses before
            // clearing it.
            activity.presetList.requestDisallowInterceptTouchEvent(true);
        }
    }

    /**
     * Saves the touched wheel's value under the current mode's panel and releases that panel's
     * list. The fps and preset panels also post a summary, but only when a preset is chosen.
     */
    @Override
    public final void onScrollEnd(WheelViewHorizontal wheel) {
        CameraActivity activity = (CameraActivity) this.owner.target;
        if (activity.mode.equals(1)) {
            // Visibility updates even when currentGpuPreset is 0; only persisting and label refresh require
            // a chosen preset.
            ((CameraUiUpdater2) activity.uiUpdater).updateModifiedViewByGpuPreset();
            if (CameraActivity.currentGpuPreset.intValue() != 0) {
                this.owner.saveGpuPresetValue(wheel.getId());
                this.owner.postGpuPresetSummary();
                activity.fpsList.requestDisallowInterceptTouchEvent(false);
            }
        } else if (activity.mode.equals(3)) {
            ((CameraUiUpdater2) activity.uiUpdater).updateModifiedViewByImagePreset();
            // The image and radius/strength panels save whatever preset is current without
            // checking it, and post no summary.
            this.owner.saveImagePresetValue(wheel.getId());
            activity.imageList.requestDisallowInterceptTouchEvent(false);
        } else if (activity.mode.equals(2)) {
            ((CameraUiUpdater2) activity.uiUpdater).updatePresetVisibility();
            this.owner.saveNrPresetValue(wheel.getId());
            activity.nrList.requestDisallowInterceptTouchEvent(false);
        } else {
            ((CameraUiUpdater2) activity.uiUpdater).updateTopViewVisibility();
            // The visibility update above runs even when currentPreset is 0; only saving, the
            // summary and releasing the lock need a chosen preset.
            if (CameraActivity.currentPreset.intValue() != 0) {
                this.owner.savePresetValue(wheel.getId());
                this.owner.postPresetSummary();
                activity.presetList.requestDisallowInterceptTouchEvent(false);
            }
        }
        // Runs for every mode, even when nothing was saved.
        activity.refreshControls();
    }
}
