package unnamed;

import android.os.Handler;
import android.util.Pair;

import lv.brivirio.mcpro24fps.CameraActivity;
import lv.brivirio.mcpro24fps.WheelViewHorizontal;

/**
 * Routes wheel events to one of four panels chosen by activity.mode: 1, 3, 2, and any other value
 * for the preset panel. Value changes write static settings on CameraActivity, then run at most
 * one follow-up.
 */
public final class WheelChangeListener extends WheelScrollListener {

    public final PresetTextUpdater owner;

    public WheelChangeListener(PresetTextUpdater owner) {
        this.owner = owner;
    }

    @Override
    public final void onScrollStart(WheelViewHorizontal wheel) {
        CameraActivity activity = (CameraActivity) this.owner.target;
        Handler uiHandler = activity.uiHandler;
        if (uiHandler != null) {
            // The slider update waits 200 ms; with no UI handler, a scroll start does nothing.
            uiHandler.postDelayed(new SliderUpdateTask(this, wheel, (byte) 0), 200L);
        }
    }

    @Override
    public final void onValueChanged(WheelViewHorizontal wheel, int progress, boolean fromUser) {
        CameraActivity activity = (CameraActivity) this.owner.target;
        // Each wheel sets at most one of these flags. The follow-up chain below checks them in
        // this order: config reset, image panel, preset panel (user changes only), preview
        // refresh.
        boolean resetConfigNeeded = false;
        boolean needsGkCheck = false;
        boolean imageRegionNeedsUpdate = false;
        boolean nrRegionNeedsUpdate = false;

        switch (wheel.getId()) {
            // Stored as the raw progress, unscaled.
            case 2131231060:
                CameraActivity.presetBaseValue = progress;
                this.owner.refreshPresetBase();
                nrRegionNeedsUpdate = true;
                break;

            case 2131231214:
                // Progress 500 maps to 0; 0 maps to about -0.157 and 1000 to about +0.157.
                CameraActivity.gpuBlackValue = progress / 3187.5f - 0.15686275f;
                this.owner.refreshGpuBlack();
                needsGkCheck = true;
                break;

            case 2131231217:
                // Divided by 1000: progress 1000 is 1.0.
                CameraActivity.gpuBlueValue = progress / 1000.0f;
                this.owner.refreshGpuBlue();
                needsGkCheck = true;
                break;

            case 2131231220:
                CameraActivity.gpuBrightnessValue = progress / 1000.0f;
                this.owner.refreshGpuBrightness();
                needsGkCheck = true;
                break;

            case 2131231223:
                CameraActivity.gpuCenterValue = progress / 1000.0f;
                this.owner.refreshGpuCenter();
                needsGkCheck = true;
                break;

            case 2131231226:
                if (progress > 600) {
                    // Two linear pieces that meet at 1.0: progress 0 gives 0.25, 600 gives 1.0,
                    // 800 gives 2.0.
                    CameraActivity.gpuContrastValue = ((progress - 600.0f) / 200.0f) + 1.0f;
                } else {
                    CameraActivity.gpuContrastValue = (progress / 800.0f) + 0.25f;
                }
                this.owner.refreshGpuContrast();
                needsGkCheck = true;
                break;

            case 2131231229:
                // Progress 0 gives 0.5, 125 gives 1.0, 250 gives 1.5.
                CameraActivity.gpuGammaValue = (progress / 250.0f) + 0.5f;
                this.owner.refreshGpuGamma();
                needsGkCheck = true;
                break;

            case 2131231232:
                CameraActivity.gpuGreenValue = progress / 1000.0f;
                this.owner.refreshGpuGreen();
                needsGkCheck = true;
                break;

            case 2131231235:
                // Progress 0 gives 0.86 and 196 gives 1.0. This differs from the preset height
                // mapping.
                CameraActivity.gpuHeightValue = (progress / 1400.0f) + 0.86f;
                this.owner.refreshGpuHeight();
                needsGkCheck = true;
                break;

            case 2131231238:
                // Centred on 500: progress 0 gives -1, 500 gives 0, 1000 gives 1.
                CameraActivity.gpuHighlightsValue = (progress - 500.0f) / 500.0f;
                this.owner.refreshGpuHighlights();
                needsGkCheck = true;
                break;

            case 2131231241:
                CameraActivity.gpuMiddlesValue = (progress - 500.0f) / 500.0f;
                this.owner.refreshGpuMiddles();
                needsGkCheck = true;
                break;

            case 2131231244:
                CameraActivity.gpuRedValue = progress / 1000.0f;
                this.owner.refreshGpuRed();
                needsGkCheck = true;
                break;

            case 2131231247:
                CameraActivity.gpuShadowsValue = (progress - 500.0f) / 500.0f;
                this.owner.refreshGpuShadows();
                needsGkCheck = true;
                break;

            case 2131231251: {
                // The label comes from the mode and value together, so it is rebuilt on every
                // change.
                CameraActivity.fpsValue = progress;
                String label = this.owner.formatLabel(CameraActivity.fpsMode, CameraActivity.fpsValue);
                activity.fpsText.setText(label);
                needsGkCheck = true;
                break;
            }

            case 2131231337:
                CameraActivity.imageBlueValue = progress / 1000.0f;
                this.owner.refreshImageBlue();
                imageRegionNeedsUpdate = true;
                break;

            case 2131231340:
                CameraActivity.imageContrastValue = progress / 1000.0f;
                this.owner.refreshImageContrast();
                imageRegionNeedsUpdate = true;
                break;

            case 2131231343:
                CameraActivity.imageDesaturateValue = progress / 1000.0f;
                this.owner.refreshImageDesaturate();
                imageRegionNeedsUpdate = true;
                break;

            case 2131231346:
                CameraActivity.imageGreenValue = progress / 1000.0f;
                this.owner.refreshImageGreen();
                imageRegionNeedsUpdate = true;
                break;

            case 2131231349:
                CameraActivity.imageHighlightsValue = progress / 1000.0f;
                this.owner.refreshImageHighlights();
                imageRegionNeedsUpdate = true;
                break;

            case 2131231352:
                CameraActivity.imageRedValue = progress / 1000.0f;
                this.owner.refreshImageRed();
                imageRegionNeedsUpdate = true;
                break;

            case 2131231355:
                CameraActivity.imageSaturationValue = progress / 1000.0f;
                this.owner.refreshImageSaturation();
                imageRegionNeedsUpdate = true;
                break;

            case 2131231358:
                CameraActivity.imageShadowsValue = progress / 1000.0f;
                this.owner.refreshImageShadows();
                imageRegionNeedsUpdate = true;
                break;

            case 2131231361:
                CameraActivity.imageVibranceValue = progress / 1000.0f;
                this.owner.refreshImageVibrance();
                imageRegionNeedsUpdate = true;
                break;

            case 2131231538:
                // Whole steps only: 1499 gives 1.0 and 1500 gives 2.0, because Math.round rounds
                // halves up.
                CameraActivity.nrRadiusValue = (float) Math.round(progress / 1000.0f);
                this.owner.refreshNrRadius();
                resetConfigNeeded = true;
                break;

            case 2131231541:
                // Rounded to two decimals: 1234 becomes round(123.4) / 100 = 1.23, and 1235
                // becomes 1.24.
                CameraActivity.nrStrengthValue = Math.round(progress / 10.0f) / 100.0f;
                this.owner.refreshNrStrength();
                resetConfigNeeded = true;
                break;

            case 2131231544:
                CameraActivity.sharpenRadiusValue = (float) Math.round(progress / 1000.0f);
                this.owner.refreshSharpenRadius();
                resetConfigNeeded = true;
                break;

            case 2131231547:
                CameraActivity.sharpenStrengthValue = Math.round(progress / 10.0f) / 100.0f;
                this.owner.refreshSharpenStrength();
                resetConfigNeeded = true;
                break;

            case 2131231838:
                // Finer scale than its neighbours: progress 500 gives 0.05.
                CameraActivity.blackValue = progress / 10000.0f;
                this.owner.refreshPresetBlack();
                nrRegionNeedsUpdate = true;
                break;

            case 2131231841:
                CameraActivity.presetToneValue = progress / 1000.0f;
                this.owner.refreshPresetTone();
                nrRegionNeedsUpdate = true;
                break;

            case 2131231844:
                CameraActivity.presetBrightnessValue = progress / 1000.0f;
                this.owner.refreshPresetBrightness();
                nrRegionNeedsUpdate = true;
                break;

            case 2131231847:
                CameraActivity.presetCenterValue = progress / 1000.0f;
                this.owner.refreshPresetCenter();
                nrRegionNeedsUpdate = true;
                break;

            case 2131231850:
                if (progress > 600) {
                    CameraActivity.presetContrastValue = ((progress - 600.0f) / 200.0f) + 1.0f;
                } else {
                    CameraActivity.presetContrastValue = (progress / 800.0f) + 0.25f;
                }
                this.owner.refreshPresetContrast();
                nrRegionNeedsUpdate = true;
                break;

            case 2131231855:
                CameraActivity.presetGammaValue = (progress / 250.0f) + 0.5f;
                this.owner.refreshPresetGamma();
                nrRegionNeedsUpdate = true;
                break;

            case 2131231858:
                CameraActivity.presetGreenValue = progress / 1000.0f;
                this.owner.refreshPresetGreen();
                nrRegionNeedsUpdate = true;
                break;

            case 2131231861:
                // Progress 0 gives 0.5 and 500 gives 1.0, unlike the gpu height mapping.
                CameraActivity.presetHeightValue = (progress / 1000.0f) + 0.5f;
                this.owner.refreshPresetHeight();
                nrRegionNeedsUpdate = true;
                break;

            case 2131231864:
                CameraActivity.presetHighlightsValue = (progress - 500.0f) / 500.0f;
                this.owner.refreshPresetHighlights();
                nrRegionNeedsUpdate = true;
                break;

            case 2131231868:
                CameraActivity.presetLevelValue = progress;
                this.owner.refreshPresetLevel();
                nrRegionNeedsUpdate = true;
                break;

            case 2131231871:
                CameraActivity.presetMiddlesValue = (progress - 500.0f) / 500.0f;
                this.owner.refreshPresetMiddles();
                nrRegionNeedsUpdate = true;
                break;

            case 2131231875:
                CameraActivity.presetRedValue = progress / 1000.0f;
                this.owner.refreshPresetRed();
                nrRegionNeedsUpdate = true;
                break;

            case 2131231880:
                CameraActivity.presetShadowsValue = (progress - 500.0f) / 500.0f;
                this.owner.refreshPresetShadows();
                nrRegionNeedsUpdate = true;
                break;

            case 2131231883:
                CameraActivity.presetStopsValue = progress;
                this.owner.refreshPresetStops();
                nrRegionNeedsUpdate = true;
                break;

            case 2131231887: {
                // The old bucket must be read before presetSelection is overwritten; otherwise the
                // comparison always matches.
                int prevMode = BufferUtils.bucketOf(CameraActivity.presetSelection, CameraActivity.presetMode);
                CameraActivity.presetSelection = progress;
                // A user drag that stays in the same bucket needs no label or preview update
                if (prevMode == BufferUtils.bucketOf(progress, CameraActivity.presetMode.intValue()) && fromUser) {
                    // Only user drags are skipped. Programmatic changes always relabel, and the
                    // shared tail after the switch still runs.
                    break;
                }
                String presetLabel = this.owner.formatLabel(CameraActivity.presetMode, CameraActivity.presetSelection);
                activity.presetText.setText(presetLabel);
                nrRegionNeedsUpdate = true;
                break;
            }

            case 2131231891:
                CameraActivity.presetWidthValue = progress;
                this.owner.refreshPresetWidth();
                nrRegionNeedsUpdate = true;
                break;

            default:
                break;
        }

        // Custom offsets and ranges are recomputed before applySettings so that it sees the new
        // values; the UI action then runs on the UI thread.
        if (resetConfigNeeded) {
            CameraActivity.customOffsets = activity.uiUpdater.hasCustomOffsetValues();
            CameraActivity.customRanges = activity.uiUpdater.hasCustomRangeValues();
            CameraActivity.applySettings();
            activity.host.runOnUiThread(new UiActionRunnable(activity, (byte) 19));
        } else if (imageRegionNeedsUpdate) {
            // Image panel changes refresh the panels directly, without the user-only check applied
            // to the preset panel.
            activity.refreshPresetPanels();
        } else if (nrRegionNeedsUpdate && fromUser) {
            // Preset panel changes post an update only when the user made them; programmatic
            // changes skip it.
            Handler uiHandler = activity.uiHandler;
            if (uiHandler != null) {
                try {
                    uiHandler.post(new DispatchRunnable2(this, (byte) 0));
                } catch (Exception e) {
                    // A failed post is reported with no extra parameters and is not rethrown, so
                    // the tail below still runs.
                    Pair[] emptyParams = new Pair[0];
                    activity.reportError(e, emptyParams);
                    e.printStackTrace();
                }
            }
        } else if (needsGkCheck) {
            activity.uiUpdater.refreshPreview(true);
        }

        // Runs for every call, including unknown wheel ids and skipped same-bucket drags.
        activity.uiUpdater.postUiUpdate();
        activity.setUiBusy(false);
    }

    /**
     * Forwards the wheel's scroll to the enclosing list as vertical movement, only for wheels of
     * the panel selected by mode. The fps panel and preset panel forward only when their mode is
     * non-zero.
     */
    @Override
    public final void onScroll(WheelViewHorizontal wheel, float dx) {
        CameraActivity activity = (CameraActivity) this.owner.target;
        // Math.round rounds halves up: 2.5 becomes 3 and -2.5 becomes -2.
        int rounded = Math.round(dx);
        if (activity.mode.equals(1)) {
            if (CameraActivity.fpsMode.intValue() != 0) {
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
        } else if (CameraActivity.presetMode.intValue() != 0) {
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
     * touch so the drag stays with the wheel. Nothing happens in mode 1 while fpsMode is 0, or on
     * the preset panel while presetMode is 0.
     */
    @Override
    public final void onTouchDown(WheelViewHorizontal wheel) {
        CameraActivity activity = (CameraActivity) this.owner.target;
        if (activity.mode.equals(1)) {
            if (CameraActivity.fpsMode.intValue() != 0) {
                switch (wheel.getId()) {
                    case 2131231214:
                        this.owner.refreshGpuBlack();
                        break;
                    case 2131231217:
                        this.owner.refreshGpuBlue();
                        break;
                    case 2131231220:
                        this.owner.refreshGpuBrightness();
                        break;
                    case 2131231223:
                        this.owner.refreshGpuCenter();
                        break;
                    case 2131231226:
                        this.owner.refreshGpuContrast();
                        break;
                    case 2131231229:
                        this.owner.refreshGpuGamma();
                        break;
                    case 2131231232:
                        this.owner.refreshGpuGreen();
                        break;
                    case 2131231235:
                        this.owner.refreshGpuHeight();
                        break;
                    case 2131231238:
                        this.owner.refreshGpuHighlights();
                        break;
                    case 2131231241:
                        this.owner.refreshGpuMiddles();
                        break;
                    case 2131231244:
                        this.owner.refreshGpuRed();
                        break;
                    case 2131231247:
                        this.owner.refreshGpuShadows();
                        break;
                    case 2131231251: {
                        String initialText = this.owner.formatLabel(CameraActivity.fpsMode, CameraActivity.fpsValue);
                        activity.fpsText.setText(initialText);
                        break;
                    }
                    default:
                        break;
                }
                // Released in onScrollEnd under the same fpsMode check, so the flag is set and
                // cleared in pairs.
                activity.fpsList.requestDisallowInterceptTouchEvent(true);
            }
        } else if (activity.mode.equals(3)) {
            switch (wheel.getId()) {
                case 2131231337:
                    this.owner.refreshImageBlue();
                    break;
                case 2131231340:
                    this.owner.refreshImageContrast();
                    break;
                case 2131231343:
                    this.owner.refreshImageDesaturate();
                    break;
                case 2131231346:
                    this.owner.refreshImageGreen();
                    break;
                case 2131231349:
                    this.owner.refreshImageHighlights();
                    break;
                case 2131231352:
                    this.owner.refreshImageRed();
                    break;
                case 2131231355:
                    this.owner.refreshImageSaturation();
                    break;
                case 2131231358:
                    this.owner.refreshImageShadows();
                    break;
                case 2131231361:
                    this.owner.refreshImageVibrance();
                    break;
                default:
                    break;
            }
            activity.imageList.requestDisallowInterceptTouchEvent(true);
        } else if (activity.mode.equals(2)) {
            switch (wheel.getId()) {
                case 2131231538:
                    this.owner.refreshNrRadius();
                    break;
                case 2131231541:
                    this.owner.refreshNrStrength();
                    break;
                case 2131231544:
                    this.owner.refreshSharpenRadius();
                    break;
                case 2131231547:
                    this.owner.refreshSharpenStrength();
                    break;
                default:
                    break;
            }
            activity.nrList.requestDisallowInterceptTouchEvent(true);
        } else if (CameraActivity.presetMode.intValue() != 0) {
            switch (wheel.getId()) {
                case 2131231060:
                    this.owner.refreshPresetBase();
                    break;
                case 2131231838:
                    this.owner.refreshPresetBlack();
                    break;
                case 2131231841:
                    this.owner.refreshPresetTone();
                    break;
                case 2131231844:
                    this.owner.refreshPresetBrightness();
                    break;
                case 2131231847:
                    this.owner.refreshPresetCenter();
                    break;
                case 2131231850:
                    this.owner.refreshPresetContrast();
                    break;
                case 2131231855:
                    this.owner.refreshPresetGamma();
                    break;
                case 2131231858:
                    this.owner.refreshPresetGreen();
                    break;
                case 2131231861:
                    this.owner.refreshPresetHeight();
                    break;
                case 2131231864:
                    this.owner.refreshPresetHighlights();
                    break;
                case 2131231868:
                    this.owner.refreshPresetLevel();
                    break;
                case 2131231871:
                    this.owner.refreshPresetMiddles();
                    break;
                case 2131231875:
                    this.owner.refreshPresetRed();
                    break;
                case 2131231880:
                    this.owner.refreshPresetShadows();
                    break;
                case 2131231883:
                    this.owner.refreshPresetStops();
                    break;
                case 2131231887: {
                    String presetLabel = this.owner.formatLabel(CameraActivity.presetMode, CameraActivity.presetSelection);
                    activity.presetText.setText(presetLabel);
                    break;
                }
                case 2131231891:
                    this.owner.refreshPresetWidth();
                    break;
                default:
                    break;
            }
            activity.presetList.requestDisallowInterceptTouchEvent(true);
        }
    }

    /**
     * Persists the finished wheel and returns touch interception to the list that onTouchDown
     * blocked.
     */
    @Override
    public final void onScrollEnd(WheelViewHorizontal wheel) {
        CameraActivity activity = (CameraActivity) this.owner.target;
        if (activity.mode.equals(1)) {
            // Visibility updates even when fpsMode is 0; only persisting and label refresh require
            // a non-zero mode.
            activity.uiUpdater.updateGkVisibility();
            if (CameraActivity.fpsMode.intValue() != 0) {
                this.owner.persistFpsWheel(wheel.getId());
                this.owner.refreshFpsLabels();
                // The matching release for onTouchDown; without it, the list would keep ignoring
                // its own scroll gestures.
                activity.fpsList.requestDisallowInterceptTouchEvent(false);
            }
        } else if (activity.mode.equals(3)) {
            activity.uiUpdater.updateGkVisibilityByMode();
            this.owner.persistImageWheel(wheel.getId());
            activity.imageList.requestDisallowInterceptTouchEvent(false);
        } else if (activity.mode.equals(2)) {
            activity.uiUpdater.updatePresetVisibility();
            this.owner.persistNrWheel(wheel.getId());
            activity.nrList.requestDisallowInterceptTouchEvent(false);
        } else {
            activity.uiUpdater.updateTopViewVisibility();
            if (CameraActivity.presetMode.intValue() != 0) {
                this.owner.persistPresetWheel(wheel.getId());
                this.owner.refreshPresetLabels();
                activity.presetList.requestDisallowInterceptTouchEvent(false);
            }
        }
        // Runs after every scroll end, whichever panel is active.
        activity.controls.refreshControls();
    }
}
