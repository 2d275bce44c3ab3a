/*
 * Turns the camera activity's shared static preset and image-adjustment values into on-screen
 * labels, builds the two preset button rows, the preset spinner and a card describing saved
 * settings, parses pipe-separated preset rows into those statics, and writes single values back to
 * settings when a control changes. An instance is bound either to a CameraActivity or to a
 * preference holder plus key; every method except isEnabled and setEnabled casts target to
 * CameraActivity, so only those two work on the preference form. For built-in ids, getPresetTitle,
 * getGpuPresetTitle, loadPresetValues and loadGpuPresetValues index the row and id lists that
 * populatePresetLists fills, so that method must have run first. The summary and reload methods
 * reach views through runOnUiThread, so they can be started off the UI thread.
 */
package unnamed;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.util.Size;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Set;

import lv.brivirio.mcpro24fps.CameraActivity;
import lv.brivirio.mcpro24fps.CameraSettingsController;
import lv.brivirio.mcpro24fps.CustomTextView;

public final class PresetTextUpdater {
  /**
   * Only the preference-bound form reads this: it is the value isEnabled falls back to when the
   * key has never been stored. The activity-bound constructor sets it to false and nothing else
   * reads it.
   */
  public boolean defaultValue;
  /**
   * Used in two ways. On an activity instance it means the first preset button row has been built,
   * so buildPresetRowOne skips rebuilding it. On a preference instance it means isEnabled has
   * already read the stored flag.
   */
  public boolean rowOneBuilt;
  /**
   * Used in two ways. On an activity instance it means the second preset button row has been built
   * (see buildPresetRowTwo). On a preference instance it caches the flag last read by isEnabled or
   * written by setEnabled.
   */
  public boolean enabled;
  /**
   * Either a WheelChangeListener wrapped around this instance (activity form) or the
   * PreferenceHolder whose preferences isEnabled and setEnabled read and write.
   */
  public final Object store;
  /**
   * Either the CameraActivity whose fields and resources every UI method uses, or the preference
   * key string.
   */
  public final Object target;

  /**
   * Activity-bound form. Both row flags start false, so the first buildPresetRowOne or
   * buildPresetRowTwo call fills its row.
   */
  public PresetTextUpdater(CameraActivity activity) {
    this.defaultValue = false;
    this.rowOneBuilt = false;
    this.enabled = false;
    this.store = new WheelChangeListener(this);
    this.target = activity;
  }

  /**
   * Preference-bound form. rowOneBuilt and enabled keep Java's default false, so the first
   * isEnabled call reads the stored value rather than returning the cache.
   */
  public PresetTextUpdater(PreferenceHolder preferenceHolder, String key, boolean defValue) {
    this.store = preferenceHolder;
    ConstraintWidgetHelper.checkNotEmpty(key);
    this.target = key;
    this.defaultValue = defValue;
  }

  /**
   * Reads the shared static gpuShadows and turns it into an int with BitFlags.scaleToInt and
   * factor 100. It then writes the resource label, shortened by DisplayUtils.fitText with argument
   * 65, followed by ": " and that int into gpuShadowsLabel. Most label methods below follow this
   * shape; they differ in the static value, the view, and how the number is derived.
   */
  public final void updateGpuShadowsLabel() {
    int intValue = BitFlags.scaleToInt(CameraActivity.gpuShadows, 100.0F);
    CameraActivity cameraActivity = (CameraActivity) this.target;
    CustomTextView label = cameraActivity.gpuShadowsLabel;
    Strings.setTextWithInt(new StringBuilder(DisplayUtils.fitText(cameraActivity.resources.getString(2131690249), 65.0F)), ": ", intValue, label);
  }

  /**
   * Same shape as the GPU shadows label, applied to the static imageBlue and written into
   * imageBlueLabel.
   */
  public final void updateImageBlueLabel() {
    int intValue = BitFlags.scaleToInt(CameraActivity.imageBlue, 100.0F);
    CameraActivity cameraActivity = (CameraActivity) this.target;
    CustomTextView label = cameraActivity.imageBlueLabel;
    Strings.setTextWithInt(new StringBuilder(DisplayUtils.fitText(cameraActivity.resources.getString(2131690227), 65.0F)), ": ", intValue, label);
  }

  /**
   * Unlike its neighbours, contrast is offset rather than passed through scaleToInt:
   * round(value*100 - 50). So 0.5 shows 0, 0.8 shows 30 and 0.2 shows -30.
   */
  public final void updateImageContrastLabel() {
    int round = Math.round(CameraActivity.imageContrast.floatValue() * 100.0F - 50.0F);
    CameraActivity cameraActivity = (CameraActivity) this.target;
    CustomTextView label = cameraActivity.imageContrastLabel;
    Strings.setTextWithInt(new StringBuilder(DisplayUtils.fitText(cameraActivity.resources.getString(2131690230), 65.0F)), ": ", round, label);
  }

  /**
   * Desaturation uses the same factor-100 conversion as the other image labels and its own
   * resource string.
   */
  public final void updateImageDesaturateLabel() {
    int intValue = BitFlags.scaleToInt(CameraActivity.imageDesaturate, 100.0F);
    CameraActivity cameraActivity = (CameraActivity) this.target;
    CustomTextView label = cameraActivity.imageDesaturateLabel;
    Strings.setTextWithInt(new StringBuilder(DisplayUtils.fitText(cameraActivity.resources.getString(2131690237), 65.0F)), ": ", intValue, label);
  }

  /**
   * Green, highlights, red, saturation, shadows and vibrance below repeat the factor-100 pattern,
   * each with its own static and label view.
   */
  public final void updateImageGreenLabel() {
    int intValue = BitFlags.scaleToInt(CameraActivity.imageGreen, 100.0F);
    CameraActivity cameraActivity = (CameraActivity) this.target;
    CustomTextView label = cameraActivity.imageGreenLabel;
    Strings.setTextWithInt(new StringBuilder(DisplayUtils.fitText(cameraActivity.resources.getString(2131690239), 65.0F)), ": ", intValue, label);
  }

  public final void updateImageHighlightsLabel() {
    int intValue = BitFlags.scaleToInt(CameraActivity.imageHighlights, 100.0F);
    CameraActivity cameraActivity = (CameraActivity) this.target;
    CustomTextView label = cameraActivity.imageHighlightsLabel;
    Strings.setTextWithInt(new StringBuilder(DisplayUtils.fitText(cameraActivity.resources.getString(2131690241), 65.0F)), ": ", intValue, label);
  }

  public final void updateImageRedLabel() {
    int intValue = BitFlags.scaleToInt(CameraActivity.imageRed, 100.0F);
    CameraActivity cameraActivity = (CameraActivity) this.target;
    CustomTextView label = cameraActivity.imageRedLabel;
    Strings.setTextWithInt(new StringBuilder(DisplayUtils.fitText(cameraActivity.resources.getString(2131690247), 65.0F)), ": ", intValue, label);
  }

  public final void updateImageSaturationLabel() {
    int intValue = BitFlags.scaleToInt(CameraActivity.imageSaturation, 100.0F);
    CameraActivity cameraActivity = (CameraActivity) this.target;
    CustomTextView label = cameraActivity.imageSaturationLabel;
    Strings.setTextWithInt(new StringBuilder(DisplayUtils.fitText(cameraActivity.resources.getString(2131690248), 65.0F)), ": ", intValue, label);
  }

  public final void updateImageShadowsLabel() {
    int intValue = BitFlags.scaleToInt(CameraActivity.imageShadows, 100.0F);
    CameraActivity cameraActivity = (CameraActivity) this.target;
    CustomTextView label = cameraActivity.imageShadowsLabel;
    Strings.setTextWithInt(new StringBuilder(DisplayUtils.fitText(cameraActivity.resources.getString(2131690249), 65.0F)), ": ", intValue, label);
  }

  public final void updateImageVibranceLabel() {
    int intValue = BitFlags.scaleToInt(CameraActivity.imageVibrance, 100.0F);
    CameraActivity cameraActivity = (CameraActivity) this.target;
    CustomTextView label = cameraActivity.imageVibranceLabel;
    Strings.setTextWithInt(new StringBuilder(DisplayUtils.fitText(cameraActivity.resources.getString(2131690256), 65.0F)), ": ", intValue, label);
  }

  /**
   * Rebuilds the first button row only while rowOneBuilt is false; later calls skip straight to
   * the two uiUpdater refreshes at the end. refreshPresetSpinner clears the flag first to force a
   * rebuild. Labels come from settings.buildDisplayNames and values from wbValues at the same
   * index, so wbValues must be at least as long as the name list or get(i) throws. The button
   * whose value equals wbSelectedValue is drawn selected.
   */
  public final void buildPresetRowOne() {
    CameraActivity cameraActivity = (CameraActivity) this.target;
    if (!this.rowOneBuilt) {
      // Clearing first keeps a rebuild from appending a second set of buttons next to the old
      // ones.
      cameraActivity.presetRowOne.removeAllViews();
      // Pixel sizes for 1 dp vertical padding, 8 dp horizontal padding and a 40 dp button height,
      // computed once and reused for every button.
      int dpToPx = DisplayUtils.dpToPx(1.0F);
      int dpToPx2 = DisplayUtils.dpToPx(8.0F);
      int dpToPx3 = DisplayUtils.dpToPx(40.0F);
      Iterator it = cameraActivity.settings.buildDisplayNames().iterator();
      int i = 0;
      while (it.hasNext()) {
        String str = (String) it.next();
        Integer num = (Integer) cameraActivity.wbValues.get(i);
        int intValue = num;
        Button button = new Button(cameraActivity.presetRowOne.getContext());
        button.setBackgroundResource(2131165334);
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the 14-unit size does not follow the system
        // font scale as sp would.
        button.setTextSize(1, 14.0F);
        button.setTextColor(ThemeColors.buttonTextColor);
        button.setAllCaps(false);
        // 2 is View.TEXT_ALIGNMENT_TEXT_START. The zero minimum sizes stop the default Button
        // minimums from overriding the 40 dp height set below.
        button.setTextAlignment(2);
        button.setMinHeight(0);
        button.setMinWidth(0);
        button.setMaxLines(2);
        // equals compares boxed Integers by value, so the match works for values outside the small
        // Integer cache where == would compare identity.
        if (CameraActivity.wbSelectedValue.equals(num)) {
          button.setSelected(true);
        } else {
          button.setSelected(false);
        }
        button.setText(str);
        // The listener keeps this updater, the button's value and kind 0; buildPresetRowTwo passes
        // kind 1, which tells the rows apart.
        button.setOnClickListener(new PresetClickListener(this, intValue, (byte) 0));
        button.setTypeface(Typeface.DEFAULT);
        // The view is added before its layout params are read. A Button not yet in a parent has no
        // LayoutParams, and addView supplies the LinearLayout.LayoutParams that the cast on the
        // next line expects.
        cameraActivity.presetRowOne.addView(button);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) button.getLayoutParams();
        layoutParams.height = dpToPx3;
        // -1 is MATCH_PARENT, so each button fills the row's width; the 40 dp height is fixed.
        layoutParams.width = -1;
        button.setLayoutParams(layoutParams);
        button.setPadding(dpToPx2, dpToPx, dpToPx2, dpToPx);
        i++;
      }
      // Set only after every button is added, so an exception part-way leaves the flag false and
      // the next call starts again from removeAllViews.
      this.rowOneBuilt = true;
    }
    // Runs whether or not the row was rebuilt, so the modified-state and custom-preset views
    // follow the current image preset on every call.
    CameraUiUpdater2 cameraUiUpdater = cameraActivity.uiUpdater;
    cameraUiUpdater.updateModifiedViewByImagePreset();
    cameraUiUpdater.updateCustomPresetViewByImagePreset();
  }

  /**
   * The radius is concatenated as it stands, using its toString form, with no scaling or rounding.
   * This differs from the factor-based labels above.
   */
  public final void updateNrRadiusText() {
    CameraActivity cameraActivity = (CameraActivity) this.target;
    cameraActivity.nrRadiusLabel.setText(DisplayUtils.fitText(cameraActivity.resources.getString(2131690191), 65.0F) + ": " + CameraActivity.nrRadius);
  }

  /**
   * Strength, and the two sharpen values below, are shown the same unscaled way, each with its own
   * resource string and label view.
   */
  public final void updateNrStrengthText() {
    CameraActivity cameraActivity = (CameraActivity) this.target;
    cameraActivity.nrStrengthLabel.setText(DisplayUtils.fitText(cameraActivity.resources.getString(2131690192), 65.0F) + ": " + CameraActivity.nrStrength);
  }

  public final void updateSharpenRadiusText() {
    CameraActivity cameraActivity = (CameraActivity) this.target;
    cameraActivity.sharpenRadiusLabel.setText(DisplayUtils.fitText(cameraActivity.resources.getString(2131690193), 65.0F) + ": " + CameraActivity.sharpenRadius);
  }

  public final void updateSharpenStrengthText() {
    CameraActivity cameraActivity = (CameraActivity) this.target;
    cameraActivity.sharpenStrengthLabel.setText(DisplayUtils.fitText(cameraActivity.resources.getString(2131690194), 65.0F) + ": " + CameraActivity.sharpenStrength);
  }

  /**
   * Same construction as buildPresetRowOne but for presetRowTwo. Names are paired with gyroValues
   * by index, the button equal to gyroSelectedValue is marked, and the enabled field serves as
   * this row's built flag. Listener kind 1 marks clicks from this row, and the trailing calls
   * refresh preset visibility and the custom view for the NR preset.
   */
  public final void buildPresetRowTwo() {
    CameraActivity cameraActivity = (CameraActivity) this.target;
    if (!this.enabled) {
      cameraActivity.presetRowTwo.removeAllViews();
      int dpToPx = DisplayUtils.dpToPx(1.0F);
      int dpToPx2 = DisplayUtils.dpToPx(8.0F);
      int dpToPx3 = DisplayUtils.dpToPx(40.0F);
      Iterator it = cameraActivity.settings.buildDisplayNames().iterator();
      int i = 0;
      while (it.hasNext()) {
        String str = (String) it.next();
        Integer num = (Integer) cameraActivity.gyroValues.get(i);
        int intValue = num;
        Button button = new Button(cameraActivity.presetRowTwo.getContext());
        button.setBackgroundResource(2131165334);
        button.setTextSize(1, 14.0F);
        button.setTextColor(ThemeColors.buttonTextColor);
        button.setAllCaps(false);
        button.setTextAlignment(2);
        button.setMinHeight(0);
        button.setMinWidth(0);
        button.setMaxLines(2);
        if (CameraActivity.gyroSelectedValue.equals(num)) {
          button.setSelected(true);
        } else {
          button.setSelected(false);
        }
        button.setText(str);
        button.setOnClickListener(new PresetClickListener(this, intValue, (byte) 1));
        button.setTypeface(Typeface.DEFAULT);
        cameraActivity.presetRowTwo.addView(button);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) button.getLayoutParams();
        layoutParams.height = dpToPx3;
        layoutParams.width = -1;
        button.setLayoutParams(layoutParams);
        button.setPadding(dpToPx2, dpToPx, dpToPx2, dpToPx);
        i++;
      }
      // Mirrors rowOneBuilt for the second row; refreshPresetSpinner clears it when tab mode 2 is
      // active to force this loop to run again.
      this.enabled = true;
    }
    CameraUiUpdater2 cameraUiUpdater = cameraActivity.uiUpdater;
    cameraUiUpdater.updatePresetVisibility();
    cameraUiUpdater.updateCustomPresetViewByNrPreset();
  }

  /**
   * Black is shown after CameraUiUpdater2.roundToTenth, not as a -100..100 integer, so the
   * fractional part stays visible.
   */
  public final void updateBlackValueText() {
    CameraActivity cameraActivity = (CameraActivity) this.target;
    Float f = CameraActivity.presetBlack;
    float roundToTenth = CameraUiUpdater2.roundToTenth(f);
    cameraActivity.blackValueLabel.setText(DisplayUtils.fitText(cameraActivity.resources.getString(2131690226), 65.0F) + ": " + roundToTenth);
  }

  /**
   * Maps a 0..1 value onto -100..100 as round(value*200 - 100): 0.5 shows 0, 0.75 shows 50, 0.2
   * shows -60 and 0.0 shows -100.
   */
  public final void updatePresetBlueText() {
    int round = Math.round(CameraActivity.presetBlue.floatValue() * 200.0F - 100.0F);
    CameraActivity cameraActivity = (CameraActivity) this.target;
    CustomTextView label = cameraActivity.presetBlueLabel;
    Strings.setTextWithInt(new StringBuilder(DisplayUtils.fitText(cameraActivity.resources.getString(2131690227), 65.0F)), ": ", round, label);
  }

  /**
   * Brightness uses the same 0..1 to -100..100 mapping as blue, so the default 0.5 that
   * loadPresetValues assigns shows as 0.
   */
  public final void updatePresetBrightnessText() {
    int round = Math.round(CameraActivity.presetBrightness.floatValue() * 200.0F - 100.0F);
    CameraActivity cameraActivity = (CameraActivity) this.target;
    CustomTextView label = cameraActivity.presetBrightnessLabel;
    Strings.setTextWithInt(new StringBuilder(DisplayUtils.fitText(cameraActivity.resources.getString(2131690229), 65.0F)), ": ", round, label);
  }

  /**
   * Passes the center value and 1000 to BitFlags.scaleToInt and divides the int result by 1000.0,
   * giving a float for display. The contrast method below uses the same conversion.
   */
  public final void updatePresetCenterText() {
    float value = BitFlags.scaleToInt(CameraActivity.presetCenter, 1000.0F) / 1000.0F;
    CameraActivity cameraActivity = (CameraActivity) this.target;
    cameraActivity.presetCenterLabel.setText(DisplayUtils.fitText(cameraActivity.resources.getString(2131690231), 65.0F) + ": " + value);
  }

  public final void updatePresetContrastText() {
    float value = BitFlags.scaleToInt(CameraActivity.presetContrast, 1000.0F) / 1000.0F;
    CameraActivity cameraActivity = (CameraActivity) this.target;
    cameraActivity.presetContrastLabel.setText(DisplayUtils.fitText(cameraActivity.resources.getString(2131690230), 65.0F) + ": " + value);
  }

  /**
   * Gamma uses factor 100 here, where updateGpuGammaText uses 1000, so the two labels pass
   * different scales to scaleToInt.
   */
  public final void updatePresetGammaText() {
    float value = BitFlags.scaleToInt(CameraActivity.presetGamma, 100.0F) / 100.0F;
    CameraActivity cameraActivity = (CameraActivity) this.target;
    cameraActivity.presetGammaLabel.setText(DisplayUtils.fitText(cameraActivity.resources.getString(2131690238), 65.0F) + ": " + value);
  }

  /**
   * Green, like red and blue, shows round(value*200 - 100).
   */
  public final void updatePresetGreenText() {
    int round = Math.round(CameraActivity.presetGreen.floatValue() * 200.0F - 100.0F);
    CameraActivity cameraActivity = (CameraActivity) this.target;
    CustomTextView label = cameraActivity.presetGreenLabel;
    Strings.setTextWithInt(new StringBuilder(DisplayUtils.fitText(cameraActivity.resources.getString(2131690239), 65.0F)), ": ", round, label);
  }

  /**
   * Height goes through roundToTenth like black, then is appended as a float.
   */
  public final void updatePresetHeightText() {
    CameraActivity cameraActivity = (CameraActivity) this.target;
    Float f = CameraActivity.presetHeight;
    float roundToTenth = CameraUiUpdater2.roundToTenth(f);
    cameraActivity.presetHeightLabel.setText(DisplayUtils.fitText(cameraActivity.resources.getString(2131690240), 65.0F) + ": " + roundToTenth);
  }

  public final void updatePresetHighlightsText() {
    int intValue = BitFlags.scaleToInt(CameraActivity.presetHighlights, 100.0F);
    CameraActivity cameraActivity = (CameraActivity) this.target;
    CustomTextView label = cameraActivity.presetHighlightsLabel;
    Strings.setTextWithInt(new StringBuilder(DisplayUtils.fitText(cameraActivity.resources.getString(2131690241), 65.0F)), ": ", intValue, label);
  }

  /**
   * DisplayUtils.formatLevel receives both the level and the current preset id, so the text can
   * depend on the preset; a percent sign is always appended.
   */
  public final void updatePresetLevelText() {
    String level = DisplayUtils.formatLevel(CameraActivity.presetLevel, CameraActivity.currentPreset) + "%";
    CameraActivity cameraActivity = (CameraActivity) this.target;
    cameraActivity.presetLevelLabel.setText(DisplayUtils.fitText(cameraActivity.resources.getString(2131690242), 65.0F) + ": " + level);
  }

  /**
   * With the "raw" codec nothing happens. Otherwise the gpu statics are reloaded from the current
   * GPU preset row and uiUpdater refreshes the preview with true. The codec comparison is exact
   * and case-sensitive.
   */
  public final void refreshPresetUnlessRaw() {
    if (CameraActivity.videoCodec.equals("raw")) {
      return;
    }
    loadGpuPresetValues();
    ((CameraActivity) this.target).uiUpdater.refreshPreview(true);
  }

  public final void updatePresetMiddlesText() {
    int intValue = BitFlags.scaleToInt(CameraActivity.presetMiddles, 100.0F);
    CameraActivity cameraActivity = (CameraActivity) this.target;
    CustomTextView label = cameraActivity.presetMiddlesLabel;
    Strings.setTextWithInt(new StringBuilder(DisplayUtils.fitText(cameraActivity.resources.getString(2131690243), 65.0F)), ": ", intValue, label);
  }

  /**
   * On API level 16 or later with summaryMode 1, builds "<label>: <title>;" when uiUpdater says
   * the current preset matches. When it does not match, the text is "<label>: —;". The text is
   * posted to the UI thread as TextUpdateTask kind 0. In any other case ApplyTask kind 2 is posted
   * instead. Either way the view work happens on the UI thread, so callers may be on any thread.
   */
  public final void postPresetSummary() {
    CameraActivity cameraActivity = (CameraActivity) this.target;
    if (cameraActivity.apiLevel.intValue() >= 16 && CameraActivity.summaryMode.equals(1)) {
      String str = cameraActivity.resources.getString(2131690074) + ": ";
      // The false argument is passed through to matchesLogPreset unchanged; the title lookup only
      // runs on a match, so an unmatched preset never reaches getPresetTitle.
      String summary = (cameraActivity.uiUpdater.matchesLogPreset(CameraActivity.currentPreset, false)
          ? new StringBuilder(str).append(getPresetTitle(CameraActivity.currentPreset.intValue())).toString()
          : str.concat("\u2014")).concat(";");
      cameraActivity.activity.runOnUiThread(new TextUpdateTask(this, summary, (byte) 0));
      return;
    }
    cameraActivity.activity.runOnUiThread(new ApplyTask(this, (byte) 2));
  }

  public final void updatePresetRedText() {
    int round = Math.round(CameraActivity.presetRed.floatValue() * 200.0F - 100.0F);
    CameraActivity cameraActivity = (CameraActivity) this.target;
    CustomTextView label = cameraActivity.presetRedLabel;
    Strings.setTextWithInt(new StringBuilder(DisplayUtils.fitText(cameraActivity.resources.getString(2131690247), 65.0F)), ": ", round, label);
  }

  /**
   * GPU counterpart of postPresetSummary. It builds a summary only when both gyroMode and
   * gyroFormat equal 1, otherwise it posts ApplyTask kind 7. When showSecondaryGyro is set, a
   * second resource string and ", " go between the label and the title, e.g. "<label>: <extra>,
   * <title>;". The summary is sent as TextUpdateTask kind 1.
   */
  public final void postGpuPresetSummary() {
    CameraActivity cameraActivity = (CameraActivity) this.target;
    Integer gyroMode = CameraActivity.gyroMode;
    // A single boxed 1 is compared with equals against both statics, so the test is by value.
    Integer one = 1;
    if (gyroMode.equals(one) && CameraActivity.gyroFormat.equals(one)) {
      String str = cameraActivity.resources.getString(2131690094) + ": ";
      if (CameraActivity.showSecondaryGyro) {
        str = str + cameraActivity.resources.getString(2131690321) + ", ";
      }
      String summary = (cameraActivity.uiUpdater.matchesGpuPreset(CameraActivity.currentGpuPreset, false)
          ? new StringBuilder(str).append(getGpuPresetTitle(CameraActivity.currentGpuPreset.intValue())).toString()
          : str.concat("\u2014")).concat(";");
      cameraActivity.activity.runOnUiThread(new TextUpdateTask(this, summary, (byte) 1));
      return;
    }
    cameraActivity.activity.runOnUiThread(new ApplyTask(this, (byte) 7));
  }

  public final void updatePresetShadowsText() {
    int intValue = BitFlags.scaleToInt(CameraActivity.presetShadows, 100.0F);
    CameraActivity cameraActivity = (CameraActivity) this.target;
    CustomTextView label = cameraActivity.presetShadowsLabel;
    Strings.setTextWithInt(new StringBuilder(DisplayUtils.fitText(cameraActivity.resources.getString(2131690249), 65.0F)), ": ", intValue, label);
  }

  /**
   * Does nothing once the activity is destroyed. Otherwise it resets mode state, hides the overlay
   * (8 is View.GONE) and clears paused. If a restart was pending, the flag is cleared before
   * openCamera so the restart happens only once; refreshLayout is then skipped because of the
   * early return.
   */
  public final void onAppResumed() {
    CameraActivity cameraActivity = (CameraActivity) this.target;
    if (!cameraActivity.destroyed) {
      cameraActivity.settings.applyModeReset(false, false, false, false);
      cameraActivity.overlayView.setVisibility(8);
      cameraActivity.paused = false;
      if (cameraActivity.pendingRestart) {
        cameraActivity.pendingRestart = false;
        cameraActivity.settings.openCamera(null, "onAppResume");
        return;
      }
      cameraActivity.refreshLayout();
    }
  }

  /**
   * formatStops turns the stored int stops into a float using the current preset id as well, and
   * the result is appended after the fitted label.
   */
  public final void updatePresetStopsText() {
    float formatStops = DisplayUtils.formatStops(CameraActivity.presetStops, CameraActivity.currentPreset);
    CameraActivity cameraActivity = (CameraActivity) this.target;
    cameraActivity.presetStopsLabel.setText(DisplayUtils.fitText(cameraActivity.resources.getString(2131690251), 65.0F) + ": " + formatStops);
  }

  /**
   * Resolves a preset id to its display name. Ids 91 to 99 index past the regular rows: with
   * presetOffset 29, id 92 reads presetRows[30]. Lower ids go through presetValues. Ids of 100 and
   * up are read from prefs. Whatever row is found, its second pipe field is returned.
   */
  public final String getPresetTitle(int i) {
    String str;
    CameraActivity cameraActivity = (CameraActivity) this.target;
    ArrayList arrayList = cameraActivity.presetRows;
    if (i < 100) {
      if (i > 90) {
        // Built-in presets above 90 are stored after the regular rows
        str = (String) arrayList.get((i + cameraActivity.presetOffset) - 91);
      } else {
        // indexOf boxes the int and compares by value. An id missing from presetValues falls back
        // to index 0, the first built-in row, instead of returning the dash.
        int indexOf = cameraActivity.presetValues.indexOf(i);
        if (indexOf < 0) {
          indexOf = 0;
        }
        str = (String) arrayList.get(indexOf);
      }
    } else {
      // User presets live in prefs under "preset_<id>", e.g. "preset_105"; a missing key leaves
      // str null and yields the dash below.
      str = cameraActivity.prefs.getString("preset_" + i, null);
    }
    if (str != null) {
      // Rows have the form "id|name|...", so field 1 is the name: "5|Name|1.0|..." gives "Name".
      // Limit -1 keeps trailing empty fields, so an empty name still comes back as "".
      return str.split("\\|", -1)[1];
    }
    return "\u2014";
  }

  /**
   * Only preset 27 gets a real width. It is computed as round((width/1000 + 0.5)*1000)/10 percent,
   * so 500 shows 100.0% and 250 shows 75.0%. Any other preset shows 0.0%.
   */
  public final void updatePresetWidthText() {
    StringBuilder sb = new StringBuilder();
    int width = CameraActivity.presetWidth;
    String widthText = sb.append(CameraActivity.currentPreset.intValue() == 27
        ? Math.round((width / 1000.0F + 0.5F) * 1000.0F) / 10.0F : 0.0F).append("%").toString();
    CameraActivity cameraActivity = (CameraActivity) this.target;
    cameraActivity.presetWidthLabel.setText(DisplayUtils.fitText(cameraActivity.resources.getString(2131690257), 65.0F) + ": " + widthText);
  }

  /**
   * Like getPresetTitle but for GPU presets. An id below 100 that is missing from gpuValues gives
   * the dash instead of falling back to the first row, and there is no special 91..99 range.
   */
  public final String getGpuPresetTitle(int i) {
    String str;
    CameraActivity cameraActivity = (CameraActivity) this.target;
    if (i < 100) {
      int indexOf = cameraActivity.gpuValues.indexOf(i);
      str = indexOf > -1 ? (String) cameraActivity.gpuRows.get(indexOf) : null;
    } else {
      // GPU user presets are stored in gpuPrefs under "gpu_preset_<id>".
      str = cameraActivity.gpuPrefs.getString("gpu_preset_" + i, null);
    }
    if (str != null) {
      return str.split("\\|", -1)[1];
    }
    return "\u2014";
  }

  /**
   * Posts ApplyTask kind 0 to the UI thread, then submits kind 1 to the shared background
   * executor. The background task is skipped when the executor holder is null or already shut
   * down, which avoids a rejected submission after shutdown.
   */
  public final void reloadPresetsAsync() {
    ((CameraActivity) this.target).activity.runOnUiThread(new ApplyTask(this, (byte) 0));
    ExecutorHolder executorHolder = CameraActivity.backgroundExecutor;
    if (executorHolder != null && !executorHolder.executor.isShutdown()) {
      CameraActivity.backgroundExecutor.execute(new ApplyTask(this, (byte) 1));
    }
  }

  /**
   * Picks a short label for preset id i. Ids 21, 22, 30, 51-53, 60, 62, 63, 65-67, 69 and 71-74
   * get the literal "HOMG", 55 gets another resource, 56 gets "EI", and any other id keeps the
   * default resource. The label is fitted and handed with i2, i and a " "-prefixed resource suffix
   * to formatPresetLabel.
   */
  public final String buildFpsLabel(int i, int i2) {
    CameraActivity cameraActivity = (CameraActivity) this.target;
    String label = cameraActivity.resources.getString(2131690253);
    if (i == 21 || i == 22 || i == 30 || i == 60 || i == 69) {
      label = "HOMG";
    } else if (i == 55) {
      label = cameraActivity.resources.getString(2131690244);
    } else if (i == 56) {
      label = "EI";
    } else if (i == 62 || i == 63) {
      label = "HOMG";
    } else {
      // The switch only handles the ids not already matched above; ids outside its cases keep the
      // default label.
      switch (i) {
        case 51:
        case 52:
        case 53:
        case 65:
        case 66:
        case 67:
        case 71:
        case 72:
        case 73:
        case 74:
          label = "HOMG";
          break;
        default:
          break;
      }
    }
    // Fitted with argument 55, smaller than the 65 the value labels use.
    String fitted = DisplayUtils.fitText(label, 55.0F);
    StringBuilder builder = new StringBuilder(" ");
    return DisplayUtils.formatPresetLabel(i2, i, fitted, Strings.appendResourceString(cameraActivity.resources, 2131690252, builder));
  }

  /**
   * Refreshes whichever preset selector the current tabMode shows. Mode 3 rebuilds the first
   * button row and mode 2 the second, each after clearing its built flag. Mode 1 rebinds the
   * spinner in spinnerRoot. Any other mode hands off to settings.setupSpinner.
   */
  public final void refreshPresetSpinner() {
    CameraActivity cameraActivity = (CameraActivity) this.target;
    ArrayList buildDisplayNames = cameraActivity.settings.buildDisplayNames();
    // The adapter is built on every call, though only tab mode 1 uses it.
    ArrayAdapter arrayAdapter = new ArrayAdapter<>(cameraActivity.activity, 2131427402, 2131232183, buildDisplayNames);
    arrayAdapter.setDropDownViewResource(2131427403);
    if (cameraActivity.tabMode.equals(3)) {
      this.rowOneBuilt = false;
      buildPresetRowOne();
      return;
    }
    if (cameraActivity.tabMode.equals(2)) {
      this.enabled = false;
      buildPresetRowTwo();
      return;
    }
    if (cameraActivity.tabMode.equals(1)) {
      Spinner spinner = (Spinner) cameraActivity.spinnerRoot.findViewById(2131231257);
      spinner.setAdapter(arrayAdapter);
      // The selected position is the index of currentGpuPreset within gpuValues, so that list and
      // the display-name list must share an order for the right entry to show.
      spinner.setSelection(cameraActivity.gpuValues.indexOf(CameraActivity.currentGpuPreset));
      return;
    }
    CameraSettingsController settings = cameraActivity.settings;
    // fastPath is cleared before setupSpinner runs so the settings controller takes its full setup
    // route.
    settings.fastPath = false;
    settings.setupSpinner();
  }

  /**
   * Loads the gpu statics from the current GPU preset. Ids below 100 are looked up in gpuRows by
   * their index in gpuValues, and ids of 100 and up are read from gpuPrefs. If no row is found,
   * the statics keep their previous values; a missing user preset is also deleted and replaced by
   * preset 0.
   */
  public final void loadGpuPresetValues() {
    int intValue = CameraActivity.currentGpuPreset;
    CameraActivity cameraActivity = (CameraActivity) this.target;
    String str = null;
    if (intValue < 100) {
      int indexOf = cameraActivity.gpuValues.indexOf(CameraActivity.currentGpuPreset);
      if (indexOf > -1) {
        str = (String) cameraActivity.gpuRows.get(indexOf);
      }
      // Only ids 51 to 79 and the ids 21, 22 and 30 carry a per-camera top limit. For example id
      // 62 on camera "0" reads "gpu_preset_toplimit_62_0", falling back to AppUtils.getPresetValue
      // for id 62 rounded to an int.
      if (CameraActivity.currentGpuPreset.intValue() > 50 && CameraActivity.currentGpuPreset.intValue() < 80
          || CameraActivity.currentGpuPreset.equals(21) || CameraActivity.currentGpuPreset.equals(22)
          || CameraActivity.currentGpuPreset.equals(30)) {
        SettingsStore settingsStore = cameraActivity.settingsStore;
        String key = "gpu_preset_toplimit_" + CameraActivity.currentGpuPreset + "_" + CameraActivity.cameraId;
        int round = Math.round(AppUtils.getPresetValue(2131231251, CameraActivity.currentGpuPreset.intValue()));
        CameraActivity.gpuTopLimit = ((SharedPreferences) settingsStore.target).getInt(key, round);
      }
    } else {
      str = cameraActivity.gpuPrefs.getString("gpu_preset_" + CameraActivity.currentGpuPreset, null);
    }
    // Field 5 is skipped and fields 2-4 and 6-14 are read, so a row needs at least 15 fields. For
    // the built-in row "1|name|1.0|1.0|0.435|1.0|1.0|0.5|..." gamma, contrast and center become
    // 1.0, 1.0 and 0.435, and height becomes field 6, 1.0.
    if (str != null) {
      String[] split = str.split("\\|", -1);
      CameraActivity.gpuGamma = Float.valueOf(split[2]);
      CameraActivity.gpuContrast = Float.valueOf(split[3]);
      CameraActivity.gpuCenter = Float.valueOf(split[4]);
      CameraActivity.gpuHeight = Float.valueOf(split[6]);
      CameraActivity.gpuRed = Float.valueOf(split[7]);
      CameraActivity.gpuGreen = Float.valueOf(split[8]);
      CameraActivity.gpuBlue = Float.valueOf(split[9]);
      CameraActivity.gpuShadows = Float.valueOf(split[10]);
      CameraActivity.gpuHighlights = Float.valueOf(split[11]);
      CameraActivity.gpuBlack = Float.valueOf(split[12]);
      CameraActivity.gpuMiddles = Float.valueOf(split[13]);
      CameraActivity.gpuBrightness = Float.valueOf(split[14]);
      return;
    }
    if (CameraActivity.currentGpuPreset.intValue() > 99) {
      // A stored user preset that can no longer be read is dropped
      SharedPreferences.Editor edit = cameraActivity.gpuPrefs.edit();
      edit.remove("gpu_preset_" + CameraActivity.currentGpuPreset);
      // commit writes synchronously, so the key is gone before the current GPU preset is reset to
      // 0 and gpuPresetChanged is set to 1.
      edit.commit();
      CameraActivity.currentGpuPreset = 0;
      CameraActivity.gpuPresetChanged = 1;
    }
  }

  /**
   * Fills an info card from the given preferences rather than from the live statics. The card
   * holds title, optional description, camera, fps, size, desqueeze/scale, codec, image preset,
   * GPU preset, white balance, LUT, screen mode, gyro and audio lines. Lines whose value is empty
   * or zero are hidden with GONE and the rest made VISIBLE. The card's buttons and background are
   * wired to listeners that receive the key and description.
   */
  public final void bindPresetInfoViews(SharedPreferences sharedPreferences, View view, String key, String description, String title) {
    CameraActivity cameraActivity = (CameraActivity) this.target;
    Resources resources = cameraActivity.resources;
    TextView textView = (TextView) view.findViewById(2131230932);
    TextView textView2 = (TextView) view.findViewById(2131231184);
    TextView textView3 = (TextView) view.findViewById(2131232167);
    TextView textView4 = (TextView) view.findViewById(2131232338);
    TextView textView5 = (TextView) view.findViewById(2131232355);
    TextView textView6 = (TextView) view.findViewById(2131230966);
    TextView textView7 = (TextView) view.findViewById(2131231490);
    TextView textView8 = (TextView) view.findViewById(2131230965);
    TextView textView9 = (TextView) view.findViewById(2131231886);
    TextView textView10 = (TextView) view.findViewById(2131231250);
    TextView textView11 = (TextView) view.findViewById(2131232395);
    TextView textView12 = (TextView) view.findViewById(2131232375);
    TextView textView13 = (TextView) view.findViewById(2131231930);
    TextView textView14 = (TextView) view.findViewById(2131232117);
    TextView textView15 = (TextView) view.findViewById(2131231275);
    TextView textView16 = (TextView) view.findViewById(2131230857);
    TextView textView17 = (TextView) view.findViewById(2131230841);
    TextView textView18 = (TextView) view.findViewById(2131230851);
    TextView textView19 = (TextView) view.findViewById(2131231874);
    ((TextView) view.findViewById(2131231867)).setText(title);
    ((Button) view.findViewById(2131231080)).setOnClickListener(new ActionClickListener(this, description, key, (byte) 0));
    ((Button) view.findViewById(2131231018)).setOnClickListener(new DismissClickListener(this, key, (byte) 0));
    ((Button) view.findViewById(2131232039)).setOnClickListener(new ActionClickListener(this, description, key, (byte) 1));
    view.setOnClickListener(new DismissClickListener(this, key, (byte) 1));
    // Most keys below end with this camera id, defaulting to "0"; for camera 1 the width is read
    // from "width_1". Codec, bitrates, bits, audio source and removehdr10 are global.
    String camera = sharedPreferences.getString("camera", "0");
    int fps = sharedPreferences.getInt("nifps_" + camera, 0);
    int slowdown = sharedPreferences.getInt("slowdown_" + camera, 0);
    int width = sharedPreferences.getInt("width_" + camera, 0);
    int height = sharedPreferences.getInt("height_" + camera, 0);
    String codec = sharedPreferences.getString("codec", "");
    int bitrate = sharedPreferences.getInt("nibitrate", 0);
    int bits = sharedPreferences.getInt("bits", 0);
    int videoGpu = sharedPreferences.getInt("video_gpu_" + camera, 0);
    int audioSource = sharedPreferences.getInt("audiosource", 0);
    int audioSampleRate = sharedPreferences.getInt("audioSampleRate", 0);
    int audioBitrate = sharedPreferences.getInt("audioBitrate", 0);
    int videoProportions = sharedPreferences.getInt("video_proportions_" + camera, 0);
    float videoDesqueeze = sharedPreferences.getFloat("video_desqueeze_float_" + camera, 1.0F);
    int videoDesqueezeType = sharedPreferences.getInt("video_desqueeze_type_" + camera, 0);
    float videoScale = sharedPreferences.getFloat("video_scale_" + camera, 1.0F);
    float metaDesqueeze = sharedPreferences.getFloat("desqueeze_" + camera, 1.0F);
    int metaDesqueezeType = sharedPreferences.getInt("meta_desqueeze_type_" + camera, 0);
    int previewLut = sharedPreferences.getInt("preview_lut_" + camera, 0);
    int screenMode = sharedPreferences.getInt("screen_mode_" + camera, 0);
    boolean gpuPresetDelog = sharedPreferences.getBoolean("gpu_preset_delog_" + camera, false);
    int gpuPreset = sharedPreferences.getInt("gpu_preset_" + camera, 0);
    // This key depends on the GPU preset just read, e.g. preset 62 on camera 0 reads
    // "gpu_preset_toplimit_62_0"; the image-preset top limit below is built the same way.
    int gpuTopLimit = sharedPreferences.getInt("gpu_preset_toplimit_" + gpuPreset + "_" + camera, 0);
    int wbPreset = sharedPreferences.getInt("wb_preset_" + camera, 0);
    int wbGamut = sharedPreferences.getInt("wb_gamut_" + camera, 0);
    int preset = sharedPreferences.getInt("preset_" + camera, 0);
    int presetRange = sharedPreferences.getInt("preset_range_" + camera, 0);
    int presetTopLimit = sharedPreferences.getInt("preset_toplimit_" + preset + "_" + camera, 0);
    int removeHdr10 = sharedPreferences.getInt("removehdr10", 0);
    // An empty description hides its line; otherwise it is shown as given.
    if (!description.isEmpty()) {
      textView19.setVisibility(0);
      textView19.setText(description);
    } else {
      textView19.setVisibility(8);
    }
    // Starts as "<id>." and gains " <focal>mm" for every camera spec whose first field equals the
    // id. Camera 0 with spec {"0","4.7"} therefore shows roughly "0. 4.7mm", depending on how
    // appendUnit joins the parts.
    String cameraText = camera + ".";
    Iterator it = cameraActivity.settings.cameraSpecs.iterator();
    while (it.hasNext()) {
      String[] strArr = (String[]) it.next();
      if (strArr[0].equals(camera)) {
        cameraText = BitFlags.appendUnit(Strings.newBuilderAppend(cameraText, " "), strArr[1], "mm");
      }
    }
    if (!cameraText.isEmpty()) {
      textView.setVisibility(0);
      textView.setText(cameraText);
    } else {
      textView.setVisibility(8);
    }
    String fpsText;
    // With fps 30 and slowdown 24 the line is "30>24" plus a resource suffix. With no slowdown it
    // is "30" plus the suffix. With fps 0 the line is hidden.
    if (fps > 0) {
      if (slowdown > 0) {
        StringBuilder builder = new StringBuilder().append(fps).append(">").append(slowdown);
        fpsText = Strings.appendResourceString(resources, 2131690090, builder);
      } else {
        StringBuilder builder = new StringBuilder().append(fps);
        fpsText = Strings.appendResourceString(resources, 2131690090, builder);
      }
    } else {
      fpsText = "";
    }
    if (!fpsText.isEmpty()) {
      textView2.setVisibility(0);
      textView2.setText(fpsText);
    } else {
      textView2.setVisibility(8);
    }
    String sizeText;
    // Both dimensions must be positive, e.g. "1920x1080"; otherwise the size line is hidden.
    if (width > 0 && height > 0) {
      sizeText = width + "x" + height;
    } else {
      sizeText = "";
    }
    if (!sizeText.isEmpty()) {
      textView3.setVisibility(0);
      textView3.setText(sizeText);
    } else {
      textView3.setVisibility(8);
    }
    // Desqueeze and scale lines apply only when video_gpu is 1. The float read from preferences is
    // compared exactly against the literals 1.25, 1.33, 1.55 and 1.43, and any other factor leaves
    // the desqueeze line hidden. The type flag picks between two suffix resources.
    if (videoGpu == 1) {
      String desqueezeText;
      if (videoDesqueeze == 1.25F) {
        desqueezeText = resources.getString(2131689766);
      } else if (videoDesqueeze == 1.33F) {
        desqueezeText = resources.getString(2131689767);
      } else if (videoDesqueeze == 1.55F) {
        desqueezeText = resources.getString(2131689769);
      } else if (videoDesqueeze == 1.43F) {
        desqueezeText = resources.getString(2131689768);
      } else {
        desqueezeText = "";
      }
      if (!desqueezeText.isEmpty()) {
        String desqueezeLabel;
        if (videoDesqueezeType == 1) {
          StringBuilder builder = Strings.newBuilderAppend(desqueezeText, " ");
          desqueezeLabel = Strings.appendResourceString(resources, 2131690435, builder);
        } else {
          StringBuilder builder = Strings.newBuilderAppend(desqueezeText, " ");
          desqueezeLabel = Strings.appendResourceString(resources, 2131690436, builder);
        }
        textView4.setVisibility(0);
        textView4.setText(desqueezeLabel);
      } else {
        textView4.setVisibility(8);
      }
      // A scale other than exactly 1.0 is shown as "x" plus the float, e.g. "x1.5".
      if (videoScale != 1.0F) {
        textView5.setVisibility(0);
        textView5.setText("x" + videoScale);
      } else {
        textView5.setVisibility(8);
      }
      // The computed output size is shown as "=" plus Size's "WxH" text only when it differs from
      // the stored width and height.
      Size computeVideoSize = cameraActivity.computeVideoSize(new Size(width, height), videoGpu, videoDesqueeze, videoDesqueezeType, videoProportions, videoScale);
      if (!new Size(width, height).equals(computeVideoSize)) {
        textView6.setVisibility(0);
        textView6.setText("=" + computeVideoSize);
      } else {
        textView6.setVisibility(8);
      }
    } else if (removeHdr10 > 0 && metaDesqueezeType > 0) {
      String desqueezeText;
      if (metaDesqueeze == 1.25F) {
        desqueezeText = resources.getString(2131689766);
      } else if (metaDesqueeze == 1.33F) {
        desqueezeText = resources.getString(2131689767);
      } else if (metaDesqueeze == 1.55F) {
        desqueezeText = resources.getString(2131689769);
      } else if (metaDesqueeze == 1.43F) {
        desqueezeText = resources.getString(2131689768);
      } else {
        desqueezeText = "";
      }
      if (!desqueezeText.isEmpty()) {
        String metaText = desqueezeText.concat(" Meta");
        textView7.setVisibility(0);
        textView7.setText(metaText);
      } else {
        textView7.setVisibility(8);
      }
    }
    String codecText;
    if (!codec.isEmpty()) {
      // The codec line starts from the controller's label for the stored codec id, or empty when
      // none is stored.
      codecText = cameraActivity.settings.getCodecLabel(codec);
    } else {
      codecText = "";
    }
    // The capture-mode clause is added only when bits, codec, fps, width and height are all set,
    // because resolveCaptureMode needs each of them.
    if (bits > 0 && !codec.isEmpty() && fps > 0 && width > 0 && height > 0) {
      Object[] formatArgs = new Object[1];
      StringBuilder builder = new StringBuilder().append(codecText).append(", ");
      formatArgs[0] = cameraActivity.settings.resolveCaptureMode(bits, codec, videoGpu, fps, new Size(width, height));
      codecText = builder.append(resources.getString(2131689697, formatArgs)).toString();
    }
    // A positive bitrate appends ", <bitrate>" plus a unit resource, so a stored bitrate shows
    // even when the codec part is empty.
    if (bitrate > 0) {
      StringBuilder builder = new StringBuilder().append(codecText).append(", ").append(bitrate);
      codecText = Strings.appendResourceString(resources, 2131690127, builder);
    }
    if (!codecText.isEmpty()) {
      textView8.setVisibility(0);
      textView8.setText(codecText);
    } else {
      textView8.setVisibility(8);
    }
    // The image-preset line is always shown. formatPresetLabel's result is left out when it is
    // exactly "0", and the range text is added only for range 1 or 2.
    String presetTitle = getPresetTitle(preset);
    String formatPresetLabel = DisplayUtils.formatPresetLabel(presetTopLimit, preset, "", "");
    String rangeText;
    if (presetRange == 1) {
      rangeText = resources.getString(2131689739);
    } else if (presetRange != 2) {
      rangeText = "";
    } else {
      rangeText = resources.getString(2131689738);
    }
    textView9.setVisibility(0);
    // With title "Log", top-limit label "0" and range 0 the line is just "<label>:Log", with no
    // space after the colon.
    textView9.setText(resources.getString(2131690074) + ":" + presetTitle
        + (!formatPresetLabel.equals("0") ? " ".concat(formatPresetLabel) : "")
        + (!rangeText.isEmpty() ? " ".concat(rangeText) : ""));
    String gpuPresetTitle = getGpuPresetTitle(gpuPreset);
    // When delog is stored, another resource string and "," are put before the GPU preset title.
    String gpuText = gpuPresetDelog ? resources.getString(2131690321) + "," + gpuPresetTitle : gpuPresetTitle;
    String formatPresetLabel2 = DisplayUtils.formatPresetLabel(gpuTopLimit, gpuPreset, "", "");
    textView10.setVisibility(0);
    textView10.setText(resources.getString(2131690094) + ":" + gpuText
        + (!formatPresetLabel2.equals("0") ? " ".concat(formatPresetLabel2) : ""));
    String formatWbPreset = cameraActivity.formatWbPreset(wbPreset, true);
    textView11.setVisibility(0);
    textView11.setText(resources.getString(2131690184) + ":" + formatWbPreset);
    // The gamut description is shown only for white-balance preset 0; any other preset hides it.
    if (wbPreset == 0) {
      String describeGamut = Utf8Impl.describeGamut(wbGamut, true);
      textView12.setVisibility(0);
      textView12.setText(describeGamut);
    } else {
      textView12.setVisibility(8);
    }
    if (previewLut > 0) {
      // A positive LUT index shows "LUT:" and the curve name from uiUpdater.
      String lutText = "LUT:" + cameraActivity.uiUpdater.getCurveName(previewLut, false);
      textView13.setVisibility(0);
      textView13.setText(lutText);
    } else {
      textView13.setVisibility(8);
    }
    // Screen mode 1 needs auto mode active, 2 needs flash active, and 99 always has text. Below
    // SDK 34 mode 2 gets a trailing "*". A mode of 0 leaves this line's visibility untouched.
    if (screenMode > 0) {
      String screenText;
      if (screenMode == 1 && cameraActivity.uiUpdater.isAutoModeActive()) {
        screenText = resources.getString(2131690096);
      } else if (screenMode == 2 && cameraActivity.uiUpdater.isFlashActive()) {
        screenText = resources.getString(2131690099) + (Build.VERSION.SDK_INT < 34 ? "*" : "");
      } else if (screenMode == 99) {
        screenText = resources.getString(2131690111);
      } else {
        screenText = "";
      }
      if (!screenText.isEmpty()) {
        textView14.setVisibility(0);
        textView14.setText(screenText);
      } else {
        textView14.setVisibility(8);
      }
    }
    Boolean gyroDataFlag = CameraActivity.gyroDataFlag;
    boolean isRaw = codec.equals("raw");
    String gyroText = "gcsv";
    // For raw, gyro shows "gcsv" when use_gyrodata_raw is set, or "Protobuf" if gyro_format_raw is
    // 1 as well. For other codecs it needs use_gyrodata and removehdr10 equal to 1: format 1 or 2
    // gives one resource, 3 keeps "gcsv", and any other format gives another resource. Otherwise
    // the line is hidden.
    if (isRaw) {
      if (sharedPreferences.getBoolean("use_gyrodata_raw", false)) {
        if (sharedPreferences.getInt("gyro_format_raw", 0) == 1) {
          gyroText = "Protobuf";
        }
      } else {
        gyroText = "";
      }
    } else if (sharedPreferences.getBoolean("use_gyrodata", false) && removeHdr10 == 1) {
      int gyroFormat = sharedPreferences.getInt("gyro_format", 0);
      if (gyroFormat != 1 && gyroFormat != 2) {
        if (gyroFormat != 3) {
          gyroText = resources.getString(2131689877);
        }
      } else {
        gyroText = resources.getString(2131689876);
      }
    } else {
      gyroText = "";
    }
    if (!gyroText.isEmpty()) {
      textView15.setVisibility(0);
      textView15.setText("Gyro:".concat(gyroText));
    } else {
      textView15.setVisibility(8);
    }
    textView16.setVisibility(0);
    // The audio source line is always shown; the bitrate and sample-rate lines appear only for a
    // source of 0 or above.
    textView16.setText(resources.getString(2131690036) + ":" + cameraActivity.formatAudioSource(audioSource));
    if (audioSource > -1) {
      textView17.setVisibility(0);
      // Bitrates 0 and 128 share one string. A value not listed leaves the view's previous text in
      // place while still making it visible.
      switch (audioBitrate) {
        case 0:
        case 128:
          textView17.setText(2131689916);
          break;
        case 64:
          textView17.setText(2131689921);
          break;
        case 192:
          textView17.setText(2131689917);
          break;
        case 256:
          textView17.setText(2131689918);
          break;
        case 320:
          textView17.setText(2131689919);
          break;
        case 510:
          textView17.setText(2131689920);
          break;
        case 760:
          textView17.setText(2131689922);
          break;
        case 1024:
          textView17.setText(2131689915);
          break;
        case 9997:
          textView17.setText(2131689687);
          break;
        case 9998:
          textView17.setText(2131689689);
          break;
        case 9999:
          textView17.setText(2131690445);
          break;
        case 10000:
          textView17.setText(2131690447);
          break;
        default:
          break;
      }
      textView18.setVisibility(0);
      // The sample rate is followed by a unit resource with no space added.
      textView18.setText(audioSampleRate + resources.getString(2131689897));
      return;
    }
    // A negative audio source hides both detail lines.
    textView17.setVisibility(8);
    textView18.setVisibility(8);
  }

  /**
   * Appends built-in and stored rows to the activity's preset lists; nothing is cleared first, so
   * each call adds another full set. The image-preset ids go to presetValues and GPU ids to
   * gpuValues. The nrPrefs entries go into wbStored/wbValues after two built-in wbRows. The
   * wbPrefs entries go into gyroStored/gyroValues after two built-in gyroRows.
   */
  public final void populatePresetLists() {
    CameraActivity cameraActivity = (CameraActivity) this.target;
    Resources resources = cameraActivity.resources;
    ArrayList gpuRows = cameraActivity.gpuRows;
    Set presetKeySet = cameraActivity.prefs.getAll().keySet();
    ArrayList presetKeys = new ArrayList<>(presetKeySet);
    // Sorting the keys fixes the order in which stored user presets follow the built-ins, so later
    // indices are stable for a given set of keys.
    Collections.sort(presetKeys, new PrefKeyComparator((byte) 5));
    // Rows are "id|name|value|value|..."; the ids go to the parallel value lists
    String defaultRow = "0|" + resources.getString(2131690040) + "|1.0|1.0|0.435|0.0|1.0|0.5|0.5|0.5|0.0|0.0|0.0|0.0|0.5|0";
    ArrayList presetRows = cameraActivity.presetRows;
    // Each built-in row has 16 fields (id, name and 14 values), the last being the mode that
    // loadPresetValues reads from field 15.
    presetRows.add(defaultRow);
    Integer zero = 0;
    // Each helper call is given the id of the row added just before it while starting the next row
    // ("1|" with 0, "2|" with 1, ...). This keeps presetValues one step behind presetRows and
    // index-aligned with it once row 74's id is pushed.
    StringBuilder builder = Strings.addAndNewBuilder(cameraActivity.presetValues, zero, "1|");
    Strings.appendResourceToList(resources, 2131689953, builder, "|1.0|1.0|0.435|1.0|1.0|0.5|0.5|0.5|0.0|0.0|0.0|0.0|0.5|0", presetRows);
    Integer one = 1;
    StringBuilder builder1 = Strings.addAndNewBuilder(cameraActivity.presetValues, one, "2|");
    Strings.appendResourceToList(resources, 2131690365, builder1, "|1.3|1.45|0.3|0.0|1.0|0.5|0.5|0.5|0.0|0.0|0.0|0.0|0.7|0", presetRows);
    StringBuilder builder2 = Strings.addIntAndNewBuilder(2, "3|", cameraActivity.presetValues);
    Strings.appendResourceToList(resources, 2131689955, builder2, "|1.0|1.0|0.435|0.0|1.0|0.5|0.5|0.5|0.0|0.0|0.0627|0.0|0.8|0", presetRows);
    Integer three = 3;
    StringBuilder builder3 = Strings.addAndNewBuilder(cameraActivity.presetValues, three, "4|");
    Strings.appendResourceToList(resources, 2131689957, builder3, "|1.0|1.0|0.435|0.0|1.0|0.5|0.5|0.5|0.0|0.0|0.0784|0.0|0.9|0", presetRows);
    Integer four = 4;
    StringBuilder builder4 = Strings.addAndNewBuilder(cameraActivity.presetValues, four, "5|");
    Strings.appendResourceToList(resources, 2131689956, builder4, "|1.0|1.0|0.435|0.0|1.0|0.5|0.5|0.5|0.0|0.0|0.1|0.0|1.0|0", presetRows);
    Integer five = 5;
    StringBuilder builder5 = Strings.addAndNewBuilder(cameraActivity.presetValues, five, "21|");
    Strings.appendResourceToList(resources, 2131690309, builder5, "|1.0|1.0|0.435|0.21|1.0|0.5|0.5|0.5|0.0|0.0|0.0|0.0|0.5|0", presetRows);
    Integer twentyOne = 21;
    StringBuilder builder6 = Strings.addAndNewBuilder(cameraActivity.presetValues, twentyOne, "22|");
    Strings.appendResourceToList(resources, 2131690364, builder6, "|1.0|1.0|0.435|0.22|1.0|0.5|0.5|0.5|0.0|0.0|0.0|0.0|0.5|0", presetRows);
    Integer twentyTwo = 22;
    StringBuilder builder7 = Strings.addAndNewBuilder(cameraActivity.presetValues, twentyTwo, "23|");
    Strings.appendResourceToList(resources, 2131689896, builder7, "|1.0|1.0|0.435|0.23|1.0|0.5|0.5|0.5|0.0|0.0|0.0|0.0|0.5|0", presetRows);
    Integer twentyThree = 23;
    StringBuilder builder8 = Strings.addAndNewBuilder(cameraActivity.presetValues, twentyThree, "24|");
    Strings.appendResourceToList(resources, 2131689893, builder8, "|1.0|1.0|0.435|0.24|1.0|0.5|0.5|0.5|0.0|0.0|0.0|0.0|0.5|0", presetRows);
    Integer twentyFour = 24;
    StringBuilder builder9 = Strings.addAndNewBuilder(cameraActivity.presetValues, twentyFour, "26|");
    Strings.appendResourceToList(resources, 2131689894, builder9, "|1.0|1.0|0.435|0.26|1.0|0.5|0.5|0.5|0.0|0.0|0.0|0.0|0.5|0", presetRows);
    Integer twentySix = 26;
    StringBuilder builder10 = Strings.addAndNewBuilder(cameraActivity.presetValues, twentySix, "27|");
    Strings.appendResourceToList(resources, 2131690374, builder10, "|1.0|1.0|0.435|0.26|1.0|0.5|0.5|0.5|0.0|0.0|0.0|0.0|0.5|0", presetRows);
    StringBuilder builder11 = Strings.addIntAndNewBuilder(27, "30|", cameraActivity.presetValues);
    Strings.appendResourceToList(resources, 2131689727, builder11, "|1.0|1.0|0.435|0.3|1.0|0.5|0.5|0.5|0.0|0.0|0.0|0.0|0.5|0", presetRows);
    Integer thirty = 30;
    StringBuilder builder12 = Strings.addAndNewBuilder(cameraActivity.presetValues, thirty, "51|");
    Strings.appendResourceToList(resources, 2131689681, builder12, "|1.0|1.0|0.435|0.51|1.0|0.5|0.5|0.5|0.0|0.0|0.0|0.0|0.5|0", presetRows);
    Integer fiftyOne = 51;
    StringBuilder builder13 = Strings.addAndNewBuilder(cameraActivity.presetValues, fiftyOne, "52|");
    Strings.appendResourceToList(resources, 2131689656, builder13, "|1.0|1.0|0.435|0.52|1.0|0.5|0.5|0.5|0.0|0.0|0.0|0.0|0.5|0", presetRows);
    StringBuilder builder14 = Strings.addIntAndNewBuilder(52, "53|", cameraActivity.presetValues);
    Strings.appendResourceToList(resources, 2131690324, builder14, "|1.0|1.0|0.435|0.53|1.0|0.5|0.5|0.5|0.0|0.0|0.0|0.0|0.5|0", presetRows);
    StringBuilder builder15 = Strings.addIntAndNewBuilder(53, "55|", cameraActivity.presetValues);
    Strings.appendResourceToList(resources, 2131690222, builder15, "|1.0|1.0|0.435|0.55|1.0|0.5|0.5|0.5|0.0|0.0|0.0|0.0|0.5|0", presetRows);
    StringBuilder builder16 = Strings.addIntAndNewBuilder(55, "56|", cameraActivity.presetValues);
    Strings.appendResourceToList(resources, 2131689958, builder16, "|1.0|1.0|0.435|0.56|1.0|0.5|0.5|0.5|0.0|0.0|0.0|0.0|0.5|0", presetRows);
    StringBuilder builder17 = Strings.addIntAndNewBuilder(56, "60|", cameraActivity.presetValues);
    Strings.appendResourceToList(resources, 2131689731, builder17, "|1.0|1.0|0.435|0.6|1.0|0.5|0.5|0.5|0.0|0.0|0.0|0.0|0.5|0", presetRows);
    StringBuilder builder18 = Strings.addIntAndNewBuilder(60, "62|", cameraActivity.presetValues);
    Strings.appendResourceToList(resources, 2131689750, builder18, "|1.0|1.0|0.435|0.62|1.0|0.5|0.5|0.5|0.0|0.0|0.0|0.0|0.5|0", presetRows);
    StringBuilder builder19 = Strings.addIntAndNewBuilder(62, "63|", cameraActivity.presetValues);
    Strings.appendResourceToList(resources, 2131689728, builder19, "|1.0|1.0|0.435|0.63|1.0|0.5|0.5|0.5|0.0|0.0|0.0|0.0|0.5|0", presetRows);
    StringBuilder builder20 = Strings.addIntAndNewBuilder(63, "65|", cameraActivity.presetValues);
    Strings.appendResourceToList(resources, 2131689798, builder20, "|1.0|1.0|0.435|0.65|1.0|0.5|0.5|0.5|0.0|0.0|0.0|0.0|0.5|0", presetRows);
    StringBuilder builder21 = Strings.addIntAndNewBuilder(65, "66|", cameraActivity.presetValues);
    Strings.appendResourceToList(resources, 2131689772, builder21, "|1.0|1.0|0.435|0.66|1.0|0.5|0.5|0.5|0.0|0.0|0.0|0.0|0.5|0", presetRows);
    StringBuilder builder22 = Strings.addIntAndNewBuilder(66, "67|", cameraActivity.presetValues);
    Strings.appendResourceToList(resources, 2131690188, builder22, "|1.0|1.0|0.435|0.67|1.0|0.5|0.5|0.5|0.0|0.0|0.0|0.0|0.5|0", presetRows);
    StringBuilder builder23 = Strings.addIntAndNewBuilder(67, "69|", cameraActivity.presetValues);
    Strings.appendResourceToList(resources, 2131690441, builder23, "|1.0|1.0|0.435|0.69|1.0|0.5|0.5|0.5|0.0|0.0|0.0|0.0|0.5|0", presetRows);
    StringBuilder builder24 = Strings.addIntAndNewBuilder(69, "71|", cameraActivity.presetValues);
    Strings.appendResourceToList(resources, 2131689954, builder24, "|1.0|1.0|0.435|0.71|1.0|0.5|0.5|0.5|0.0|0.0|0.0|0.0|0.5|0", presetRows);
    StringBuilder builder25 = Strings.addIntAndNewBuilder(71, "72|", cameraActivity.presetValues);
    Strings.appendResourceToList(resources, 2131690354, builder25, "|1.0|1.0|0.435|0.72|1.0|0.5|0.5|0.5|0.0|0.0|0.0|0.0|0.5|0", presetRows);
    StringBuilder builder26 = Strings.addIntAndNewBuilder(72, "73|", cameraActivity.presetValues);
    Strings.appendResourceToList(resources, 2131690355, builder26, "|1.0|1.0|0.435|0.73|1.0|0.5|0.5|0.5|0.0|0.0|0.0|0.0|0.5|0", presetRows);
    StringBuilder builder27 = Strings.addIntAndNewBuilder(73, "74|", cameraActivity.presetValues);
    Strings.appendResourceToList(resources, 2131690356, builder27, "|1.0|1.0|0.435|0.74|1.0|0.5|0.5|0.5|0.0|0.0|0.0|0.0|0.5|0", presetRows);
    // Row 74's id is pushed while row 91 starts, which completes presetValues for the regular
    // rows. Rows 91 to 93 get no entries in presetValues.
    presetRows.add(Strings.addIntAndNewBuilder(74, "91|", cameraActivity.presetValues).append(resources.getString(2131690117))
        .append("|2.2|1.0|0.435|0.74|1.0|0.5|0.5|0.5|0.0|0.0|0.0|0.0|0.5|0").toString());
    // Row 92 is built inline and row 93 through the resource helper, neither touching
    // presetValues, so their ids stay out of that list.
    presetRows.add("92|" + resources.getString(2131690118) + "|2.4|1.0|0.435|0.74|1.0|0.5|0.5|0.5|0.0|0.0|0.0|0.0|0.5|0");
    StringBuilder builder28 = new StringBuilder("93|");
    Strings.appendResourceToList(resources, 2131690119, builder28, "|2.6|1.0|0.435|0.74|1.0|0.5|0.5|0.5|0.0|0.0|0.0|0.0|0.5|0", presetRows);
    // The offset equals the number of regular rows, so id 91 maps to presetRows[offset], 92 to
    // offset+1 and 93 to offset+2; see getPresetTitle and loadPresetValues.
    cameraActivity.presetOffset = cameraActivity.presetValues.size();
    // User presets add their raw string to presetStored and their id (field 0) to presetValues,
    // but nothing to presetRows; titles and values for them are read back from prefs by id.
    Iterator it = presetKeys.iterator();
    while (it.hasNext()) {
      String presetKey = (String) it.next();
      String stored = cameraActivity.prefs.getString(presetKey, null);
      if (stored != null) {
        cameraActivity.presetStored.add(stored);
        String[] split = stored.split("\\|", -1);
        cameraActivity.presetValues.add(Integer.valueOf(split[0]));
      }
    }
    Set<String> gpuKeySet = cameraActivity.gpuPrefs.getAll().keySet();
    ArrayList gpuKeys = new ArrayList<>();
    gpuKeys.addAll(gpuKeySet);
    Collections.sort(gpuKeys, new PrefKeyOrderComparator((byte) 10));
    // GPU rows have 15 fields and no mode field, and this first row's id 0 is pushed when row 1
    // starts, following the same one-behind pattern.
    StringBuilder builder29 = new StringBuilder("0|");
    Strings.appendResourceToList(resources, 2131690195, builder29, "|1.0|1.0|0.435|0.0|1.0|0.5|0.5|0.5|0.0|0.0|0.0|0.0|0.5", gpuRows);
    StringBuilder builder30 = Strings.addAndNewBuilder(cameraActivity.gpuValues, zero, "1|");
    Strings.appendResourceToList(resources, 2131689953, builder30, "|1.0|1.0|0.435|1.0|1.0|0.5|0.5|0.5|0.0|0.0|0.0|0.0|0.5", gpuRows);
    StringBuilder builder31 = Strings.addAndNewBuilder(cameraActivity.gpuValues, one, "3|");
    Strings.appendResourceToList(resources, 2131689955, builder31, "|1.0|1.0|0.435|0.0|1.0|0.5|0.5|0.5|0.0|0.0|0.0627|0.0|0.8", gpuRows);
    StringBuilder builder32 = Strings.addAndNewBuilder(cameraActivity.gpuValues, three, "4|");
    Strings.appendResourceToList(resources, 2131689957, builder32, "|1.0|1.0|0.435|0.0|1.0|0.5|0.5|0.5|0.0|0.0|0.0784|0.0|0.9", gpuRows);
    StringBuilder builder33 = Strings.addAndNewBuilder(cameraActivity.gpuValues, four, "5|");
    Strings.appendResourceToList(resources, 2131689956, builder33, "|1.0|1.0|0.435|0.0|1.0|0.5|0.5|0.5|0.0|0.0|0.1|0.0|1.0", gpuRows);
    StringBuilder builder34 = Strings.addAndNewBuilder(cameraActivity.gpuValues, five, "21|");
    Strings.appendResourceToList(resources, 2131690309, builder34, "|1.0|1.0|0.435|0.21|1.0|0.5|0.5|0.5|0.0|0.0|0.0|0.0|0.5", gpuRows);
    StringBuilder builder35 = Strings.addAndNewBuilder(cameraActivity.gpuValues, twentyOne, "22|");
    Strings.appendResourceToList(resources, 2131690364, builder35, "|1.0|1.0|0.435|0.22|1.0|0.5|0.5|0.5|0.0|0.0|0.0|0.0|0.5", gpuRows);
    StringBuilder builder36 = Strings.addAndNewBuilder(cameraActivity.gpuValues, twentyTwo, "23|");
    Strings.appendResourceToList(resources, 2131689896, builder36, "|1.0|1.0|0.435|0.23|1.0|0.5|0.5|0.5|0.0|0.0|0.0|0.0|0.5", gpuRows);
    StringBuilder builder37 = Strings.addAndNewBuilder(cameraActivity.gpuValues, twentyThree, "24|");
    Strings.appendResourceToList(resources, 2131689893, builder37, "|1.0|1.0|0.435|0.24|1.0|0.5|0.5|0.5|0.0|0.0|0.0|0.0|0.5", gpuRows);
    StringBuilder builder38 = Strings.addAndNewBuilder(cameraActivity.gpuValues, twentyFour, "26|");
    Strings.appendResourceToList(resources, 2131689894, builder38, "|1.0|1.0|0.435|0.26|1.0|0.5|0.5|0.5|0.0|0.0|0.0|0.0|0.5", gpuRows);
    // There is no GPU row 27, so 26's id is pushed when starting row 30.
    StringBuilder builder39 = Strings.addAndNewBuilder(cameraActivity.gpuValues, twentySix, "30|");
    Strings.appendResourceToList(resources, 2131689727, builder39, "|1.0|1.0|0.435|0.3|1.0|0.5|0.5|0.5|0.0|0.0|0.0|0.0|0.5", gpuRows);
    StringBuilder builder40 = Strings.addAndNewBuilder(cameraActivity.gpuValues, thirty, "51|");
    Strings.appendResourceToList(resources, 2131689681, builder40, "|1.0|1.0|0.435|0.51|1.0|0.5|0.5|0.5|0.0|0.0|0.0|0.0|0.5|0", gpuRows);
    StringBuilder builder41 = Strings.addAndNewBuilder(cameraActivity.gpuValues, fiftyOne, "52|");
    Strings.appendResourceToList(resources, 2131689656, builder41, "|1.0|1.0|0.435|0.52|1.0|0.5|0.5|0.5|0.0|0.0|0.0|0.0|0.5", gpuRows);
    StringBuilder builder42 = Strings.addIntAndNewBuilder(52, "53|", cameraActivity.gpuValues);
    Strings.appendResourceToList(resources, 2131690324, builder42, "|1.0|1.0|0.435|0.53|1.0|0.5|0.5|0.5|0.0|0.0|0.0|0.0|0.5", gpuRows);
    StringBuilder builder43 = Strings.addIntAndNewBuilder(53, "55|", cameraActivity.gpuValues);
    Strings.appendResourceToList(resources, 2131690222, builder43, "|1.0|1.0|0.435|0.55|1.0|0.5|0.5|0.5|0.0|0.0|0.0|0.0|0.5", gpuRows);
    StringBuilder builder44 = Strings.addIntAndNewBuilder(55, "56|", cameraActivity.gpuValues);
    Strings.appendResourceToList(resources, 2131689958, builder44, "|1.0|1.0|0.435|0.56|1.0|0.5|0.5|0.5|0.0|0.0|0.0|0.0|0.5", gpuRows);
    StringBuilder builder45 = Strings.addIntAndNewBuilder(56, "60|", cameraActivity.gpuValues);
    Strings.appendResourceToList(resources, 2131689731, builder45, "|1.0|1.0|0.435|0.6|1.0|0.5|0.5|0.5|0.0|0.0|0.0|0.0|0.5", gpuRows);
    StringBuilder builder46 = Strings.addIntAndNewBuilder(60, "62|", cameraActivity.gpuValues);
    Strings.appendResourceToList(resources, 2131689750, builder46, "|1.0|1.0|0.435|0.62|1.0|0.5|0.5|0.5|0.0|0.0|0.0|0.0|0.5", gpuRows);
    StringBuilder builder47 = Strings.addIntAndNewBuilder(62, "63|", cameraActivity.gpuValues);
    Strings.appendResourceToList(resources, 2131689728, builder47, "|1.0|1.0|0.435|0.63|1.0|0.5|0.5|0.5|0.0|0.0|0.0|0.0|0.5", gpuRows);
    StringBuilder builder48 = Strings.addIntAndNewBuilder(63, "65|", cameraActivity.gpuValues);
    Strings.appendResourceToList(resources, 2131689798, builder48, "|1.0|1.0|0.435|0.65|1.0|0.5|0.5|0.5|0.0|0.0|0.0|0.0|0.5", gpuRows);
    StringBuilder builder49 = Strings.addIntAndNewBuilder(65, "66|", cameraActivity.gpuValues);
    Strings.appendResourceToList(resources, 2131689772, builder49, "|1.0|1.0|0.435|0.66|1.0|0.5|0.5|0.5|0.0|0.0|0.0|0.0|0.5", gpuRows);
    StringBuilder builder50 = Strings.addIntAndNewBuilder(66, "67|", cameraActivity.gpuValues);
    Strings.appendResourceToList(resources, 2131690188, builder50, "|1.0|1.0|0.435|0.67|1.0|0.5|0.5|0.5|0.0|0.0|0.0|0.0|0.5", gpuRows);
    StringBuilder builder51 = Strings.addIntAndNewBuilder(67, "69|", cameraActivity.gpuValues);
    Strings.appendResourceToList(resources, 2131690441, builder51, "|1.0|1.0|0.435|0.69|1.0|0.5|0.5|0.5|0.0|0.0|0.0|0.0|0.5", gpuRows);
    StringBuilder builder52 = Strings.addIntAndNewBuilder(69, "71|", cameraActivity.gpuValues);
    Strings.appendResourceToList(resources, 2131689954, builder52, "|1.0|1.0|0.435|0.71|1.0|0.5|0.5|0.5|0.0|0.0|0.0|0.0|0.5", gpuRows);
    StringBuilder builder53 = Strings.addIntAndNewBuilder(71, "72|", cameraActivity.gpuValues);
    Strings.appendResourceToList(resources, 2131690354, builder53, "|1.0|1.0|0.435|0.72|1.0|0.5|0.5|0.5|0.0|0.0|0.0|0.0|0.5", gpuRows);
    StringBuilder builder54 = Strings.addIntAndNewBuilder(72, "73|", cameraActivity.gpuValues);
    Strings.appendResourceToList(resources, 2131690355, builder54, "|1.0|1.0|0.435|0.73|1.0|0.5|0.5|0.5|0.0|0.0|0.0|0.0|0.5", gpuRows);
    StringBuilder builder55 = Strings.addIntAndNewBuilder(73, "74|", cameraActivity.gpuValues);
    Strings.appendResourceToList(resources, 2131690356, builder55, "|1.0|1.0|0.435|0.74|1.0|0.5|0.5|0.5|0.0|0.0|0.0|0.0|0.5", gpuRows);
    // Nothing follows row 74, so its id is added directly to close the one-behind pattern.
    cameraActivity.gpuValues.add(Integer.valueOf(74));
    Iterator it2 = gpuKeys.iterator();
    while (it2.hasNext()) {
      String gpuKey = (String) it2.next();
      String stored = cameraActivity.gpuPrefs.getString(gpuKey, null);
      if (stored != null) {
        cameraActivity.gpuStored.add(stored);
        String[] split = stored.split("\\|", -1);
        cameraActivity.gpuValues.add(Integer.valueOf(split[0]));
      }
    }
    Set<String> nrKeySet = cameraActivity.nrPrefs.getAll().keySet();
    ArrayList nrKeys = new ArrayList<>();
    nrKeys.addAll(nrKeySet);
    Collections.sort(nrKeys, new PrefKeyOrderComparator((byte) 11));
    // The two built-in rows here go into wbRows with 14 fields each; the entries read from nrPrefs
    // below add strings to wbStored and ids to wbValues.
    String wbDefaultRow = "0|" + resources.getString(2131690195) + "|0.0|0.0|1.0|1.0|0.5|1.0|1.0|1.0|1.0|1.0|0.0|1.0";
    cameraActivity.wbRows.add(wbDefaultRow);
    String wbSecondRow = Strings.addAndNewBuilder(cameraActivity.wbValues, zero, "1|").append(resources.getString(2131689782))
        .append("|0.1|0.0|1.0|1.0|0.5|1.0|1.0|1.0|1.0|1.0|0.0|1.0").toString();
    cameraActivity.wbRows.add(wbSecondRow);
    // The id 1 is added directly, since no third built-in row follows to push it.
    cameraActivity.wbValues.add(one);
    Iterator it3 = nrKeys.iterator();
    while (it3.hasNext()) {
      String nrKey = (String) it3.next();
      String stored = cameraActivity.nrPrefs.getString(nrKey, null);
      if (stored != null) {
        cameraActivity.wbStored.add(stored);
        String[] split = stored.split("\\|", -1);
        cameraActivity.wbValues.add(Integer.valueOf(split[0]));
      }
    }
    Set<String> wbKeySet = cameraActivity.wbPrefs.getAll().keySet();
    ArrayList wbKeys = new ArrayList<>();
    wbKeys.addAll(wbKeySet);
    Collections.sort(wbKeys, new PrefKeyOrderComparator((byte) 12));
    // The gyro built-ins have 9 fields. The stored entries that follow are read from wbPrefs into
    // gyroStored and gyroValues.
    String gyroDefaultRow = "0|" + resources.getString(2131690195) + "|0.0|0.0|0.0|0.0|0.0|0.0|0.0";
    cameraActivity.gyroRows.add(gyroDefaultRow);
    String gyroSecondRow = Strings.addAndNewBuilder(cameraActivity.gyroValues, zero, "1|").append(resources.getString(2131689782))
        .append("|0.0|0.0|0.0|0.0|0.1|0.0|0.0").toString();
    cameraActivity.gyroRows.add(gyroSecondRow);
    cameraActivity.gyroValues.add(one);
    Iterator it4 = wbKeys.iterator();
    while (it4.hasNext()) {
      String wbKey = (String) it4.next();
      String stored = cameraActivity.wbPrefs.getString(wbKey, null);
      if (stored != null) {
        cameraActivity.gyroStored.add(stored);
        String[] split = stored.split("\\|", -1);
        cameraActivity.gyroValues.add(Integer.valueOf(split[0]));
      }
    }
  }

  /**
   * Only valid on the preference-bound form: store and target are cast to PreferenceHolder and
   * String, so an activity-bound instance fails with ClassCastException. After the first read,
   * later calls return the cache without touching preferences.
   */
  public boolean isEnabled() {
    // Reads the stored flag once and caches it
    if (!this.rowOneBuilt) {
      this.rowOneBuilt = true;
      PreferenceHolder preferenceHolder = (PreferenceHolder) this.store;
      String key = (String) this.target;
      boolean defValue = this.defaultValue;
      this.enabled = preferenceHolder.getPreferences().getBoolean(key, defValue);
    }
    return this.enabled;
  }

  /**
   * Loads the image-preset statics for currentPreset and reads per-camera extras for some ids. Ids
   * 91-99 come from presetRows past presetOffset, and lower ids come from presetValues with a
   * fallback to row 0. Ids of 100 and up come from prefs. A missing user preset is deleted and the
   * selection reset to 0.
   */
  public void loadPresetValues() {
    int firstIndex = 0;
    Integer zero = 0;
    Float half = 0.5F;
    Float none = 0.0F;
    int intValue = CameraActivity.currentPreset;
    CameraActivity cameraActivity = (CameraActivity) this.target;
    ArrayList presetRows = cameraActivity.presetRows;
    String str;
    if (intValue < 100) {
      if (CameraActivity.currentPreset.intValue() > 90) {
        int offset = cameraActivity.presetOffset;
        // With presetOffset 29, id 93 reads presetRows[31].
        str = (String) presetRows.get(CameraActivity.currentPreset.intValue() - 91 + offset);
      } else {
        int indexOf = cameraActivity.presetValues.indexOf(CameraActivity.currentPreset);
        str = (String) presetRows.get(indexOf >= 0 ? indexOf : firstIndex);
      }
      // Same id set as the GPU top limit: 51 to 79 plus 21, 22 and 30, read from
      // "preset_toplimit_<id>_<camera>" with a default from AppUtils.getPresetValue.
      if (CameraActivity.currentPreset.intValue() > 50 && CameraActivity.currentPreset.intValue() < 80
          || CameraActivity.currentPreset.equals(21) || CameraActivity.currentPreset.equals(22)
          || CameraActivity.currentPreset.equals(30)) {
        SettingsStore settingsStore = cameraActivity.settingsStore;
        String key = "preset_toplimit_" + CameraActivity.currentPreset + "_" + CameraActivity.cameraId;
        int round = Math.round(AppUtils.getPresetValue(2131231887, CameraActivity.currentPreset.intValue()));
        CameraActivity.presetTopLimit = ((SharedPreferences) settingsStore.target).getInt(key, round);
      }
      // Preset 27 alone reads stops, width and level per camera, defaulting to 400, 500 and 2267;
      // a width of 500 then shows 100.0% in updatePresetWidthText.
      if (CameraActivity.currentPreset.intValue() == 27) {
        SettingsStore settingsStore = cameraActivity.settingsStore;
        String stopsKey = "preset_stops_" + CameraActivity.currentPreset + "_" + CameraActivity.cameraId;
        CameraActivity.presetStops = ((SharedPreferences) settingsStore.target).getInt(stopsKey, 400);
        SettingsStore widthStore = cameraActivity.settingsStore;
        String widthKey = "preset_width_" + CameraActivity.currentPreset + "_" + CameraActivity.cameraId;
        CameraActivity.presetWidth = ((SharedPreferences) widthStore.target).getInt(widthKey, 500);
        SettingsStore levelStore = cameraActivity.settingsStore;
        String levelKey = "preset_level_" + CameraActivity.currentPreset + "_" + CameraActivity.cameraId;
        CameraActivity.presetLevel = ((SharedPreferences) levelStore.target).getInt(levelKey, 2267);
      }
    } else {
      str = cameraActivity.prefs.getString("preset_" + CameraActivity.currentPreset, null);
    }
    // The first four numbers come from fields 2, 3, 4 and 6, so a row needs at least 7 fields. The
    // default row gives gamma 1.0, contrast 1.0, center 0.435 and height 1.0.
    if (str != null) {
      String[] split = str.split("\\|", -1);
      CameraActivity.presetGamma = Float.valueOf(split[2]);
      CameraActivity.presetContrast = Float.valueOf(split[3]);
      CameraActivity.presetCenter = Float.valueOf(split[4]);
      CameraActivity.presetHeight = Float.valueOf(split[6]);
      // Defaults for the optional fields: 0.5 for red, green, blue and brightness, 0 for the rest
      // and mode 0. A row that stops early keeps these for the missing fields.
      CameraActivity.presetShadows = none;
      CameraActivity.presetHighlights = none;
      CameraActivity.presetRed = half;
      CameraActivity.presetGreen = half;
      CameraActivity.presetBlue = half;
      CameraActivity.presetBlack = none;
      CameraActivity.presetMiddles = none;
      CameraActivity.presetBrightness = half;
      CameraActivity.presetMode = zero;
      // Older stored presets have fewer fields
      if (split.length > 7) {
        CameraActivity.presetRed = Float.valueOf(split[7]);
        CameraActivity.presetGreen = Float.valueOf(split[8]);
        CameraActivity.presetBlue = Float.valueOf(split[9]);
        if (split.length > 10) {
          CameraActivity.presetShadows = Float.valueOf(split[10]);
          CameraActivity.presetHighlights = Float.valueOf(split[11]);
          if (split.length > 12) {
            CameraActivity.presetBlack = Float.valueOf(split[12]);
            CameraActivity.presetMiddles = Float.valueOf(split[13]);
            if (split.length > 14) {
              CameraActivity.presetBrightness = Float.valueOf(split[14]);
              if (split.length > 15) {
                CameraActivity.presetMode = Integer.valueOf(split[15]);
                return;
              }
            }
          }
        }
      }
    } else if (CameraActivity.currentPreset.intValue() > 99) {
      // commit removes the unreadable user preset synchronously. Resetting to preset 0, setting
      // presetChanged, refreshing the controls and saving the selection then keep the UI and
      // stored selection consistent with the fallback.
      SharedPreferences.Editor editor = cameraActivity.prefs.edit();
      editor.remove("preset_" + CameraActivity.currentPreset);
      editor.commit();
      CameraActivity.currentPreset = zero;
      CameraActivity.presetChanged = 1;
      cameraActivity.uiUpdater.refreshPresetControls();
      cameraActivity.settingsStore.savePresetSelection();
    }
  }

  /**
   * apply updates the in-memory preferences at once and writes to disk later; the cached flag is
   * set too. rowOneBuilt is left unchanged, so if isEnabled has not run yet it will still read
   * once and get the value just applied.
   */
  public void setEnabled(boolean enabled) {
    SharedPreferences.Editor editor = ((PreferenceHolder) this.store).getPreferences().edit();
    editor.putBoolean((String) this.target, enabled);
    editor.apply();
    this.enabled = enabled;
  }

  /**
   * Dispatches on a control's view id. Each known id writes the matching gpu static through
   * saveFloat under a fixed global key. The top-limit id writes gpuTopLimit as an int under a key
   * tied to the current GPU preset and camera, e.g. "gpu_preset_toplimit_62_0". Unknown ids write
   * nothing.
   */
  public void saveGpuPresetValue(int i) {
    CameraActivity cameraActivity = (CameraActivity) this.target;
    switch (i) {
      case 2131231214:
        cameraActivity.settingsStore.saveFloat("gpu_preset_black", CameraActivity.gpuBlack);
        return;
      case 2131231217:
        cameraActivity.settingsStore.saveFloat("gpu_preset_blue", CameraActivity.gpuBlue);
        return;
      case 2131231220:
        cameraActivity.settingsStore.saveFloat("gpu_preset_brightness", CameraActivity.gpuBrightness);
        return;
      case 2131231223:
        cameraActivity.settingsStore.saveFloat("gpu_preset_center", CameraActivity.gpuCenter);
        return;
      case 2131231226:
        cameraActivity.settingsStore.saveFloat("gpu_preset_contrast", CameraActivity.gpuContrast);
        return;
      case 2131231229:
        cameraActivity.settingsStore.saveFloat("gpu_preset_gamma", CameraActivity.gpuGamma);
        return;
      case 2131231232:
        cameraActivity.settingsStore.saveFloat("gpu_preset_green", CameraActivity.gpuGreen);
        return;
      case 2131231235:
        cameraActivity.settingsStore.saveFloat("gpu_preset_height", CameraActivity.gpuHeight);
        return;
      case 2131231238:
        cameraActivity.settingsStore.saveFloat("gpu_preset_highlights", CameraActivity.gpuHighlights);
        return;
      case 2131231241:
        cameraActivity.settingsStore.saveFloat("gpu_preset_middles", CameraActivity.gpuMiddles);
        return;
      case 2131231244:
        cameraActivity.settingsStore.saveFloat("gpu_preset_red", CameraActivity.gpuRed);
        return;
      case 2131231247:
        cameraActivity.settingsStore.saveFloat("gpu_preset_shadows", CameraActivity.gpuShadows);
        return;
      case 2131231251: {
        SharedPreferences.Editor editor = ((SharedPreferences) cameraActivity.settingsStore.target).edit();
        editor.putInt("gpu_preset_toplimit_" + CameraActivity.currentGpuPreset + "_"
            + CameraActivity.cameraId, CameraActivity.gpuTopLimit);
        editor.apply();
        return;
      }
      default:
        return;
    }
  }

  /**
   * Same dispatch for the image adjustments. Every value goes through saveFloat under a fixed key,
   * spelled exactly as shown since loaders must use the same strings. Unknown ids write nothing.
   */
  public void saveImagePresetValue(int i) {
    CameraActivity cameraActivity = (CameraActivity) this.target;
    switch (i) {
      case 2131231337:
        cameraActivity.settingsStore.saveFloat("image_preset_blue", CameraActivity.imageBlue);
        return;
      case 2131231340:
        cameraActivity.settingsStore.saveFloat("image_preset_contrast", CameraActivity.imageContrast);
        return;
      case 2131231343:
        cameraActivity.settingsStore.saveFloat("image_preset_desature", CameraActivity.imageDesaturate);
        return;
      case 2131231346:
        cameraActivity.settingsStore.saveFloat("image_preset_green", CameraActivity.imageGreen);
        return;
      case 2131231349:
        cameraActivity.settingsStore.saveFloat("image_preset_highlights", CameraActivity.imageHighlights);
        return;
      case 2131231352:
        cameraActivity.settingsStore.saveFloat("image_preset_red", CameraActivity.imageRed);
        return;
      case 2131231355:
        cameraActivity.settingsStore.saveFloat("image_preset_saturation", CameraActivity.imageSaturation);
        return;
      case 2131231358:
        cameraActivity.settingsStore.saveFloat("image_preset_shadows", CameraActivity.imageShadows);
        return;
      case 2131231361:
        cameraActivity.settingsStore.saveFloat("image_preset_vibrance", CameraActivity.imageVibrance);
        return;
      default:
        return;
    }
  }

  /**
   * NR and sharpen values are each saved under their own fixed key; an id outside the four cases
   * is ignored.
   */
  public void saveNrPresetValue(int i) {
    CameraActivity cameraActivity = (CameraActivity) this.target;
    switch (i) {
      case 2131231538:
        cameraActivity.settingsStore.saveFloat("nr_preset_nr_radius", CameraActivity.nrRadius);
        return;
      case 2131231541:
        cameraActivity.settingsStore.saveFloat("nr_preset_nr_strength", CameraActivity.nrStrength);
        return;
      case 2131231544:
        cameraActivity.settingsStore.saveFloat("nr_preset_sharpen_radius", CameraActivity.sharpenRadius);
        return;
      case 2131231547:
        cameraActivity.settingsStore.saveFloat("nr_preset_sharpen_strength", CameraActivity.sharpenStrength);
        return;
      default:
        return;
    }
  }

  /**
   * Most image-preset values go through saveFloat under fixed keys. Dot density, level, stops and
   * width are saved as ints under keys built from the current preset and camera id. The top limit
   * goes through its own editor with apply.
   */
  public void savePresetValue(int i) {
    CameraActivity cameraActivity = (CameraActivity) this.target;
    switch (i) {
      case 2131231060: {
        SettingsStore settingsStore = cameraActivity.settingsStore;
        // The key has the form "new_dot_density_<preset>_<camera>", e.g. "new_dot_density_27_0".
        settingsStore.saveInt(BitFlags.startBuilder(settingsStore, "new_dot_density_").append(CameraActivity.currentPreset).append("_")
            .append(CameraActivity.cameraId).toString(), CameraActivity.dotDensity);
        return;
      }
      case 2131231838:
        cameraActivity.settingsStore.saveFloat("preset_black", CameraActivity.presetBlack);
        return;
      case 2131231841:
        cameraActivity.settingsStore.saveFloat("preset_blue", CameraActivity.presetBlue);
        return;
      case 2131231844:
        cameraActivity.settingsStore.saveFloat("preset_brightness", CameraActivity.presetBrightness);
        return;
      case 2131231847:
        cameraActivity.settingsStore.saveFloat("preset_center", CameraActivity.presetCenter);
        return;
      case 2131231850:
        cameraActivity.settingsStore.saveFloat("preset_contrast", CameraActivity.presetContrast);
        return;
      case 2131231855:
        cameraActivity.settingsStore.saveFloat("preset_gamma", CameraActivity.presetGamma);
        return;
      case 2131231858:
        cameraActivity.settingsStore.saveFloat("preset_green", CameraActivity.presetGreen);
        return;
      case 2131231861:
        cameraActivity.settingsStore.saveFloat("preset_height", CameraActivity.presetHeight);
        return;
      case 2131231864:
        cameraActivity.settingsStore.saveFloat("preset_highlights", CameraActivity.presetHighlights);
        return;
      case 2131231868: {
        SettingsStore settingsStore = cameraActivity.settingsStore;
        settingsStore.saveInt(BitFlags.startBuilder(settingsStore, "preset_level_").append(CameraActivity.currentPreset).append("_")
            .append(CameraActivity.cameraId).toString(), CameraActivity.presetLevel);
        return;
      }
      case 2131231871:
        cameraActivity.settingsStore.saveFloat("preset_middles", CameraActivity.presetMiddles);
        return;
      case 2131231875:
        cameraActivity.settingsStore.saveFloat("preset_red", CameraActivity.presetRed);
        return;
      case 2131231880:
        cameraActivity.settingsStore.saveFloat("preset_shadows", CameraActivity.presetShadows);
        return;
      case 2131231883: {
        SettingsStore settingsStore = cameraActivity.settingsStore;
        settingsStore.saveInt(BitFlags.startBuilder(settingsStore, "preset_stops_").append(CameraActivity.currentPreset).append("_")
            .append(CameraActivity.cameraId).toString(), CameraActivity.presetStops);
        return;
      }
      case 2131231887: {
        // Writes presetTopLimit under the same "preset_toplimit_<preset>_<camera>" key that
        // loadPresetValues reads.
        SharedPreferences.Editor editor = ((SharedPreferences) cameraActivity.settingsStore.target).edit();
        editor.putInt("preset_toplimit_" + CameraActivity.currentPreset + "_"
            + CameraActivity.cameraId, CameraActivity.presetTopLimit);
        editor.apply();
        return;
      }
      case 2131231891: {
        SettingsStore settingsStore = cameraActivity.settingsStore;
        settingsStore.saveInt(BitFlags.startBuilder(settingsStore, "preset_width_").append(CameraActivity.currentPreset).append("_")
            .append(CameraActivity.cameraId).toString(), CameraActivity.presetWidth);
        return;
      }
      default:
        return;
    }
  }

  /**
   * Shows round((density - 100)/5): 150 shows 10, 100 shows 0 and 50 shows -10.
   */
  public void updateDotDensityText() {
    int round = Math.round((CameraActivity.dotDensity.intValue() - 100.0F) / 5.0F);
    CameraActivity cameraActivity = (CameraActivity) this.target;
    CustomTextView label = cameraActivity.dotDensityLabel;
    Strings.setTextWithInt(new StringBuilder(DisplayUtils.fitText(cameraActivity.resources.getString(2131689779), 65.0F)), ": ", round, label);
  }

  /**
   * GPU black is shown with roundToTenth, like the image-preset black label.
   */
  public void updateGpuBlackText() {
    CameraActivity cameraActivity = (CameraActivity) this.target;
    Float f = CameraActivity.gpuBlack;
    float roundToTenth = CameraUiUpdater2.roundToTenth(f);
    cameraActivity.gpuBlackLabel.setText(DisplayUtils.fitText(cameraActivity.resources.getString(2131690226), 65.0F) + ": " + roundToTenth);
  }

  /**
   * round(value*200 - 100), so 0.5 shows 0 and 1.0 shows 100.
   */
  public void updateGpuBlueText() {
    int round = Math.round(CameraActivity.gpuBlue.floatValue() * 200.0F - 100.0F);
    CameraActivity cameraActivity = (CameraActivity) this.target;
    CustomTextView label = cameraActivity.gpuBlueLabel;
    Strings.setTextWithInt(new StringBuilder(DisplayUtils.fitText(cameraActivity.resources.getString(2131690227), 65.0F)), ": ", round, label);
  }

  /**
   * Brightness uses the same -100..100 mapping as the colour channels.
   */
  public void updateGpuBrightnessText() {
    int round = Math.round(CameraActivity.gpuBrightness.floatValue() * 200.0F - 100.0F);
    CameraActivity cameraActivity = (CameraActivity) this.target;
    CustomTextView label = cameraActivity.gpuBrightnessLabel;
    Strings.setTextWithInt(new StringBuilder(DisplayUtils.fitText(cameraActivity.resources.getString(2131690229), 65.0F)), ": ", round, label);
  }

  /**
   * The factor-1000 conversion gives back a float for display; contrast and gamma below use it as
   * well.
   */
  public void updateGpuCenterText() {
    float value = BitFlags.scaleToInt(CameraActivity.gpuCenter, 1000.0F) / 1000.0F;
    CameraActivity cameraActivity = (CameraActivity) this.target;
    cameraActivity.gpuCenterLabel.setText(DisplayUtils.fitText(cameraActivity.resources.getString(2131690231), 65.0F) + ": " + value);
  }

  public void updateGpuContrastText() {
    float value = BitFlags.scaleToInt(CameraActivity.gpuContrast, 1000.0F) / 1000.0F;
    CameraActivity cameraActivity = (CameraActivity) this.target;
    cameraActivity.gpuContrastLabel.setText(DisplayUtils.fitText(cameraActivity.resources.getString(2131690230), 65.0F) + ": " + value);
  }

  /**
   * Gamma here uses factor 1000, while updatePresetGammaText uses 100.
   */
  public void updateGpuGammaText() {
    float value = BitFlags.scaleToInt(CameraActivity.gpuGamma, 1000.0F) / 1000.0F;
    CameraActivity cameraActivity = (CameraActivity) this.target;
    cameraActivity.gpuGammaLabel.setText(DisplayUtils.fitText(cameraActivity.resources.getString(2131690238), 65.0F) + ": " + value);
  }

  /**
   * Green follows the -100..100 mapping of red and blue.
   */
  public void updateGpuGreenText() {
    int round = Math.round(CameraActivity.gpuGreen.floatValue() * 200.0F - 100.0F);
    CameraActivity cameraActivity = (CameraActivity) this.target;
    CustomTextView label = cameraActivity.gpuGreenLabel;
    Strings.setTextWithInt(new StringBuilder(DisplayUtils.fitText(cameraActivity.resources.getString(2131690239), 65.0F)), ": ", round, label);
  }

  /**
   * Height is shown via roundToTenth, like black.
   */
  public void updateGpuHeightText() {
    CameraActivity cameraActivity = (CameraActivity) this.target;
    Float f = CameraActivity.gpuHeight;
    float roundToTenth = CameraUiUpdater2.roundToTenth(f);
    cameraActivity.gpuHeightLabel.setText(DisplayUtils.fitText(cameraActivity.resources.getString(2131690240), 65.0F) + ": " + roundToTenth);
  }

  /**
   * Highlights and middles use the factor-100 int conversion.
   */
  public void updateGpuHighlightsText() {
    int intValue = BitFlags.scaleToInt(CameraActivity.gpuHighlights, 100.0F);
    CameraActivity cameraActivity = (CameraActivity) this.target;
    CustomTextView label = cameraActivity.gpuHighlightsLabel;
    Strings.setTextWithInt(new StringBuilder(DisplayUtils.fitText(cameraActivity.resources.getString(2131690241), 65.0F)), ": ", intValue, label);
  }

  public void updateGpuMiddlesText() {
    int intValue = BitFlags.scaleToInt(CameraActivity.gpuMiddles, 100.0F);
    CameraActivity cameraActivity = (CameraActivity) this.target;
    CustomTextView label = cameraActivity.gpuMiddlesLabel;
    Strings.setTextWithInt(new StringBuilder(DisplayUtils.fitText(cameraActivity.resources.getString(2131690243), 65.0F)), ": ", intValue, label);
  }

  /**
   * Red uses the same round(value*200 - 100) mapping as the other GPU colour channels.
   */
  public void updateGpuRedText() {
    int round = Math.round(CameraActivity.gpuRed.floatValue() * 200.0F - 100.0F);
    CameraActivity cameraActivity = (CameraActivity) this.target;
    CustomTextView label = cameraActivity.gpuRedLabel;
    Strings.setTextWithInt(new StringBuilder(DisplayUtils.fitText(cameraActivity.resources.getString(2131690247), 65.0F)), ": ", round, label);
  }
}
