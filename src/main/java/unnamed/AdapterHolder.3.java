package unnamed;
import android.content.SharedPreferences;
import android.hardware.camera2.params.RggbChannelVector;
import android.os.Build;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Spinner;
import java.util.ArrayList;
import lv.brivirio.mcpro24fps.CameraController;

public final class AdapterHolder {
    public final CameraController activity;
    public static Boolean fpsSyncFlag;

    public volatile boolean isKirin = false;
    public volatile String cachedKey = null;
    public volatile PresetState cachedState = null;

    public volatile String cachedKeyC = null;
    public volatile boolean enabled = true;
    public boolean dirty = false;

    public final void updateIndicatorVisibility() {
        // 0 is View.VISIBLE and 8 is View.GONE; the indicator shows while either count is
        // positive.
        if (CameraController.primaryIndicatorCount > 0 || CameraController.secondaryIndicatorCount > 0) {
            this.activity.indicatorView.setVisibility(0);
        } else {
            this.activity.indicatorView.setVisibility(8);
        }
    }

    public final void updateControlsState() {
        SurfaceFrameRenderer sfr = activity.surfaceRenderer;
        // HDR needs the colorspace extension plus at least one of the scRGB linear, BT.2020 HLG or
        // BT.2020 PQ colorspaces.
        boolean isHdrCapable = sfr != null && sfr.eglHelper != null
                && sfr.eglHelper.glColorspaceSupported
                && (sfr.eglHelper.scrgbLinearSupported
                || sfr.eglHelper.bt2020HlgSupported
                || sfr.eglHelper.bt2020PqSupported);

        if (isHdrCapable) {
            activity.colorSpacePanel.setVisibility(View.VISIBLE);
            // The panel stays visible but is dimmed to half opacity and stops taking clicks when
            // HDR controls are unavailable or the format is raw.
            boolean isActive = CameraController.canUseHdrControls() && !CameraController.recordFormat.equals("raw");
            activity.colorSpacePanel.setAlpha(isActive ? 1f : 0.5f);
            activity.colorSpaceButton.setClickable(isActive);
            activity.colorSpaceOption.setClickable(isActive);
        } else {
            activity.colorSpacePanel.setVisibility(View.GONE);
        }
    }

    public final void loadDotDensity() {
        // The key combines profile and variant, so each pair keeps its own density, defaulting to
        // 100.
        CameraController.dotDensity = ((SharedPreferences) activity.densityPrefs.prefs).getInt("new_dot_density_"
                + CameraController.dotDensityProfile + "_" + CameraController.dotDensityVariant, 100);
    }

    // Picks the capture mode id from the current device and output settings; falls back to the given one.
    public final int getEffectiveMode(int original) {
        if (!CameraController.primaryModeOverride && !CameraController.secondaryModeOverride) {
            CameraController.manufacturer.equalsIgnoreCase("xiaomi");
        } else if (activity.capabilities.hasVendorMode() && CameraController.processingMode.equals(1)) {
            return 1055;
        }

        // These early returns take precedence over the outputProfile mapping below, and this check
        // needs API level 30 or higher.
        if (Build.VERSION.SDK_INT >= 30
                && ((activity.primaryOutputEnabled && activity.primaryOutputSupported) || activity.alternateOutputEnabled)
                && activity.extendedRangeEnabled && activity.capabilities.hasVendorExtension()
                && activity.capabilities.vendorExtensionMode().equals(10)) {
            return 1055;
        }

        if (CameraController.extendedModeOverride && activity.capabilities.hasVendorMode()
                && CameraController.processingMode.equals(2) && activity.extendedRangeEnabled
                && activity.capabilities.hasVendorExtension() && activity.capabilities.vendorExtensionMode().equals(10))
            return 1030;

        // Profiles without a mapping keep the mode passed in.
        return switch (CameraController.outputProfile) {
            case 1 -> 1001;
            case 7 -> 1026;
            case 6 -> 1055;
            case 3 -> 1021;
            default -> original;
        };
    }

    public final boolean matchesWbPreset() {
        // Built-in presets below 100 always count as matching. Stored values are parsed as floats
        // and compared to the integer settings, so "1000.0" matches 1000.
        if (CameraController.wbPresetId >= 100) {
            String raw = activity.wbPresetPrefs.getString("wb_preset_" + CameraController.wbPresetId, null);
            if (raw == null) return false;
            String[] pd = raw.split("\\|", -1);
            return Float.valueOf(pd[2]).floatValue() == CameraController.wbVertical.intValue()
                    && Float.valueOf(pd[3]).floatValue() == CameraController.wbHorizontal.intValue();
        }
        return true;
    }

    public final void populateSpinner() {
        CameraController activity = this.activity;
        Spinner spinner = (Spinner) activity.rootView.findViewById(2131232405);
        // The adapter and listener are built only once per holder; later calls only move the
        // selection.
        if (!dirty) {
            ArrayList<String> items = new ArrayList<>();
            for (Object entry : activity.builtInWbPresets) {
                String s = (String) entry;
                Integer id = Integer.valueOf(s.split("\\|", -1)[0]);
                items.add(activity.autoWbPresetId.equals(id) ? activity.resources.getString(2131690411) : activity.wbPresetLabel(id, false));
            }
            for (Object entry : activity.customWbPresets) {
                String s = (String) entry;
                // Custom entries show as "name (id)", from fields 1 and 0 of the record.
                items.add(s.split("\\|", -1)[1] + " (" + s.split("\\|", -1)[0] + ")");
            }
            SpinnerItemAdapter adapter = new SpinnerItemAdapter(this, activity.context, items, (byte) 0);
            adapter.setDropDownViewResource(2131427403);
            spinner.setAdapter(adapter);
            spinner.setOnItemSelectedListener(new PresetSelectedListener(this, (byte) 0));
            DisplayUtils.styleSpinner(spinner);
            dirty = true;
        }
        // The selection index assumes wbPresetIds lists ids in the same order as the items built
        // above: built-in presets first, then custom ones.
        spinner.setSelection(activity.wbPresetIds.indexOf(CameraController.wbPresetId));
    }

    // Compares the stored GPU preset values with the current ones, unless ignoreCheck is set.
    public final boolean matchesGpuPreset(Integer preset, boolean ignoreCheck) {
        // A built-in id not found in gpuPresetIds gives index -1, which the list lookup rejects
        // with an exception. Field 5 is skipped, and every other field is parsed even when
        // ignoreCheck is set.
        String raw = preset < 100
                ? (String) activity.gpuPresets.get(activity.gpuPresetIds.indexOf(preset))
                : activity.gpuPresetPrefs.getString("gpu_preset_" + preset, null);
        if (raw == null) return false;
        String[] pd = raw.split("\\|", -1);
        return (Float.valueOf(pd[2]).floatValue() == CameraController.gpuField2.floatValue() || ignoreCheck)
                && (Float.valueOf(pd[3]).floatValue() == CameraController.gpuField3.floatValue() || ignoreCheck)
                && (Float.valueOf(pd[4]).floatValue() == CameraController.gpuField4.floatValue() || ignoreCheck)
                && (Float.valueOf(pd[6]).floatValue() == CameraController.gpuField6.floatValue() || ignoreCheck)
                && (Float.valueOf(pd[7]).floatValue() == CameraController.gpuField7.floatValue() || ignoreCheck)
                && (Float.valueOf(pd[8]).floatValue() == CameraController.gpuField8.floatValue() || ignoreCheck)
                && (Float.valueOf(pd[9]).floatValue() == CameraController.gpuField9.floatValue() || ignoreCheck)
                && (Float.valueOf(pd[10]).floatValue() == CameraController.gpuField10.floatValue() || ignoreCheck)
                && (Float.valueOf(pd[11]).floatValue() == CameraController.gpuField11.floatValue() || ignoreCheck)
                && (Float.valueOf(pd[12]).floatValue() == CameraController.gpuField12.floatValue() || ignoreCheck)
                && (Float.valueOf(pd[13]).floatValue() == CameraController.gpuField13.floatValue() || ignoreCheck)
                && (Float.valueOf(pd[14]).floatValue() == CameraController.gpuField14.floatValue() || ignoreCheck);
    }

    // Compares the stored tone preset values with the current ones; longer records carry more values.
    public final boolean matchesLogPreset(Integer preset, boolean ignoreCheck) {
        // Ids from 91 up index past gammaPresetOffset (92 reads gammaPresetOffset + 1); other
        // built-in ids not listed in tmcPresetIds fall back to entry 0, and ids from 100 up read
        // the stored "preset_<id>" record.
        String raw = preset < 100
                ? (String) activity.tmcPresets.get(preset > 90
                ? activity.gammaPresetOffset + preset - 91
                : activity.tmcPresetIds.indexOf(preset) >= 0
                ? activity.tmcPresetIds.indexOf(preset)
                : 0)
                : activity.tmcPresetPrefs.getString("preset_" + preset, null);
        if (raw == null) return false;
        String[] pd = raw.split("\\|", -1);
        // Records must have exactly 7, 10, 12 or at least 15 fields; any other length runs past
        // the array and throws. Field 5 is never compared, and every field is parsed even with
        // ignoreCheck set, so a non-numeric field throws instead of being skipped.
        return (Float.valueOf(pd[2]).floatValue() == CameraController.tmcField2.floatValue() || ignoreCheck)
                && (Float.valueOf(pd[3]).floatValue() == CameraController.tmcField3.floatValue() || ignoreCheck)
                && (Float.valueOf(pd[4]).floatValue() == CameraController.tmcField4.floatValue() || ignoreCheck)
                && (Float.valueOf(pd[6]).floatValue() == CameraController.tmcField6.floatValue() || ignoreCheck)
                && (pd.length == 7
                || (Float.valueOf(pd[7]).floatValue() == CameraController.tmcField7.floatValue() || ignoreCheck)
                && (Float.valueOf(pd[8]).floatValue() == CameraController.tmcField8.floatValue() || ignoreCheck)
                && (Float.valueOf(pd[9]).floatValue() == CameraController.tmcField9.floatValue() || ignoreCheck)
                && (pd.length == 10
                || (Float.valueOf(pd[7]).floatValue() == CameraController.tmcField7.floatValue() || ignoreCheck)
                && (Float.valueOf(pd[8]).floatValue() == CameraController.tmcField8.floatValue() || ignoreCheck)
                && (Float.valueOf(pd[9]).floatValue() == CameraController.tmcField9.floatValue() || ignoreCheck)
                && (Float.valueOf(pd[10]).floatValue() == CameraController.tmcField10.floatValue() || ignoreCheck)
                && (Float.valueOf(pd[11]).floatValue() == CameraController.tmcField11.floatValue() || ignoreCheck)
                && (pd.length == 12
                || (Float.valueOf(pd[12]).floatValue() == CameraController.tmcField12.floatValue() || ignoreCheck)
                && (Float.valueOf(pd[13]).floatValue() == CameraController.tmcField13.floatValue() || ignoreCheck)
                && (Float.valueOf(pd[14]).floatValue() == CameraController.tmcField14.floatValue() || ignoreCheck)
                && pd.length > 14)));
    }

    public final boolean matchesImagePreset(Integer preset) {
        String raw = preset < 100
                ? (String) activity.imagePresets.get(activity.imagePresetIds.indexOf(preset))
                : activity.imagePresetPrefs.getString("image_preset_" + preset, null);
        if (raw == null) return false;
        String[] pd = raw.split("\\|", -1);
        return Float.valueOf(pd[4]).floatValue() == CameraController.imageField4.floatValue()
                && Float.valueOf(pd[5]).floatValue() == CameraController.imageField5.floatValue()
                && Float.valueOf(pd[6]).floatValue() == CameraController.imageField6.floatValue()
                && Float.valueOf(pd[7]).floatValue() == CameraController.imageField7.floatValue()
                && Float.valueOf(pd[8]).floatValue() == CameraController.imageField8.floatValue()
                && Float.valueOf(pd[9]).floatValue() == CameraController.imageField9.floatValue()
                && Float.valueOf(pd[10]).floatValue() == CameraController.imageField10.floatValue()
                && Float.valueOf(pd[11]).floatValue() == CameraController.imageField11.floatValue()
                && Float.valueOf(pd[13]).floatValue() == CameraController.imageField13.floatValue();
    }

    public final void updatePointerView() {
        if (activity.wbPointerView != null) {
            // Settings are on a 0 to 2000 scale, and the vertical axis is inverted for screen
            // space: horizontal 1000 gives x 0.5, vertical 500 gives y 0.75.
            float x = CameraController.wbHorizontal.intValue() / 2000.0f;
            float z = (1.0f - (CameraController.wbVertical.intValue() / 2000.0f));
            activity.wbPointerView.pointerX = x;
            activity.wbPointerView.pointerY = z;
            activity.wbPointerView.refresh();
            activity.wbPointerView.host.post(new PointerRunnable(activity.wbPointerView, (byte) 1));
        }
    }

    public final void syncSliders() {
        int progressT = CameraController.wbToTemperature(CameraController.wbVertical, CameraController.wbHorizontal);
        // Both values are clamped to 0.5 to 1.25 of the 2000 scale, so progress stays within 1000
        // to 2500; for example 3000 becomes 2500 and 800 becomes 1000.
        int progressG = Math.round(DisplayUtils.clamp(CameraController.wbToTint(CameraController.wbVertical, CameraController.wbHorizontal) / 2000f, 0.5f, 1.25f) * 2000f);
        progressT = Math.round(DisplayUtils.clamp(progressT / 2000f, 0.5f, 1.25f) * 2000f);
        activity.temperatureSeekBar.setProgress(progressT);
        activity.tintSeekBar.setProgress(progressG);
    }

    public final void updateVisibility() {
        CameraController activity = this.activity;
        if (activity.capabilities.wbControlsEnabled) {
            syncSliders();
            updatePointerView();
        }
        if (CameraController.wbMode.equals(0)) {
            activity.manualWbPanel.setVisibility(View.VISIBLE);
            activity.customPresetButton.setVisibility(CameraController.wbPresetId >= 100 ? View.VISIBLE : View.GONE);
        } else {
            activity.customPresetButton.setVisibility(View.GONE);
            activity.manualWbPanel.setVisibility(View.GONE);
        }
    }

    public final void showInputDialog() {
        CameraController activity = this.activity;
        FrameLayout container = new FrameLayout(activity.context);
        container.setPadding(DisplayUtils.dpToPx(20.0F), 0, DisplayUtils.dpToPx(20.0F), 0);
        EditText input = new EditText(activity.context);
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        // Preset names are capped at 30 characters.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
        container.addView(input);
        DialogBuilder buil = new DialogBuilder(activity.context);
        buil.setMessage(2131689785);
        buil.setView(container);
        buil.setPositiveButton(2131690327, new PresetSaveClickListener(this, input, (byte) 0));
        buil.setNegativeButton(2131689723, new PresetClickListener2(this, (byte) 5));
        ((DialogParams) buil.params).cancelListener = new DialogCancelListener(this, (byte) 2);
        buil.show2();
    }

    // True when the cached state is active and was stored for the current calibration key.
    public final boolean isTrackedSelected() {
        PresetState state = cachedState;
        Boolean trackingFlag = CameraController.presetTrackingFlag;
        // Only the isKirin path can report a tracked selection; a null calibration key never
        // matches.
        if (isKirin && state != null && state.active) {
            String fn = activity.calibrationKey;
            return fn != null && fn.equals(cachedKeyC);
        }
        return false;
    }

    public final boolean isSonyRestricted(int mode) {
        // Applies only to the Sony vendor tuning path with wbMode 0, and never to mode 0.
        return CameraController.manufacturer.equalsIgnoreCase("sony") && activity.vendorTuningEnabled
                && (CameraController.wbMode.equals(0)) && mode != 0;
    }

    public final String getPresetLabel(Integer preset, boolean logProfile, boolean fullNames) {
        String prefix;
        ArrayList presets = activity.tmcPresets;

        // Because && binds tighter than ||, the raw record format returns an empty label for any
        // preset, while preset 0 does so only for the log profile.
        if (logProfile && preset.equals(0) || CameraController.recordFormat.equals("raw")) return "";

        if (fullNames) {
            if (preset == 0) return activity.resources.getString(2131689690);

            String raw = null;
            // With logProfile set, names come from the GPU preset lists, not the tone lists.
            if (logProfile) {
                raw = preset < 100
                        ? (String) activity.gpuPresets.get(activity.gpuPresetIds.indexOf(preset))
                        : activity.gpuPresetPrefs.getString("gpu_preset_" + preset, null);
            } else if (preset < 100) {
                if (preset > 90) {
                    raw = (String) presets.get(activity.gammaPresetOffset + preset - 91);
                } else {
                    int si = activity.tmcPresetIds.indexOf(preset);
                    if (si > -1) raw = (String) presets.get(si);
                    else preset = -1;
                }
            } else {
                raw = activity.tmcPresetPrefs.getString("preset_" + preset, null);
            }
            // Field 1 of a record is its display name; a custom id whose record is missing falls
            // through to the "preset_<id>" key.
            if (raw != null) return raw.split("\\|", -1)[1];
        }

        prefix = logProfile ? "gpu_" : "tmc_";
        if (preset.equals(-1))      return prefix + "unknown";
        if (preset.equals(0))       return prefix + "auto";
        // Ids 1 to 5 get a "_mod" suffix once the live values no longer equal the stored preset
        // exactly.
        if (preset.equals(1)) {
            if (logProfile ? matchesGpuPreset(preset, false) : matchesLogPreset(preset, false))
                return prefix + "linear";
            return prefix + "linear_mod";
        }
        if (preset.equals(2)) {
            if (logProfile ? matchesGpuPreset(preset, false) : matchesLogPreset(preset, false))
                return prefix + "standard";
            return prefix + "standard_mod";
        }
        if (preset.equals(3)) {
            if (logProfile ? matchesGpuPreset(preset, false) : matchesLogPreset(preset, false))
                return prefix + "mlog60";
            return prefix + "mlog60_mod";
        }
        if (preset.equals(4)) {
            if (logProfile ? matchesGpuPreset(preset, false) : matchesLogPreset(preset, false))
                return prefix + "mlog80";
            return prefix + "mlog80_mod";
        }
        if (preset.equals(5)) {
            if (logProfile ? matchesGpuPreset(preset, false) : matchesLogPreset(preset, false))
                return prefix + "mlog100";
            return prefix + "mlog100_mod";
        }
        if (preset.equals(21)) return prefix + "rec709";
        if (preset.equals(22)) return prefix + "srgb";
        if (preset.equals(23)) return prefix + "hlg1";
        if (preset.equals(24)) return prefix + "hlg2";
        if (preset.equals(26)) return prefix + "hlg";
        if (preset.equals(27)) return prefix + "mstopslog";
        if (preset.equals(30)) return prefix + "mcinelog";
        if (preset.equals(51)) return prefix + "applelog";
        if (preset.equals(52)) return prefix + "acescct";
        if (preset.equals(53)) return prefix + "samsunglog";
        if (preset.equals(55)) return prefix + "pq";
        if (preset.equals(56)) return prefix + "mlogc";
        if (preset.equals(60)) return prefix + "mclog3";
        if (preset.equals(62)) return prefix + "davinci";
        if (preset.equals(63)) return prefix + "cineon";
        if (preset.equals(65)) return prefix + "mflog";
        if (preset.equals(66)) return prefix + "mdlog";
        if (preset.equals(67)) return prefix + "mnlog";
        if (preset.equals(69)) return prefix + "mvlog";
        if (preset.equals(71)) return prefix + "mlog3g10";
        if (preset.equals(72)) return prefix + "mslog";
        if (preset.equals(73)) return prefix + "mslog2";
        if (preset.equals(74)) return prefix + "mslog3";
        if (preset.equals(91)) return prefix + "gamma22";
        if (preset.equals(92)) return prefix + "gamma24";
        if (preset.equals(93)) return prefix + "gamma26";
        return prefix + "preset_" + preset.toString();
    }

    public final String getCurveName(int cc, boolean full) {
        if (full) return switch (cc) {
            case 1 -> activity.resources.getString(2131690116);
            case 2 -> activity.resources.getString(2131690117);
            case 3 -> activity.resources.getString(2131690118);
            case 4 -> activity.resources.getString(2131690123);
            case 5 -> activity.resources.getString(2131690120);
            case 6 -> activity.resources.getString(2131690121);
            default -> activity.resources.getString(2131690141);
        };
        return switch (cc) {
            case 1 -> "rec709";
            case 2 -> "gamma22";
            case 3 -> "gamma24";
            case 4 -> "srgb";
            case 5 -> "hdr10";
            case 6 -> "hlg10";
            default -> "off";
        };
    }

    public final void refreshModeLabel() {
        int mode = CameraController.flashMode;
        int txt;
        if (mode == 0) txt = 2131690077;
        else if (mode == 1) txt = 2131690120;
        else if (mode == 2) txt = Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE ? 2131690099 : 2131690121;
        else if (mode == 99) txt = 2131690168;
        else txt = 2131690077;
        // The raw format always shows the default label, whatever the mode.
        if (CameraController.recordFormat.equals("raw")) txt = 2131690077;
        this.activity.flashModeLabel.setText(txt);
    }

    public final String getCorrectionLabel() {
        CctResult cr = computeCorrection();
        if (cr == null) return null;
        Calibration result = getCachedResult(activity.calibrationKey);
        String s = ColorMath.formatCctDuv(cr.cct, cr.duv);
        // The "≈" prefix marks a result whose tableK flag is set.
        if (result != null && result.tableK) s = "≈" + s;
        return s;
    }

    public final CctResult computeCorrection() {
        CameraController activity = this.activity;
        Calibration result = getCachedResult(activity.calibrationKey);
        if (result == null || !activity.capabilities.wbControlsEnabled) return null;
        RggbChannelVector wb = buildWbGains();
        double[] gains = DisplayUtils.toRgbGains(wb);
        // Every gain must be positive, because the solver takes their reciprocals.
        if (gains == null || gains[0] <= 0 || gains[1] <= 0 || gains[2] <= 0) return null;
        // Inverting gains of {2.0, 1.0, 1.5} gives {0.5, 1.0, 0.667} for the solver.
        CctResult cr = result.solve(new double[]{1/gains[0], 1/gains[1], 1/gains[2]});
        // An invalid solve or a nonpositive CCT yields null, and so does a null label from
        // getCorrectionLabel.
        return cr.valid && cr.cct > 0 ? cr : null;
    }
}
