package unnamed;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.ColorSpaceTransform;
import android.hardware.camera2.params.RggbChannelVector;
import android.hardware.camera2.params.TonemapCurve;
import android.os.Build;
import android.os.Handler;
import android.util.Pair;
import java.nio.Buffer;
import java.nio.BufferOverflowException;
import java.util.ArrayList;
import lv.brivirio.mcpro24fps.CameraActivity;

/**
 * Holds cached state and pushes tonemap, AWB, color correction and LUT settings into the
 * activity's captureBuilder. Methods that touch the builder return early when it is null.
 */
public final class AdapterHolder {

    /* ============================================================
       CACHED RESULT
       ============================================================ */

    public volatile SettingsStore cachedResult = null;

    /* ============================================================
       CAPTURE / CAMERA STATE
       ============================================================ */

    public volatile String cachedKey = null;
    /**
     * Holds the last key from getCurrentKey, so applyColorCorrection refreshes capture state only
     * when that key changes.
     */
    public volatile String cachedKeyA = null;
    public boolean dirty2 = false;

    public volatile String cachedKeyC = null;

    /* ============================================================
       FLAGS
       ============================================================ */

    public volatile boolean isKirin = false;

    public volatile boolean enabled = true;

    /* ============================================================
       MISC STATE
       ============================================================ */

    public volatile FrameSource lastFrame = null;
    public final CameraActivity activity;

    // ==================== TONEMAP ====================

    public final void applyTonemap(boolean refresh) {
        if (activity.captureBuilder == null) return;

        // All four curve values are zeroed first, so when neither branch below runs (curveSize
        // under 16 and a mode that is neither 0 nor raw) they stay 0.
        CameraActivity.curveStartA = CameraActivity.curveGainA = CameraActivity.curveStartB = CameraActivity.curveGainB = 0f;
        boolean prevTonemapActive = activity.tonemapActive;
        // Each branch sets tonemapActive again only under its own conditions. prevTonemapActive
        // lets tonemapChanged report a flip.
        activity.tonemapActive = false;
        activity.tonemapChanged = false;
        activity.context.getString(2131690043);

        // Disable tonemap for RAW format or mode 0
        if (CameraActivity.toneMode.equals(0) || CameraActivity.captureFormat.equals("raw")) {
            activity.tonemapActive = true;
            activity.tonemapChanged = !prevTonemapActive;
            activity.curveR = null;
            activity.curveG = null;
            activity.curveB = null;
            activity.curveA = null;
            activity.host.runOnUiThread(new UiStateUpdateRunnable(this, (byte) 2));

            boolean useLegacy = CameraActivity.useLegacyAwb &&
                    activity.deviceInfo.hasExtendedRange() &&
                    CameraActivity.awbVariant.equals(2);

            boolean applyFixedCurve = useLegacy;
            if (!useLegacy) {
                if (!CameraActivity.legacyTonemap && !CameraActivity.legacyCurve) {
                    CameraActivity.manufacturer.equalsIgnoreCase("xiaomi");
                } else if (activity.deviceInfo.hasExtendedRange() && CameraActivity.awbVariant.equals(1)) {
                    applyFixedCurve = true;
                }
                if (!applyFixedCurve) {
                    applyFixedCurve = Build.VERSION.SDK_INT >= 30
                            && ((activity.vendorCurveFlag && activity.sonyReady) || activity.forceRebuild);
                }
            }

            // Curve start and gain taken from the fixed curve when the device reports format 10
            if (applyFixedCurve && activity.rawSupported && activity.deviceInfo.hasRawStream() && activity.deviceInfo.getFormatValue().equals(10)) {
                // Subtracting 1 makes a gain of 1 map to 0.
                CameraActivity.curveStartA = clampUnitValue(DisplayUtils.quantizeUnit(DisplayUtils.interpolate(0f, 10f)));
                CameraActivity.curveGainA = clampUnit(DisplayUtils.quantizeUnit(DisplayUtils.interpolate(1f, 10f))) - 1f;
            }
            try {
                // Setting null clears the tonemap curve key. Any failure here is ignored.
                activity.captureBuilder.set(CaptureRequest.TONEMAP_CURVE, null);
            } catch (Exception ignored) {
            }
        } else if (activity.curveSize >= 16) {
            float[] curveR, curveG, curveB, curveA;
            // Tone modes 21 to 79 share one curve across all four arrays. Other modes build each
            // array from its own parameter.
            if (CameraActivity.toneMode > 20 && CameraActivity.toneMode < 80) {
                // This branch is only entered when curveSize is at least 16, so sz equals
                // curveSize here.
                int sz = activity.curveSize < 16 ? 64 : activity.curveSize;
                curveR = buildCurve(sz, 0.5f, CameraActivity.toneMode, 1024, null, null);
                curveG = curveR.clone();
                curveB = curveR.clone();
                curveA = curveR.clone();
            } else {
                curveR = buildFloatArray(0.5f);
                curveG = buildFloatArray(CameraActivity.curveParamA);
                curveB = buildFloatArray(CameraActivity.curveParamB);
                curveA = buildFloatArray(CameraActivity.curveParamC);
            }

            // These copies are taken before the loop below edits curveR..curveA in place, so the
            // activity keeps the unresampled curves.
            activity.curveR = curveR.clone();
            activity.curveG = curveG.clone();
            activity.curveB = curveB.clone();
            activity.curveA = curveA.clone();

            int toneMode = CameraActivity.toneMode > 20 && CameraActivity.toneMode < 80 ? CameraActivity.toneMode : 0;
            float[] linearCurve = buildCurve(1024, 0.5f, toneMode, 1024, null, 0f);
            int tonePMode = CameraActivity.toneMode > 20 && CameraActivity.toneMode < 80 ? CameraActivity.toneMode : 0;
            float[] linearCurveP = buildCurve(1024, 0.5f, tonePMode, 1024, null, 1f);
            CameraActivity.curveStartA = clampUnitValue(linearCurve[0]);
            CameraActivity.curveGainA = clampUnit(linearCurveP[0]) - 1f;

            // The UI task runs later. Posting clones keeps it from seeing the in-place overwrites
            // of the tonemap type 1 loop below.
            final float[] gammaR = curveR.clone(), gammaG = curveG.clone(), gammaB = curveB.clone(), gammaA = curveA.clone();
            activity.host.runOnUiThread(new RangeTask(this, gammaG, gammaB, gammaA, gammaR, (byte) 1));

            // Color mode adjustments
            float contrast = 0f, brightness = 1f;
            if (CameraActivity.colorMode > 0) {
                if (CameraActivity.colorMode.equals(1)) {
                    contrast = 0.0627451f;
                    brightness = 0.92156863f;
                } else if (CameraActivity.colorMode.equals(2)) {
                    brightness = 1.0913242f;
                    contrast = -0.07305936f;
                }
                // These adjusted copies go only to the UI and use the curves before resampling.
                // The curves sent to the camera are adjusted again further down, after resampling.
                final float[] tr = DisplayUtils.adjustCurve(curveR, contrast, brightness);
                final float[] tg = DisplayUtils.adjustCurve(curveG, contrast, brightness);
                final float[] tb = DisplayUtils.adjustCurve(curveB, contrast, brightness);
                final float[] ta = DisplayUtils.adjustCurve(curveA, contrast, brightness);
                activity.host.runOnUiThread(new RangeTask(this, tg, tb, ta, tr, (byte) 2));
            }

            // Manual AWB: mark the tonemap active when the curve gain is above -0.01 and color mode isn't 1
            if (CameraActivity.awbMode.equals(0)) {
                if (CameraActivity.curveGainA > -0.01f && !CameraActivity.colorMode.equals(1)) {
                    activity.tonemapActive = true;
                }
                // This feeds the applyColorTransform call after the branches.
                activity.tonemapChanged = activity.tonemapActive != prevTonemapActive;

                // Tonemap type 1: replace the curve outputs with resampled curves
                if (CameraActivity.tonemapType == 1 && !activity.tonemapActive) {
                    // For example, curveSize 64 with scaleFactor 0.5 resamples at 32 points.
                    int size = Math.round(activity.curveSize * activity.scaleFactor);
                    float[] rGamma, gGamma, bGamma, aGamma;

                    if (CameraActivity.toneMode > 20 && CameraActivity.toneMode < 80) {
                        rGamma = buildCurve(size, 0.5f, CameraActivity.toneMode, size, null, null);
                        gGamma = rGamma.clone();
                        bGamma = rGamma.clone();
                        aGamma = rGamma.clone();
                    } else {
                        rGamma = buildCurve(size, 0.5f, 0, size, null, null);
                        gGamma = buildCurve(size, CameraActivity.curveParamA, 0, size, null, null);
                        bGamma = buildCurve(size, CameraActivity.curveParamB, 0, size, null, null);
                        aGamma = buildCurve(size, CameraActivity.curveParamC, 0, size, null, null);
                    }

                    // Each array holds (input, output) pairs, so stepping by 2 and writing
                    // paramIdx + 1 replaces only the outputs and keeps the inputs. Past the end of
                    // a shorter resampled curve, every output takes that curve's last element.
                    for (int paramIdx = 0; paramIdx < activity.curveSize * 2; paramIdx += 2) {
                        if (paramIdx < rGamma.length) {
                            curveR[paramIdx + 1] = rGamma[paramIdx + 1];
                            curveG[paramIdx + 1] = gGamma[paramIdx + 1];
                            curveB[paramIdx + 1] = bGamma[paramIdx + 1];
                            curveA[paramIdx + 1] = aGamma[paramIdx + 1];
                        } else {
                            curveR[paramIdx + 1] = rGamma[rGamma.length - 1];
                            curveG[paramIdx + 1] = gGamma[gGamma.length - 1];
                            curveB[paramIdx + 1] = bGamma[bGamma.length - 1];
                            curveA[paramIdx + 1] = aGamma[aGamma.length - 1];
                        }
                    }
                }
            }

            if (CameraActivity.colorMode > 0) {
                curveG = DisplayUtils.adjustCurve(curveG, contrast, brightness);
                curveB = DisplayUtils.adjustCurve(curveB, contrast, brightness);
                curveA = DisplayUtils.adjustCurve(curveA, contrast, brightness);
            }

            if (activity.captureBuilder != null) {
                try {
                    // TonemapCurve takes its arrays as red, green and blue in that order, so
                    // curveG, curveB and curveA fill those channels and curveR is never sent. The
                    // constructor throws on an odd length, fewer than two points or values outside
                    // 0 to 1; that is logged and the request keeps its previous curve.
                    TonemapCurve tmCurve = new TonemapCurve(curveG, curveB, curveA);
                    activity.captureBuilder.set(CaptureRequest.TONEMAP_CURVE, tmCurve);
                } catch (Exception e) {
                    activity.logError(e, new Pair[0]);
                    e.printStackTrace();
                }
            }
        }

        // Fall through to UI update
        if (activity.tonemapChanged) applyColorTransform();
        // With updateCounter above 0 only the preview is refreshed. Otherwise the request and
        // curve tables are rebuilt before finishUpdate.
        if (refresh) {
            if (CameraActivity.updateCounter > 0) refreshPreview(false);
            else {
                buildCaptureRequest();
                buildCurveTables();
                activity.finishUpdate();
            }
        }
    }

    // ==================== CACHE VALIDATION ====================

    /**
     * Returns the cached Calibration if it matches the
     * lookup key and has status OK, otherwise null.
     */
    public final Calibration getCachedResult(String cacheKey) {
        // The volatile field is read once, so the checks and the returned value come from the same
        // entry even if another thread replaces it.
        SettingsStore entry = cachedResult;
        if (entry == null || cacheKey == null) return null;
        if (((String) entry.target).equals(cacheKey)) {
            Calibration result = (Calibration) entry.extra;
            if (result.source == ResultStatus.OK) return result;
        }
        return null;
    }

    // ==================== CAPTURE REQUEST: AWB MODE ====================

    public final void applyAwbMode() {
        if (activity.captureBuilder == null) return;
        final Integer savedAwbId = activity.defaultAwbMode;

        if (CameraActivity.awbMode.equals(1)) {
            activity.captureBuilder.set(CaptureRequest.CONTROL_AWB_MODE, 1);
        } else if (CameraActivity.awbMode.equals(0)) {
            if (activity.deviceInfo.awbEnabled) {
                activity.captureBuilder.set(CaptureRequest.CONTROL_AWB_MODE, 0);
                // Presets at 100 or above, or equal to the saved default, load R and B from prefs
                // under "wb_preset_<n>". A missing pref keeps the current values.
                if (CameraActivity.wbPreset >= 100 || CameraActivity.wbPreset.equals(savedAwbId)) {
                    String wbValue = activity.prefs.getString("wb_preset_" + CameraActivity.wbPreset, null);
                    if (wbValue != null) {
                        // The -1 limit keeps trailing empty fields. The stored value needs at
                        // least four fields with integers at positions 2 and 3, or this throws.
                        String[] values = wbValue.split("\\|", -1);
                        CameraActivity.wbPresetR = Integer.valueOf(values[2]);
                        CameraActivity.wbPresetB = Integer.valueOf(values[3]);
                    }
                }
                applyColorCorrection(false);
            } else {
                activity.captureBuilder.set(CaptureRequest.CONTROL_AWB_MODE, 1);
            }
        } else if (CameraActivity.awbMode.intValue() < 100 && !CameraActivity.awbMode.equals(savedAwbId)) {
            // An empty allowed list means no restriction. A mode the device doesn't list falls
            // back to AUTO (1). Modes at or above 100, or equal to the saved default, leave the
            // key unchanged.
            int awbVal = (activity.allowedAwbModes.isEmpty() || activity.allowedAwbModes.contains(CameraActivity.awbMode)) ? CameraActivity.awbMode : 1;
            activity.captureBuilder.set(CaptureRequest.CONTROL_AWB_MODE, awbVal);
        }
    }

    // ==================== AWB REFRESH ====================

    public final void refreshAwb() {
        if (CameraActivity.awbMode.equals(0)) {
            // Manual white balance is applied before capture state is refreshed.
            applyManualWb();
        }
        activity.refreshCaptureState();
        Handler handler = activity.backgroundHandler;
        // With no background handler the post is skipped. Post failures are logged.
        if (handler != null) {
            try {
                handler.post(new UiStateUpdateRunnable(this, (byte) 5));
            } catch (Exception e) {
                activity.logError(e, new Pair[0]);
                e.printStackTrace();
            }
        }
    }

    // ==================== COLOR CORRECTION ====================

    public final void applyColorCorrection(boolean forceAwbOff) {
        if (activity.captureBuilder == null) return;

        // AWB is forced OFF (0) only when the mode is neither AUTO nor already OFF.
        if (forceAwbOff && !(CameraActivity.awbMode.intValue() == 1) && !(CameraActivity.awbMode.intValue() == 0)) {
            activity.captureBuilder.set(CaptureRequest.CONTROL_AWB_MODE, 0);
        }
        // Mode 0 is TRANSFORM_MATRIX, so the gains and the transform set below take effect. The
        // gains go on the activity before applyColorTransform reads them there.
        activity.captureBuilder.set(CaptureRequest.COLOR_CORRECTION_MODE, 0);
        RggbChannelVector wbGains = buildWbGains();
        activity.colorGains = wbGains;
        activity.captureBuilder.set(CaptureRequest.COLOR_CORRECTION_GAINS, wbGains);

        CameraActivity.deviceModel.equalsIgnoreCase("huaweip20pro");
        applyColorTransform();
        // Passing true also rebuilds or refreshes the request at the end of applyTonemap.
        applyTonemap(true);

        String currentKey = getCurrentKey();
        String previousKey = cachedKeyA;
        // This is a null-safe comparison. Capture state is refreshed only when the key actually
        // changes.
        if ((currentKey == null) ? (previousKey != null) : (!currentKey.equals(previousKey))) {
            cachedKeyA = currentKey;
            activity.refreshCaptureState();
        }
    }

    // ==================== COLOR TRANSFORM ====================

    public final void applyColorTransform() {
        if (activity.captureBuilder == null) return;
        RggbChannelVector gains = activity.colorGains;
        if (gains == null) return;

        // Chromaticity of the white balance gains and the scaled channel values, kept on the color math helper
        ColorMathTables colorMath = activity.colorMath;
        float red = gains.getRed();
        float greenEven = gains.getGreenEven();
        // The two green gains are summed into one channel. For example, R 2, Ge 1, Go 1, B 1.5
        // gives {2, 2, 1.5}, and the red scaled value is 2 / 3 * 255 = 170.
        float[] rgb = {red, gains.getGreenOdd() + greenEven, gains.getBlue()};
        float[][] matrices = ColorMathTables.TRANSFORM_MATRICES;
        float[] row0 = matrices[0];
        float x = row0[2] * rgb[2] + (row0[1] * rgb[1] + row0[0] * rgb[0]);
        float[] row1 = matrices[1];
        float y = row1[2] * rgb[2] + (row1[1] * rgb[1] + row1[0] * rgb[0]);
        float[] row2 = matrices[2];
        // x / sum and y / sum are chromaticity coordinates. A zero sum yields NaN or Infinity.
        float sum = x + y + (row2[2] * rgb[2] + (row2[1] * rgb[1] + row2[0] * rgb[0]));
        float[] values = {x / sum, y / sum, rgb[0] / 3.0f * 255.0f, rgb[1] / 3.0f * 255.0f, rgb[2] / 3.0f * 255.0f};
        float[][] defaultMatrix = colorMath.matrix = ColorMathTables.DEFAULT_MATRIX;
        colorMath.values = values;
        colorMath.activeMatrix = defaultMatrix;
        colorMath.table = ColorMathTables.DEFAULT_TABLE;
        colorMath.count = 5;

        ColorSpaceTransform transform;
        // RAW output uses these fixed parameters and ignores the tuning values.
        if (CameraActivity.captureFormat.equals("raw")) {
            transform = activity.buildColorTransform(
                    activity.colorGains,
                    0, 1000, 1000, 1000,
                    1000, 1000, 1000, 1000,
                    1000, 1800, 300, 300, 300
            );
        } else {
            transform = activity.buildColorTransform(
                    activity.colorGains,
                    CameraActivity.tuning0, CameraActivity.tuning1,
                    CameraActivity.tuning2, CameraActivity.tuning3, CameraActivity.tuning4, CameraActivity.tuning5,
                    CameraActivity.tuning6, CameraActivity.tuning7, CameraActivity.tuning8, CameraActivity.tuning9,
                    CameraActivity.tuning10, CameraActivity.tuning11, CameraActivity.tuning12
            );
        }
        activity.captureBuilder.set(CaptureRequest.COLOR_CORRECTION_TRANSFORM, transform);
    }

    // ==================== CURVE BUFFER ====================

    public final void writeCurveBuffer(float[] arr) {
        // The buffer is cleared, written, then flipped so a reader sees position 0 and a limit
        // equal to the written length. On overflow nothing is written, curveWritten keeps its old
        // value and the preview is refreshed instead.
        try {
            ((Buffer) CameraActivity.curveBuffer).clear();
            CameraActivity.curveBuffer.put(arr);
            ((Buffer) CameraActivity.curveBuffer).flip();
            CameraActivity.curveWritten = true;
        } catch (BufferOverflowException ignored) {
            refreshPreview(true);
        }
    }

    // ==================== AWB LOCK ====================

    public final void lockAwb() {
        if (activity.captureBuilder == null) return;

        // AWB and color correction keys handed to setExcludedKeys
        ArrayList<String> excludeKeys = new ArrayList<>();
        // These keys are excluded before applyAwbMode and the rebuild, so the rebuilt request
        // takes them from this path.
        excludeKeys.add(CaptureRequest.CONTROL_AWB_LOCK.getName());
        excludeKeys.add(CaptureRequest.CONTROL_AWB_MODE.getName());
        excludeKeys.add(CaptureRequest.COLOR_CORRECTION_MODE.getName());
        excludeKeys.add(CaptureRequest.COLOR_CORRECTION_GAINS.getName());

        activity.setExcludedKeys(excludeKeys, false);

        applyAwbMode();
        // This is true when tap focus is supported and the focus mode is not the off mode.
        boolean isAfCaf = activity.tapFocusSupported && !CameraActivity.focusMode.equals(CameraActivity.focusModeOff);
        activity.rebuildRequest(false, isAfCaf);
        activity.requestDirty = true;
        activity.deviceInfo.dirtyFlag = true;
    }

    // ==================== SYNC PROGRESS ====================

    public final void syncProgress() {
        int value = Math.round(CameraActivity.progressValue.intValue());
        activity.progressSeekBar.setProgress(value);
    }

    public final void cycleLutPreset(boolean forward) {
        // Cycle through 0-6
        switch (CameraActivity.lutPreset) {
            // The cycle wraps at both ends. A value outside 0 to 6 is left unchanged.
            case 0: CameraActivity.lutPreset = forward ? 1 : 6; break;
            case 1: CameraActivity.lutPreset = forward ? 2 : 0; break;
            case 2: CameraActivity.lutPreset = forward ? 3 : 1; break;
            case 3: CameraActivity.lutPreset = forward ? 4 : 2; break;
            case 4: CameraActivity.lutPreset = forward ? 5 : 3; break;
            case 5: CameraActivity.lutPreset = forward ? 6 : 4; break;
            case 6: CameraActivity.lutPreset = forward ? 0 : 5; break;
        }

        // Sony data space selection
        if (activity.sonyEnabled && activity.deviceType.equals(2) &&
                activity.deviceInfo.availableKeys.contains(CaptureKeys.SONY_DATA_SPACE.getName())) {
            boolean hasDataSpaceA = false, hasDataSpaceB = false;
            for (int i : activity.dataSpaces) {
                if (i == 281083904) hasDataSpaceB = true;
                else if (i == 147193856) hasDataSpaceA = true;
            }
            // With dataSpaceMode 1, the first data space is used if the device lists it. Otherwise
            // the second is used if listed, and nothing is applied when neither is present.
            if (CameraActivity.dataSpaceMode.equals(1) && hasDataSpaceA) {
                activity.applyDataSpace(activity.captureBuilder, ResultKeys.DATA_SPACE_KEY, 147193856, "applySonyDataSpace");
            } else if (hasDataSpaceB) {
                activity.applyDataSpace(activity.captureBuilder, ResultKeys.DATA_SPACE_KEY, 281083904, "applySonyDataSpace");
            }
        }

        buildCaptureRequest();
        updateModeLabel();
        postUiUpdate();
        // 0 is View.VISIBLE.
        activity.lutOverlay.setVisibility(0);
        activity.lutOverlay.setActivated(true);
        activity.settings.putIntPref(MathUtils.prefixed(activity.settings, "preview_lut_").append(CameraActivity.lutName).toString(), CameraActivity.lutPreset);
        activity.deviceInfo.refreshRequest();
    }
}
