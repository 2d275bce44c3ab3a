package unnamed;
import android.hardware.camera2.CaptureRequest;
import android.os.Build;
import android.util.Pair;
import android.view.View;
import android.widget.RelativeLayout;
import java.nio.Buffer;
import java.nio.BufferOverflowException;
import lv.brivirio.mcpro24fps.CameraActivity;
import lv.brivirio.mcpro24fps.SettingsController;

//region Class AdapterHolder
//----------------------------------------------------------------------------------------------------------------------------------
public final class AdapterHolder {

  //region Fields
  //----------------------------------------------------------------------------------------------------------------

  public volatile boolean busy = false;
  /**
   * Volatile so that writes from one thread are seen by others without locking.
   */
  public volatile BackgroundTask backgroundTask = null;

  //Owner Activity
  public final CameraActivity activity;

  //endregion

  //region Methods
  //----------------------------------------------------------------------------------------------------------------

  //region Methods: (Visibility)
  //--------------------------------------------------------------------------------------------------------------

  public final void updateModifiedViewByGpuPreset() {
    if (matchesGpuPreset(CameraActivity.gpuPresetId, false)) activity.presetModifiedView.setVisibility(View.GONE);
    else activity.presetModifiedView.setVisibility(View.VISIBLE);
  }

  /**
   * Ids below 100 read the built-in preset list; higher ids read the stored "nr_preset_<id>"
   * string from preferences.
   */
  public final void updatePresetVisibility() {
    //Initialize Variables
    String s = (CameraActivity.nrPresetId < 100)
        ? (String) activity.builtInPresetValues.get(activity.builtInPresetIds.indexOf(CameraActivity.nrPresetId))
        : activity.preferences.getString("nr_preset_" + CameraActivity.nrPresetId, null);

    //Process Command
    if (s != null) {
      // A limit of -1 keeps trailing empty fields, so field positions stay fixed.
      String[] sArr = s.split("\\|", -1);
      // Fields 2 to 5 are compared exactly as floats against sharpness, radius, contrast and
      // light; any difference shows the modified marker.
      if (Float.valueOf(sArr[2]).floatValue() == CameraActivity.nrSharpness.floatValue() && Float.valueOf(sArr[3]).floatValue() == CameraActivity.nrRadius.floatValue() && Float.valueOf(sArr[4]).floatValue() == CameraActivity.nrContrast.floatValue() && Float.valueOf(sArr[5]).floatValue() == CameraActivity.nrLight.floatValue())
        activity.presetModifiedView.setVisibility(View.GONE);
      else activity.presetModifiedView.setVisibility(View.VISIBLE);
    } else activity.presetModifiedView.setVisibility(View.VISIBLE);
  }

  public final void updateCustomPresetViewByImagePreset() {
    // Ids below 100 are built-in presets, so the custom preset view is shown only for ids of 100
    // and up.
    if (CameraActivity.imagePresetId < 100) activity.customPresetView.setVisibility(View.GONE);
    else activity.customPresetView.setVisibility(View.VISIBLE);
  }

  public final void updateCustomPresetViewByNrPreset() {
    if (CameraActivity.nrPresetId < 100) activity.customPresetView.setVisibility(View.GONE);
    else activity.customPresetView.setVisibility(View.VISIBLE);
  }

  public final void updateModifiedViewByImagePreset() {
    if (matchesImagePreset(CameraActivity.imagePresetId)) activity.presetModifiedView.setVisibility(View.GONE);
    else activity.presetModifiedView.setVisibility(View.VISIBLE);
  }

  //endregion

  //region Methods: (UI)
  //--------------------------------------------------------------------------------------------------------------

  public final void updateModeLabel() {
    final int resId;
    // && binds tighter than ||: the fallback label is used when advanced mode is unsupported, or
    // on SDK 33 and below with dynamic range mode 2.
    if (!CameraActivity.isAdvancedSupported() || Build.VERSION.SDK_INT <= 33 && CameraActivity.dynamicRangeMode.equals(2))
      resId = 2131690141;
    else {
      switch (CameraActivity.captureMode) {
        case 1 -> resId = 2131690116;
        case 2 -> resId = 2131690117;
        case 3 -> resId = 2131690118;
        case 4 -> resId = 2131690123;
        case 5 -> resId = 2131690222;
        case 6 -> resId = 2131690099;
        default -> resId = 2131690141;
      }
    }
    // Raw format always shows the same label as the fallback, whatever the capture mode.
    activity.modeLabel.setText(CameraActivity.captureFormat.equals("raw") ? 2131690141 : resId);
  }

  /**
   * Gain is scaled by 10 for the seek bar, so a gain of 1.5 gives progress 15.
   */
  public final void syncSeekBarsA() {
    //Initialize Variables
    int           progress1 = Math.round(CameraActivity.leftLevel), progress2 = Math.round(CameraActivity.leftGain * 10);

    //Execute Command
    activity.leftLevelSeekBar.setProgress(progress1);
    activity.leftGainSeekBar.setProgress(progress2);
  }

  /**
   * Same scaling as the left side: a level is rounded, a gain of 1.5 gives progress 15.
   */
  public final void syncSeekBarsB() {
    //Initialize Variables
    int           progress1 = Math.round(CameraActivity.rightLevel), progress2 = Math.round(CameraActivity.rightGain * 10);

    //Execute Command
    activity.rightLevelSeekBar.setProgress(progress1);
    activity.rightGainSeekBar.setProgress(progress2);
  }

  /**
   * Two linear ranges that meet at 600 for zoom 1: zoom 0.25 gives 0, zoom 1 gives 600, zoom 2
   * gives 800.
   */
  public final void syncZoomSeekBar() {
    //Initialize Variables
    int           progress = (CameraActivity.zoomFactor > 1f) ? Math.round((CameraActivity.zoomFactor - 1) * 200 + 600) : Math.round((CameraActivity.zoomFactor - 0.25f) * 800);

    //Execute Command
    activity.zoomSeekBar.setProgress(progress);
  }

  /**
   * Preset ids below 1 collapse both side panels to height 0; any other id gives them 204 dp.
   */
  public final void updateLayoutHeights() {
    //Initialize Variables
    final int     height = (CameraActivity.nrPresetId < 1) ? 0 : BufferUtils.dpToPx(204f);

    //Execute Command
    activity.firstOptionsView.setVisibility(View.GONE);
    // All four option views are hidden on every call, whichever branch follows.
    activity.secondOptionsView.setVisibility(View.GONE);
    activity.thirdOptionsView.setVisibility(View.GONE);
    activity.fourthOptionsView.setVisibility(View.GONE);
    if (CameraActivity.nrPresetId < 1) {
      activity.nrTitleView.setVisibility(View.GONE);
      activity.nrSharpnessRow.setVisibility(View.GONE);
      activity.nrRadiusRow.setVisibility(View.GONE);
      activity.nrContrastRow.setVisibility(View.GONE);
      activity.nrLightRow.setVisibility(View.GONE);
      activity.nrControlsView.setVisibility(View.GONE);
      activity.customPresetView.setVisibility(View.GONE);
    } else {
      activity.nrSharpnessRow.setVisibility(View.VISIBLE);
      activity.nrRadiusRow.setVisibility(View.VISIBLE);
      activity.nrContrastRow.setVisibility(View.VISIBLE);
      // Sharpness uses a scale of 10000, the other three controls a scale of 1000.
      activity.nrLightRow.setVisibility(View.VISIBLE);
      ((CameraActivity) activity.nrController.owner).nrSharpnessSeekBar.setProgress(MathUtils.toProgress(CameraActivity.nrSharpness, 10000f));
      ((CameraActivity) activity.nrController.owner).nrRadiusSeekBar.setProgress(MathUtils.toProgress(CameraActivity.nrRadius, 1000f));
      ((CameraActivity) activity.nrController.owner).nrContrastSeekBar.setProgress(MathUtils.toProgress(CameraActivity.nrContrast, 1000f));
      ((CameraActivity) activity.nrController.owner).nrLightSeekBar.setProgress(MathUtils.toProgress(CameraActivity.nrLight, 1000f));
      activity.nrControlsView.setVisibility(View.VISIBLE);
    }

    //Set Params
    RelativeLayout.LayoutParams params;
    params = (RelativeLayout.LayoutParams) activity.leftPanel.getLayoutParams();
    params.height = height;
    activity.leftPanel.setLayoutParams(params);

    //Set Params
    params = (RelativeLayout.LayoutParams) activity.rightPanel.getLayoutParams();
    params.height = height;
    activity.rightPanel.setLayoutParams(params);

    // Runs last so that in the visible branch the custom preset view follows the preset id; in the
    // hidden branch the id is below 100, so it stays hidden.
    updateCustomPresetViewByNrPreset();
  }

  //endregion

  //region Methods: (Params)
  //--------------------------------------------------------------------------------------------------------------

  public final void buildCaptureRequest() {
    //Initialize Variables
    final int     mode0 = computeMode(CameraActivity.captureMode, false, false);
    // presetId + 1000 equals 1000 only when presetId is 0; that case is replaced by
    // getEffectiveMode(1000), any other id passes through offset by 1000 (presetId 3 gives 1003).
    final int     value2 = (CameraActivity.presetId.intValue() + 1000 == 1000) ? getEffectiveMode(CameraActivity.presetId.intValue() + 1000) : CameraActivity.presetId.intValue() + 1000;
    // Output format 4 maps to 1, 5 to 2 and 6 to 3; every other value passes through unchanged.
    final int value3 = (CameraActivity.outputFormat == 4) ? 1 : (CameraActivity.outputFormat == 6) ? 3 : (CameraActivity.outputFormat == 5) ? 2 : CameraActivity.outputFormat;

    //Process Command - primary params
    final float[] array = BufferUtils.buildShaderParams(CameraActivity.processingMode, CameraActivity.gpuPresetId, combinePreset(value2, 0), 0, CameraActivity.colorProfile, value2, CameraActivity.rotation, CameraActivity.rotation, SettingsController.mapModeCode(CameraActivity.captureMode), SettingsController.orientationCode(CameraActivity.captureMode), value3, CameraActivity.toneShadows, CameraActivity.toneMidtones, CameraActivity.toneHighlights, SettingsController.levelOneEnabled, SettingsController.levelOneProgress, SettingsController.levelTwoEnabled, SettingsController.cachedSelection,
        getMaxValueForMode(mode0), getStepValueForMode(mode0), getMinValueForMode(mode0), CameraActivity.tintRed, CameraActivity.tintGreen, CameraActivity.tintBlue, computeMode(CameraActivity.captureMode, false, false), Build.VERSION.SDK_INT < 34 && CameraActivity.dynamicRangeMode.equals(2) && isFlashActive());
    activity.primaryParams = array;
    fillPrimaryBuffer(array);

    //Process Command - secondary params
    final float[] array2 = BufferUtils.buildShaderParams(CameraActivity.processingMode, CameraActivity.gpuPresetId, combinePreset(value2, CameraActivity.presetVariant), CameraActivity.overlayStrength, CameraActivity.colorProfile, value2, CameraActivity.rotation, CameraActivity.rotation, SettingsController.mapModeCode(1), 0, MathUtils.outputBitsCode(10, CameraActivity.outputFormat), CameraActivity.toneShadows, CameraActivity.toneMidtones, CameraActivity.toneHighlights, 1, 500, 1, 500,
        getMaxValueForMode(mode0), getStepValueForMode(mode0), getMinValueForMode(mode0), CameraActivity.tintRed, CameraActivity.tintGreen, CameraActivity.tintBlue, computeMode(CameraActivity.captureMode, false, false), Build.VERSION.SDK_INT < 34 && CameraActivity.dynamicRangeMode.equals(2) && isFlashActive());
    // The secondary set differs from the primary in preset variant, overlay strength, fixed mode
    // code 1, orientation 0 and the fixed 1, 500, 1, 500 level values.
    activity.secondaryParams = array2;
    fillSecondaryBuffer(array2);

    //Process Command
    CameraActivity.shaderEnabled = mode0 > 0 || (Build.VERSION.SDK_INT < 34 && CameraActivity.dynamicRangeMode.equals(2) && isFlashActive());
  }

  //endregion

  //region Methods: (Other)
  //--------------------------------------------------------------------------------------------------------------

  public final void refresh() {
    postUiUpdate();
  }

  /**
   * Needs a camera state, capture state 0 and at least one frame; the forced flag overrides all
   * three.
   */
  public final boolean isAutoModeActive() {
    //Initialize Variables
    boolean       b1 = (activity.cameraState != null && activity.cameraState.autoEnabled && CameraActivity.captureState == 0 && CameraActivity.frameCounter > 0);

    //Return Result
    return (b1 || activity.autoModeForced);
  }

  /**
   * Same gating as auto mode: a camera state, capture state 0, at least one frame, or the forced
   * flag.
   */
  public final boolean isFlashActive() {
    //Initialize Variables
    boolean       b1 = (activity.cameraState != null && activity.cameraState.flashEnabled && CameraActivity.captureState == 0 && CameraActivity.frameCounter > 0);

    //Return Result
    return (b1 || activity.flashForced);
  }

  public final boolean isLowLightMode() {
    // && binds tighter than ||: preset 1 counts only when it still matches its stored values,
    // while unlockAll or preset 0 always count.
    return (activity.unlockAll || CameraActivity.imagePresetId.equals(0) || CameraActivity.imagePresetId.equals(1) && matchesImagePreset(1));
  }

  public final int computeCurrentMode() {
    return computeMode(CameraActivity.captureMode, true, true);
  }

  //endregion

  //region Methods: (Operation)
  //--------------------------------------------------------------------------------------------------------------

  public final void postUiUpdate() {
    // UI views may only be touched on the UI thread, so the update is posted there.
    activity.hostActivity.runOnUiThread(new ActionTask(this, (byte) 0));
  }

  //Returns 0, 1 or 2 depending on the active presets
  public final int computeMode(final int mode, final boolean isStrict, final boolean modeOverride) {
    // Raw capture always yields mode 0, ahead of every preset check, so no shader path is chosen
    // for raw frames.
    if (CameraActivity.captureFormat.equals("raw")) return 0;
    if (CameraActivity.processingMode.equals(0)) {
      // && binds tighter than ||: preview mode 1, or preview mode 2 without stabilization, or the
      // override alone lets the preset checks run.
      if (CameraActivity.previewMode.equals(1) || CameraActivity.previewMode.equals(2) && !activity.stabilizationActive || modeOverride) {
        if (mode > 0 || isStrict) {
          // Presets 1, 3, 4 and 5 qualify only when they match their stored values or everything
          // is unlocked; ids 21 to 79 and from 100 up qualify unconditionally.
          if (CameraActivity.presetId.equals(1) && (matchesPreset(1, true) || activity.unlockAll) || CameraActivity.presetId.equals(3) && (matchesPreset(3, true) || activity.unlockAll) || CameraActivity.presetId
              .equals(4) && (matchesPreset(4, true) || activity.unlockAll) || CameraActivity.presetId.equals(5) && (matchesPreset(5, true) || activity.unlockAll) || CameraActivity.presetId.intValue() > 20 && CameraActivity.presetId.intValue() < 80 || CameraActivity.presetId.intValue() >= 100 || CameraActivity.presetId.equals(0) && (CameraActivity.sceneType.equals(
              7) || CameraActivity.sceneType.equals(6))) return 1;
        } else return 0;
      } else return 0;
    } else if (CameraActivity.processingMode.equals(1)) {
      if (mode > 0 || isStrict) {
        // Returns 1 only when no GPU preset is chosen (gpuPresetId 0) and low-light mode holds;
        // otherwise the GPU preset test below may still return 2.
        if ((CameraActivity.presetId.equals(1) && (matchesPreset(1, true) || activity.unlockAll) || CameraActivity.presetId.equals(3) && (matchesPreset(3, true) || activity.unlockAll) || CameraActivity.presetId.equals(4) && (matchesPreset(4, true) || activity.unlockAll) || CameraActivity.presetId.equals(5) && (matchesPreset(5, true) || activity.unlockAll) || CameraActivity.presetId
            .intValue() > 20 && CameraActivity.presetId.intValue() < 80 || CameraActivity.presetId.intValue() >= 100) && CameraActivity.gpuPresetId.equals(0) && isLowLightMode()) return 1;
        if ((CameraActivity.gpuPresetId.equals(3) && (matchesGpuPreset(3, true) || activity.unlockAll) || CameraActivity.gpuPresetId.equals(4) && (matchesGpuPreset(4, true) || activity.unlockAll) || CameraActivity.gpuPresetId.equals(5) && (matchesGpuPreset(5, true) || activity.unlockAll) || CameraActivity.gpuPresetId.intValue() > 20 && CameraActivity.gpuPresetId.intValue() < 80 || CameraActivity.gpuPresetId.intValue() >= 100) && CameraActivity.lowLightEnabled && isLowLightMode())
          return 2;
      } else return 0;
    }
    // Also reached when processingMode is 0 and no preset qualifies, and for any processingMode
    // other than 0 or 1.
    return 0;
  }

  public final void applyTonemapMode() {
    if (activity.previewRequestBuilder != null) {
      applyTonemap(false);
      if (CameraActivity.presetId.equals(0) || CameraActivity.captureFormat.equals("raw")) activity.previewRequestBuilder
          .set(CaptureRequest.TONEMAP_MODE, CaptureRequest.TONEMAP_MODE_FAST);
      else
        //noinspection ConstantConditions
        if (activity.deviceLevel >= 16 && activity.previewRequestBuilder != null) {
        try {
          // A failure here is reported and printed, and the method carries on to refresh the
          // preview.
          activity.previewRequestBuilder.set(CaptureRequest.TONEMAP_MODE, CaptureRequest.TONEMAP_MODE_CONTRAST_CURVE);
        } catch (Exception e) {
          activity.reportError(e, new Pair[0]);
          e.printStackTrace();
        }
      }
      // A GPU preset above 0 takes the refresh path; otherwise parameters, curve tables and
      // preview are rebuilt in that order.
      if (CameraActivity.gpuPresetId > 0) refreshPreview(false);
      else {
        buildCaptureRequest();
        buildCurveTables();
        activity.updatePreview();
      }
    }
  }

  public final void fillPrimaryBuffer(final float[] array) {
    try {
      ((Buffer) CameraActivity.primaryParamBuffer).clear();
      CameraActivity.primaryParamBuffer.put(array);
      ((Buffer) CameraActivity.primaryParamBuffer).flip();
      // The dirty flag is set only after a complete put and flip, so a partial write is never
      // flagged as ready.
      CameraActivity.paramsDirty = true;
    } catch (final BufferOverflowException e) {
      // An overflowing put leaves the buffer cleared but not flipped; the catch rebuilds both
      // parameter arrays instead of setting the dirty flag.
      buildCaptureRequest();
    }
  }

  public final void fillSecondaryBuffer(final float[] array) {
    try {
      ((Buffer) CameraActivity.secondaryParamBuffer).clear();
      CameraActivity.secondaryParamBuffer.put(array);
      ((Buffer) CameraActivity.secondaryParamBuffer).flip();
      CameraActivity.paramsDirty = true;
    } catch (final BufferOverflowException e) {
      buildCaptureRequest();
    }
  }

  //endregion

  //endregion
}
//endregion
