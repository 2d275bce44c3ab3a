package unnamed;
import android.os.Build;

import lv.brivirio.mcpro24fps.CameraActivity;
import lv.brivirio.mcpro24fps.CameraBridge;

/**
 * Holds the camera activity and turns its tone settings into curve arrays. buildCurve writes
 * static fields of CameraActivity, namely curveState, blackLevel, whiteLevel, the two
 * compensations, OX and OY, so its effects outlast the call.
 */
public final class AdapterHolder {
    public volatile String cachedKeyC = null;
    public final CameraActivity activity;

    /**
     * Builds a tone curve as interleaved (x, y) pairs, or packed RGBA differences for mode 2.
     * When fixedVal is given, only the first entry is filled with the mapped value.
     */
    public final float[] buildCurve(
            int steps,
            float yCap,
            int modeId,
            int nPoints,
            float[] lutBase,
            Float fixedVal
    ) {
        // Every mode returns steps * 2 floats as (x, y) pairs, except mode 2, which returns steps
        // * 4 floats. Ids above 1000 return whatever buildPresetCurve builds. fixedVal is read by
        // every mode except 1, 2 and ids above 1000.
        CameraActivity activity = this.activity;
        Float curveScale = activity.curveScale;
        // pairCount is the length of an (x, y) array, and its last index, pairCount - 1, holds the
        // final y. For example, steps 33 gives 66 floats.
        int pairCount = steps * 2;
        float[] curve = new float[pairCount];
        float[] spareCurve = new float[pairCount];
        // curveState is reset to 0 on every call, whatever the mode.
        CameraActivity.curveState = 0;
        // contrastLevel is centered on 100 and moves in whole steps of 5. A level of 150 gives 50
        // / 5 = 10, so contrast is 0.10. A level of 73 gives -5.4, which rounds to -5, so contrast
        // is -0.05. Math.round returns an int here, so the division by 100.0F is what keeps the
        // fraction. Unboxing throws NullPointerException if contrastLevel is null.
        float contrast = Math.round((CameraActivity.contrastLevel.intValue() - 100.0F) / 5.0F) / 100.0F;
        // nPoints has to be at least 2: with 1, the float division gives infinity instead of
        // throwing.
        float lastIndex = nPoints - 1;
        // This step, 1 / (nPoints - 1), is what modes 1 and 2 use for their identity x values. The
        // last x there is (steps - 1) / (nPoints - 1), which is 1 only when steps equals nPoints.
        float step = 1.0F / lastIndex;
        float[] xs = new float[steps];
        float[] ys = new float[steps];
        float inverseGain;
        // Modes 51 to 79, 21, 22 and 30, and the same ids plus 1000, take their strength from the
        // preset settings. Every other mode starts at 1. Modes 1 and 2 may overwrite this from
        // curveStrength further down.
        if (modeId > 50 && modeId < 80 || modeId == 21 || modeId == 22 || modeId == 30
                || modeId > 1050 && modeId < 1080 || modeId == 1021 || modeId == 1022 || modeId == 1030) {
            inverseGain = DisplayUtils.strengthFactor(CameraActivity.presetCurveStrength, CameraActivity.presetCurveMode) + 1f;
        } else {
            inverseGain = 1f;
        }

        // Contrast-shaped sample positions, snapped to the output grid
        if (modeId != 1 && modeId != 2 && modeId < 1000) {
            // Input positions are spread over steps points, not nPoints, so step becomes 1 /
            // (steps - 1). steps must be at least 2; with 1, step is infinite and 0 * step is NaN.
            step = 1.0F / (steps - 1);
            for (int i = 0; i < steps; i++) {
                float x = i * step;
                float y;
                // Negative contrast uses x^(1 + 0.8|c|), which sits below the diagonal. Zero or
                // positive contrast uses the mirror image 1 - (1 - x)^(1 + 0.8|c|), which sits
                // above it. At contrast 0 the exponent is 1 and y equals x. For example, contrast
                // 0.10 at x 0.5 gives exponent 1.08, 0.5^1.08 ≈ 0.473, so y ≈ 0.527.
                if (contrast < 0.0F) {
                    y = (float) Math.pow(x, Math.abs(contrast) * 0.8F + 1.0F);
                } else {
                    y = 1.0F - (float) Math.pow(1.0F - x, Math.abs(contrast) * 0.8F + 1.0F);
                }
                // Both values snap to the nPoints grid. With nPoints 33, a y of 0.527 becomes
                // round(16.86) / 32 = 17 / 32 = 0.53125. When steps exceeds nPoints, neighbouring
                // x values can snap to the same grid point, so duplicate x entries are possible.
                // The min keeps each result at or below 1.
                ys[i] = Math.min(Math.round(y * lastIndex) / lastIndex, 1.0F);
                xs[i] = Math.min(Math.round(x * lastIndex) / lastIndex, 1.0F);
            }
        }

        // Mode 1 builds one curve as interleaved (x, y) pairs. It starts from the identity line,
        // so that without a prepared base curve the tone function is applied to y = x.
        if (modeId == 1) {
            for (int i = 0; i < steps; i++) {
                int idx = i * 2;
                curve[idx + 1] = curve[idx] = i * step;
            }
            // The identity is replaced only when curveSource is 1, the custom curve is on and
            // color grading is enabled. Otherwise the switch below works on the straight line.
            if (CameraActivity.curveSource.equals(1) && CameraActivity.customCurveEnabled && activity.colorGradingEnabled) {
                float[] baseCurve;
                preparedCurve:
                {
                    // presetCurveMode 0 builds the base curve from the device and profile
                    // settings. Any other value uses the caller's lutBase as given.
                    if (CameraActivity.presetCurveMode.equals(0)) {
                        // Point counts under 16 fall back to 64, and n = 64 gives a baseStep of
                        // 1/63.
                        int n = activity.curvePointCount.intValue() >= 16 ? activity.curvePointCount.intValue() : 64;
                        float baseStep = 1.0F / (n - 1);
                        baseCurve = new float[n * 2];
                        profileCurve:
                        {
                            rawCheck:
                            {
                                // The labeled blocks decide between the raw base curve and the
                                // baseCurveType curve. When MIUIPROLOG is set, high frame rate is
                                // supported and RawUsageMode is 2, this whole test is skipped and
                                // the raw check runs. A Konor or Huawei device with high frame
                                // rate and RawUsageMode 1 also jumps straight to the raw check. In
                                // every other case the raw check is reached only on API 30 or
                                // later with HLG active or log available, or when baseCurveType is
                                // 6. Failing that, profileCurve is left and the raw check never
                                // runs.
                                if (!CameraActivity.MIUIPROLOG || !activity.cameraBridge.supportsHighFrameRate()
                                        || !CameraActivity.RawUsageMode.equals(2)) {
                                    if (!CameraActivity.isKonor && !CameraActivity.isHuawei) {
                                        CameraActivity.manufacturer.equalsIgnoreCase("xiaomi");
                                    } else if (activity.cameraBridge.supportsHighFrameRate()
                                            && CameraActivity.RawUsageMode.equals(1)) {
                                        break rawCheck;
                                    }
                                    if ((Build.VERSION.SDK_INT < 30 || (!activity.canHlg || !activity.hlgActive) && !activity.canLog)
                                            && CameraActivity.baseCurveType.intValue() != 6) {
                                        break profileCurve;
                                    }
                                }
                            }
                            // The raw curve is taken only with RAW enabled, supported and a
                            // resolved mode of 10. It is curveMode55 with a fixed strength of 10,
                            // and it leaves preparedCurve, which skips the baseCurveType choice.
                            // If this test fails, control falls out of profileCurve to the
                            // baseCurveType curves.
                            if (activity.enableRaw && activity.cameraBridge.isRawSupported()
                                    && activity.cameraBridge.getResolvedMode().equals(10)) {
                                for (int i = 0; i < n; i++) {
                                    int idx = i * 2;
                                    // The assignment inside the call stores x before it is passed
                                    // in, so each pair is (x, f(x)).
                                    baseCurve[idx + 1] = DisplayUtils.curveMode55(baseCurve[idx] = i * baseStep, 10.0F);
                                }
                                break preparedCurve;
                            }
                        }
                        // baseCurveType 1 gives the identity line and 7 gives scaledCurve with
                        // factor 1. Every other value, including 6, gives curveMode21 with
                        // strength 1. Unboxing throws NullPointerException if baseCurveType is
                        // null.
                        int type = CameraActivity.baseCurveType;
                        if (type != 1) {
                            if (type != 7) {
                                for (int i = 0; i < n; i++) {
                                    int idx = i * 2;
                                    baseCurve[idx + 1] = DisplayUtils.curveMode21(baseCurve[idx] = i * baseStep, 1.0F);
                                }
                            } else {
                                for (int i = 0; i < n; i++) {
                                    int idx = i * 2;
                                    baseCurve[idx + 1] = DisplayUtils.scaledCurve(baseCurve[idx] = i * baseStep, 1.0F, 0.0F);
                                }
                            }
                        } else {
                            for (int i = 0; i < n; i++) {
                                int idx = i * 2;
                                baseCurve[idx + 1] = baseCurve[idx] = i * baseStep;
                            }
                        }
                    } else {
                        baseCurve = lutBase;
                    }
                }
                // The base curve of n pairs is resampled to steps pairs, and the result replaces
                // the identity array.
                curve = DisplayUtils.resampleCurve(steps, baseCurve);
            }
            // A curveMode from 21 to 79 selects a preset tone function that is applied to the y
            // values only; x is left alone. Ids in that range without a case change nothing. Any
            // curveMode outside 21 to 79 goes to the custom curve instead.
            if (CameraActivity.curveMode.intValue() > 20 && CameraActivity.curveMode.intValue() < 80) {
                // Only these modes take their strength from curveStrength and curveMode. The
                // others keep the earlier inverseGain, which is 1 here because modeId 1 is not in
                // the preset-strength set.
                if (CameraActivity.curveMode.intValue() > 50 || CameraActivity.curveMode.equals(21)
                        || CameraActivity.curveMode.equals(22)
                        || CameraActivity.curveMode.equals(30)) {
                    inverseGain = DisplayUtils.strengthFactor(CameraActivity.curveStrength, CameraActivity.curveMode) + 1f;
                }
                int mode = CameraActivity.curveMode;
                switch (mode) {
                    case 27:
                        for (int i = 0; i < steps; i++) {
                            int idx = i * 2 + 1;
                            // Unlike modeId 27 further down, this mode 27 uses fixed arguments, so
                            // warmth, tint and balance have no effect on it. As in every case that
                            // follows, each result is clamped to [0, 1].
                            float v = DisplayUtils.curveMode27(curve[idx], 8.0F, 1.0F, 2.0F, 0.0F);
                            if (v <= 0f) v = 0f;
                            if (v >= 1f) v = 1f;
                            curve[idx] = v;
                        }
                        break;
                    case 30:
                        for (int i = 0; i < steps; i++) {
                            int idx = i * 2 + 1;
                            float v = DisplayUtils.curveMode30(curve[idx], inverseGain);
                            if (v <= 0f) v = 0f;
                            if (v >= 1f) v = 1f;
                            curve[idx] = v;
                        }
                        break;
                    case 60:
                        for (int i = 0; i < steps; i++) {
                            int idx = i * 2 + 1;
                            float v = DisplayUtils.curveMode60(curve[idx], inverseGain);
                            if (v <= 0f) v = 0f;
                            if (v >= 1f) v = 1f;
                            curve[idx] = v;
                        }
                        break;
                    case 69:
                        for (int i = 0; i < steps; i++) {
                            int idx = i * 2 + 1;
                            float v = DisplayUtils.curveMode69(curve[idx], inverseGain);
                            if (v <= 0f) v = 0f;
                            if (v >= 1f) v = 1f;
                            curve[idx] = v;
                        }
                        break;
                    case 55:
                        for (int i = 0; i < steps; i++) {
                            int idx = i * 2 + 1;
                            float v = DisplayUtils.curveMode55(curve[idx], inverseGain);
                            if (v <= 0f) v = 0f;
                            if (v >= 1f) v = 1f;
                            curve[idx] = v;
                        }
                        break;
                    case 56:
                        for (int i = 0; i < steps; i++) {
                            int idx = i * 2 + 1;
                            // curveMode56 takes an int power as its first argument, and the cast
                            // truncates inverseGain, so 2.7 becomes 2.
                            float v = DisplayUtils.curveMode56((int) inverseGain, curve[idx]);
                            if (v <= 0f) v = 0f;
                            if (v >= 1f) v = 1f;
                            curve[idx] = v;
                        }
                        break;
                    case 62:
                        for (int i = 0; i < steps; i++) {
                            int idx = i * 2 + 1;
                            float v = DisplayUtils.curveMode62(curve[idx], inverseGain);
                            if (v <= 0f) v = 0f;
                            if (v >= 1f) v = 1f;
                            curve[idx] = v;
                        }
                        break;
                    case 63:
                        for (int i = 0; i < steps; i++) {
                            int idx = i * 2 + 1;
                            float v = DisplayUtils.curveMode63(curve[idx], inverseGain);
                            if (v <= 0f) v = 0f;
                            if (v >= 1f) v = 1f;
                            curve[idx] = v;
                        }
                        break;
                    case 21:
                        for (int i = 0; i < steps; i++) {
                            int idx = i * 2 + 1;
                            float v = DisplayUtils.curveMode21(curve[idx], inverseGain);
                            if (v <= 0f) v = 0f;
                            if (v >= 1f) v = 1f;
                            curve[idx] = v;
                        }
                        break;
                    case 22:
                        for (int i = 0; i < steps; i++) {
                            int idx = i * 2 + 1;
                            float v = DisplayUtils.curveMode22(curve[idx], inverseGain);
                            if (v <= 0f) v = 0f;
                            if (v >= 1f) v = 1f;
                            curve[idx] = v;
                        }
                        break;
                    case 23:
                    case 24:
                    case 26: {
                        // Mode 23 uses 0.87, 24 uses 0.95 and 26 uses 1.0. The last argument is 0
                        // here, whereas the single-curve path for modeIds 23 to 26 passes the
                        // previous output instead.
                        float t = CameraActivity.curveMode.equals(24) ? 0.95F
                                : CameraActivity.curveMode.equals(23) ? 0.87F : 1.0F;
                        for (int i = 0; i < steps; i++) {
                            int idx = i * 2 + 1;
                            float v = DisplayUtils.scaledCurve(curve[idx], t, 0.0F);
                            if (v <= 0f) v = 0f;
                            if (v >= 1f) v = 1f;
                            curve[idx] = v;
                        }
                        break;
                    }
                    case 51:
                        for (int i = 0; i < steps; i++) {
                            int idx = i * 2 + 1;
                            float v = DisplayUtils.curveMode51(curve[idx], inverseGain);
                            if (v <= 0f) v = 0f;
                            if (v >= 1f) v = 1f;
                            curve[idx] = v;
                        }
                        break;
                    case 52:
                        for (int i = 0; i < steps; i++) {
                            int idx = i * 2 + 1;
                            float v = DisplayUtils.curveMode52(curve[idx], inverseGain);
                            if (v <= 0f) v = 0f;
                            if (v >= 1f) v = 1f;
                            curve[idx] = v;
                        }
                        break;
                    case 53:
                        for (int i = 0; i < steps; i++) {
                            int idx = i * 2 + 1;
                            float v = DisplayUtils.curveMode53(curve[idx], inverseGain);
                            if (v <= 0f) v = 0f;
                            if (v >= 1f) v = 1f;
                            curve[idx] = v;
                        }
                        break;
                    case 65:
                        for (int i = 0; i < steps; i++) {
                            int idx = i * 2 + 1;
                            float v = DisplayUtils.curveMode65(curve[idx], inverseGain);
                            if (v <= 0f) v = 0f;
                            if (v >= 1f) v = 1f;
                            curve[idx] = v;
                        }
                        break;
                    case 66:
                        for (int i = 0; i < steps; i++) {
                            int idx = i * 2 + 1;
                            float v = DisplayUtils.curveMode66(curve[idx], inverseGain);
                            if (v <= 0f) v = 0f;
                            if (v >= 1f) v = 1f;
                            curve[idx] = v;
                        }
                        break;
                    case 67:
                        for (int i = 0; i < steps; i++) {
                            int idx = i * 2 + 1;
                            float v = DisplayUtils.curveMode67(curve[idx], inverseGain);
                            if (v <= 0f) v = 0f;
                            if (v >= 1f) v = 1f;
                            curve[idx] = v;
                        }
                        break;
                    case 71:
                        for (int i = 0; i < steps; i++) {
                            int idx = i * 2 + 1;
                            float v = DisplayUtils.curveMode71(curve[idx], inverseGain);
                            if (v <= 0f) v = 0f;
                            if (v >= 1f) v = 1f;
                            curve[idx] = v;
                        }
                        break;
                    case 72:
                        for (int i = 0; i < steps; i++) {
                            int idx = i * 2 + 1;
                            float v = DisplayUtils.curveMode72(curve[idx], inverseGain);
                            if (v <= 0f) v = 0f;
                            if (v >= 1f) v = 1f;
                            curve[idx] = v;
                        }
                        break;
                    case 73:
                        for (int i = 0; i < steps; i++) {
                            int idx = i * 2 + 1;
                            float v = DisplayUtils.curveMode73(curve[idx], inverseGain);
                            if (v <= 0f) v = 0f;
                            if (v >= 1f) v = 1f;
                            curve[idx] = v;
                        }
                        break;
                    case 74:
                        for (int i = 0; i < steps; i++) {
                            int idx = i * 2 + 1;
                            float v = DisplayUtils.curveMode74(curve[idx], inverseGain);
                            if (v <= 0f) v = 0f;
                            if (v >= 1f) v = 1f;
                            curve[idx] = v;
                        }
                        break;
                    default:
                        break;
                }
            } else {
                // The custom curve gets yCap in the slot that mode 2 fills with the per-channel
                // gains, so yCap sets the gain for this single curve.
                for (int i = 0; i < steps; i++) {
                    int idx = i * 2 + 1;
                    float v = DisplayUtils.customCurve(curve[idx], CameraActivity.customLift, CameraActivity.customShadows,
                            CameraActivity.customMidtones, CameraActivity.customHighlights, yCap,
                            CameraActivity.customContrast, CameraActivity.customPivot,
                            CameraActivity.customToe, CameraActivity.customShoulder,
                            CameraActivity.customGamma);
                    if (v <= 0f) v = 0f;
                    if (v >= 1f) v = 1f;
                    curve[idx] = v;
                }
            }
            // Mode 1 returns steps (x, y) pairs without applying scaleCurve and without updating
            // whiteLevel or blackLevel.
            return curve;
        }

        if (modeId == 2) {
            // Per-channel curves, packed as RGBA (y - x) differences
            float[] packed = new float[steps * 4];
            float[] redCurve = new float[pairCount];
            float[] greenCurve = new float[pairCount];
            float[] blueCurve = new float[pairCount];
            // All three channels start from the identity line, so a channel that nothing changes
            // packs to 0.
            for (int i = 0; i < steps; i++) {
                int idx = i * 2;
                // x uses the nPoints step, as in mode 1, because the steps-based step is set only
                // for the other modes.
                float x = i * step;
                redCurve[idx] = x;
                int next = idx + 1;
                redCurve[next] = x;
                greenCurve[idx] = x;
                greenCurve[next] = x;
                blueCurve[idx] = x;
                blueCurve[next] = x;
            }
            // This gate differs from mode 1: it requires curveMode above 0 instead of color
            // grading being enabled.
            if (CameraActivity.curveSource.equals(1) && CameraActivity.customCurveEnabled
                    && CameraActivity.curveMode.intValue() > 0) {
                // These two writes make blackLevel + blackCompensation and whiteLevel +
                // whiteCompensation exactly 0 for the rest of this call, since a finite float plus
                // its negation is 0. The OX and OY expressions in the switch below therefore
                // evaluate each curve at 0 and at 1. When this branch is skipped, the compensation
                // values left from an earlier call are used instead, because both are static.
                CameraActivity.blackCompensation = -CameraActivity.blackLevel;
                CameraActivity.whiteCompensation = -CameraActivity.whiteLevel;
                // Same point-count rule as mode 1: counts under 16 become 64.
                int n = activity.curvePointCount.intValue() >= 16 ? activity.curvePointCount.intValue() : 64;
                float[] baseCurve = new float[n * 2];
                float[] greenSource;
                float[] blueSource;
                float[] redSource;
                // Separate red, green and blue LUTs are used only when all of these hold:
                // presetCurveMode is not 0, the capture format is not "raw", and redLut, greenLut
                // and blueLut are all non-null. The assignments inside the condition run left to
                // right and stop at the first true test. In every other case all three channels
                // share the single base curve built below.
                if (CameraActivity.presetCurveMode.equals(0) || CameraActivity.captureFormat.equals("raw")
                        || (redSource = activity.redLut) == null || (greenSource = activity.greenLut) == null
                        || (blueSource = activity.blueLut) == null) {
                    // Same base-curve choice as mode 1: the raw curve when the device, profile and
                    // RAW tests pass, otherwise the baseCurveType curve.
                    float baseStep = 1.0F / (n - 1);
                    preparedCurve:
                    {
                        profileCurve:
                        {
                            rawCheck:
                            {
                                if (!CameraActivity.MIUIPROLOG || !activity.cameraBridge.supportsHighFrameRate()
                                        || !CameraActivity.RawUsageMode.equals(2)) {
                                    if (!CameraActivity.isKonor && !CameraActivity.isHuawei) {
                                        CameraActivity.manufacturer.equalsIgnoreCase("xiaomi");
                                    } else if (activity.cameraBridge.supportsHighFrameRate()
                                            && CameraActivity.RawUsageMode.equals(1)) {
                                        break rawCheck;
                                    }
                                    if ((Build.VERSION.SDK_INT < 30 || (!activity.canHlg || !activity.hlgActive) && !activity.canLog)
                                            && CameraActivity.baseCurveType.intValue() != 6) {
                                        break profileCurve;
                                    }
                                }
                            }
                            if (activity.enableRaw && activity.cameraBridge.isRawSupported()
                                    && activity.cameraBridge.getResolvedMode().equals(10)) {
                                for (int i = 0; i < n; i++) {
                                    int idx = i * 2;
                                    baseCurve[idx + 1] = DisplayUtils.curveMode55(baseCurve[idx] = i * baseStep, 10.0F);
                                }
                                break preparedCurve;
                            }
                        }
                        int type = CameraActivity.baseCurveType;
                        if (type != 1) {
                            if (type != 7) {
                                for (int i = 0; i < n; i++) {
                                    int idx = i * 2;
                                    baseCurve[idx + 1] = DisplayUtils.curveMode21(baseCurve[idx] = i * baseStep, 1.0F);
                                }
                            } else {
                                for (int i = 0; i < n; i++) {
                                    int idx = i * 2;
                                    baseCurve[idx + 1] = DisplayUtils.scaledCurve(baseCurve[idx] = i * baseStep, 1.0F, 0.0F);
                                }
                            }
                        } else {
                            for (int i = 0; i < n; i++) {
                                int idx = i * 2;
                                baseCurve[idx + 1] = baseCurve[idx] = i * baseStep;
                            }
                        }
                    }
                    // All three sources point at the same base array before resampling.
                    blueSource = baseCurve;
                    redSource = blueSource;
                    greenSource = redSource;
                }
                // Each channel is resampled to steps pairs.
                redCurve = DisplayUtils.resampleCurve(steps, redSource);
                greenCurve = DisplayUtils.resampleCurve(steps, greenSource);
                blueCurve = DisplayUtils.resampleCurve(steps, blueSource);
            }
            // Same mode range and strength rule as mode 1. Mode 27 has no case here, so it leaves
            // the channels unchanged and does not update OX or OY.
            if (CameraActivity.curveMode.intValue() > 20 && CameraActivity.curveMode.intValue() < 80) {
                if (CameraActivity.curveMode.intValue() > 50
                        || CameraActivity.curveMode.equals(21)
                        || CameraActivity.curveMode.equals(22)
                        || CameraActivity.curveMode.equals(30)) {
                    inverseGain = DisplayUtils.strengthFactor(CameraActivity.curveStrength, CameraActivity.curveMode) + 1f;
                }
                int mode = CameraActivity.curveMode;
                switch (mode) {
                    case 30:
                        for (int i = 0; i < steps; i++) {
                            int idx = i * 2 + 1;
                            float red = DisplayUtils.curveMode30(redCurve[idx], inverseGain);
                            float green = DisplayUtils.curveMode30(greenCurve[idx], inverseGain);
                            float blue = DisplayUtils.curveMode30(blueCurve[idx], inverseGain);
                            // Clamping is per channel and is done before the value is written
                            // back, so a later channel never reads an out-of-range value.
                            if (red < 0f) red = 0f;
                            if (green < 0f) green = 0f;
                            if (blue < 0f) blue = 0f;
                            if (red > 1f) red = 1f;
                            if (green > 1f) green = 1f;
                            if (blue > 1f) blue = 1f;
                            redCurve[idx] = red;
                            greenCurve[idx] = green;
                            blueCurve[idx] = blue;
                        }
                        // After the channel loop, OX is the curve's output at blackLevel +
                        // blackCompensation, minus that input. OY is the output at whiteLevel +
                        // whiteCompensation + 1, minus 1, minus the same white sum. With the
                        // compensation set above, both sums are 0, so OX = f(0) and OY = f(1) - 1.
                        // A curve mapping 0 to 0.02 and 1 to 0.97 gives OX 0.02 and OY -0.03.
                        // Modes 30 and 55 use the function value directly, while most other modes
                        // pass it through normalize first.
                        CameraActivity.OX = DisplayUtils.curveMode30(CameraActivity.blackLevel
                                + CameraActivity.blackCompensation, inverseGain)
                                - (CameraActivity.blackLevel + CameraActivity.blackCompensation);
                        CameraActivity.OY = DisplayUtils.curveMode30(CameraActivity.whiteLevel
                                + CameraActivity.whiteCompensation + 1.0F, inverseGain) - 1.0F
                                - (CameraActivity.whiteLevel + CameraActivity.whiteCompensation);
                        break;
                    case 60:
                        for (int i = 0; i < steps; i++) {
                            int idx = i * 2 + 1;
                            float red = DisplayUtils.curveMode60(redCurve[idx], inverseGain);
                            float green = DisplayUtils.curveMode60(greenCurve[idx], inverseGain);
                            float blue = DisplayUtils.curveMode60(blueCurve[idx], inverseGain);
                            if (red < 0f) red = 0f;
                            if (green < 0f) green = 0f;
                            if (blue < 0f) blue = 0f;
                            if (red > 1f) red = 1f;
                            if (green > 1f) green = 1f;
                            if (blue > 1f) blue = 1f;
                            redCurve[idx] = red;
                            greenCurve[idx] = green;
                            blueCurve[idx] = blue;
                        }
                        CameraActivity.OX = DisplayUtils.normalize(DisplayUtils.curveMode60(CameraActivity.blackLevel
                                + CameraActivity.blackCompensation, inverseGain))
                                - (CameraActivity.blackLevel + CameraActivity.blackCompensation);
                        CameraActivity.OY = DisplayUtils.normalize(DisplayUtils.curveMode60(CameraActivity.whiteLevel
                                + CameraActivity.whiteCompensation + 1.0F, inverseGain)) - 1.0F
                                - (CameraActivity.whiteLevel + CameraActivity.whiteCompensation);
                        break;
                    case 69:
                        for (int i = 0; i < steps; i++) {
                            int idx = i * 2 + 1;
                            float red = DisplayUtils.curveMode69(redCurve[idx], inverseGain);
                            float green = DisplayUtils.curveMode69(greenCurve[idx], inverseGain);
                            float blue = DisplayUtils.curveMode69(blueCurve[idx], inverseGain);
                            if (red < 0f) red = 0f;
                            if (green < 0f) green = 0f;
                            if (blue < 0f) blue = 0f;
                            if (red > 1f) red = 1f;
                            if (green > 1f) green = 1f;
                            if (blue > 1f) blue = 1f;
                            redCurve[idx] = red;
                            greenCurve[idx] = green;
                            blueCurve[idx] = blue;
                        }
                        CameraActivity.OX = DisplayUtils.normalize(DisplayUtils.curveMode69(CameraActivity.blackLevel
                                + CameraActivity.blackCompensation, inverseGain))
                                - (CameraActivity.blackLevel + CameraActivity.blackCompensation);
                        CameraActivity.OY = DisplayUtils.normalize(DisplayUtils.curveMode69(CameraActivity.whiteLevel
                                + CameraActivity.whiteCompensation + 1.0F, inverseGain)) - 1.0F
                                - (CameraActivity.whiteLevel + CameraActivity.whiteCompensation);
                        break;
                    case 55:
                        for (int i = 0; i < steps; i++) {
                            int idx = i * 2 + 1;
                            float red = DisplayUtils.curveMode55(redCurve[idx], inverseGain);
                            float green = DisplayUtils.curveMode55(greenCurve[idx], inverseGain);
                            float blue = DisplayUtils.curveMode55(blueCurve[idx], inverseGain);
                            if (red < 0f) red = 0f;
                            if (green < 0f) green = 0f;
                            if (blue < 0f) blue = 0f;
                            if (red > 1f) red = 1f;
                            if (green > 1f) green = 1f;
                            if (blue > 1f) blue = 1f;
                            redCurve[idx] = red;
                            greenCurve[idx] = green;
                            blueCurve[idx] = blue;
                        }
                        CameraActivity.OX = DisplayUtils.curveMode55(CameraActivity.blackLevel
                                + CameraActivity.blackCompensation, inverseGain)
                                - (CameraActivity.blackLevel + CameraActivity.blackCompensation);
                        CameraActivity.OY = DisplayUtils.curveMode55(CameraActivity.whiteLevel
                                + CameraActivity.whiteCompensation + 1.0F, inverseGain) - 1.0F
                                - (CameraActivity.whiteLevel + CameraActivity.whiteCompensation);
                        break;
                    case 56: {
                        for (int i = 0; i < steps; i++) {
                            int idx = i * 2 + 1;
                            float source = redCurve[idx];
                            int power = (int) inverseGain;
                            float red = DisplayUtils.curveMode56(power, source);
                            float green = DisplayUtils.curveMode56(power, greenCurve[idx]);
                            float blue = DisplayUtils.curveMode56(power, blueCurve[idx]);
                            if (red < 0f) red = 0f;
                            if (green < 0f) green = 0f;
                            if (blue < 0f) blue = 0f;
                            if (red > 1f) red = 1f;
                            if (green > 1f) green = 1f;
                            if (blue > 1f) blue = 1f;
                            redCurve[idx] = red;
                            greenCurve[idx] = green;
                            blueCurve[idx] = blue;
                        }
                        float black = CameraActivity.blackLevel + CameraActivity.blackCompensation;
                        // The same truncation as in the loop: the power is inverseGain cut down to
                        // an int.
                        int power = (int) inverseGain;
                        CameraActivity.OX = DisplayUtils.normalize(DisplayUtils.curveMode56(power, black))
                                - (CameraActivity.blackLevel + CameraActivity.blackCompensation);
                        CameraActivity.OY = DisplayUtils.normalize(DisplayUtils.curveMode56(power,
                                CameraActivity.whiteLevel + CameraActivity.whiteCompensation + 1.0F)) - 1.0F
                                - (CameraActivity.whiteLevel + CameraActivity.whiteCompensation);
                        break;
                    }
                    case 62:
                        for (int i = 0; i < steps; i++) {
                            int idx = i * 2 + 1;
                            float red = DisplayUtils.curveMode62(redCurve[idx], inverseGain);
                            float green = DisplayUtils.curveMode62(greenCurve[idx], inverseGain);
                            float blue = DisplayUtils.curveMode62(blueCurve[idx], inverseGain);
                            if (red < 0f) red = 0f;
                            if (green < 0f) green = 0f;
                            if (blue < 0f) blue = 0f;
                            if (red > 1f) red = 1f;
                            if (green > 1f) green = 1f;
                            if (blue > 1f) blue = 1f;
                            redCurve[idx] = red;
                            greenCurve[idx] = green;
                            blueCurve[idx] = blue;
                        }
                        CameraActivity.OX = DisplayUtils.normalize(DisplayUtils.curveMode62(CameraActivity.blackLevel
                                + CameraActivity.blackCompensation, inverseGain))
                                - (CameraActivity.blackLevel + CameraActivity.blackCompensation);
                        CameraActivity.OY = DisplayUtils.normalize(DisplayUtils.curveMode62(CameraActivity.whiteLevel
                                + CameraActivity.whiteCompensation + 1.0F, inverseGain)) - 1.0F
                                - (CameraActivity.whiteLevel + CameraActivity.whiteCompensation);
                        break;
                    case 63:
                        for (int i = 0; i < steps; i++) {
                            int idx = i * 2 + 1;
                            float red = DisplayUtils.curveMode63(redCurve[idx], inverseGain);
                            float green = DisplayUtils.curveMode63(greenCurve[idx], inverseGain);
                            float blue = DisplayUtils.curveMode63(blueCurve[idx], inverseGain);
                            if (red < 0f) red = 0f;
                            if (green < 0f) green = 0f;
                            if (blue < 0f) blue = 0f;
                            if (red > 1f) red = 1f;
                            if (green > 1f) green = 1f;
                            if (blue > 1f) blue = 1f;
                            redCurve[idx] = red;
                            greenCurve[idx] = green;
                            blueCurve[idx] = blue;
                        }
                        CameraActivity.OX = DisplayUtils.normalize(DisplayUtils.curveMode63(CameraActivity.blackLevel
                                + CameraActivity.blackCompensation, inverseGain))
                                - (CameraActivity.blackLevel + CameraActivity.blackCompensation);
                        CameraActivity.OY = DisplayUtils.normalize(DisplayUtils.curveMode63(CameraActivity.whiteLevel
                                + CameraActivity.whiteCompensation + 1.0F, inverseGain)) - 1.0F
                                - (CameraActivity.whiteLevel + CameraActivity.whiteCompensation);
                        break;
                    case 21:
                        // Modes 21 and 22 set OX and OY to 0 rather than evaluating the curve.
                        CameraActivity.OX = 0.0F;
                        CameraActivity.OY = 0.0F;
                        for (int i = 0; i < steps; i++) {
                            int idx = i * 2 + 1;
                            float red = DisplayUtils.curveMode21(redCurve[idx], inverseGain);
                            float green = DisplayUtils.curveMode21(greenCurve[idx], inverseGain);
                            float blue = DisplayUtils.curveMode21(blueCurve[idx], inverseGain);
                            if (red < 0f) red = 0f;
                            if (green < 0f) green = 0f;
                            if (blue < 0f) blue = 0f;
                            if (red > 1f) red = 1f;
                            if (green > 1f) green = 1f;
                            if (blue > 1f) blue = 1f;
                            redCurve[idx] = red;
                            greenCurve[idx] = green;
                            blueCurve[idx] = blue;
                        }
                        break;
                    case 22:
                        CameraActivity.OX = 0.0F;
                        CameraActivity.OY = 0.0F;
                        for (int i = 0; i < steps; i++) {
                            int idx = i * 2 + 1;
                            float red = DisplayUtils.curveMode22(redCurve[idx], inverseGain);
                            float green = DisplayUtils.curveMode22(greenCurve[idx], inverseGain);
                            float blue = DisplayUtils.curveMode22(blueCurve[idx], inverseGain);
                            if (red < 0f) red = 0f;
                            if (green < 0f) green = 0f;
                            if (blue < 0f) blue = 0f;
                            if (red > 1f) red = 1f;
                            if (green > 1f) green = 1f;
                            if (blue > 1f) blue = 1f;
                            redCurve[idx] = red;
                            greenCurve[idx] = green;
                            blueCurve[idx] = blue;
                        }
                        break;
                    case 23:
                    case 24:
                    case 26: {
                        float t;
                        if (CameraActivity.curveMode.equals(24)) {
                            t = 0.95F;
                        } else if (CameraActivity.curveMode.equals(23)) {
                            t = 0.87F;
                        } else {
                            t = 1.0F;
                        }
                        for (int i = 0; i < steps; i++) {
                            int idx = i * 2 + 1;
                            float red = DisplayUtils.scaledCurve(redCurve[idx], t, 0.0F);
                            float green = DisplayUtils.scaledCurve(greenCurve[idx], t, 0.0F);
                            float blue = DisplayUtils.scaledCurve(blueCurve[idx], t, 0.0F);
                            if (red < 0f) red = 0f;
                            if (green < 0f) green = 0f;
                            if (blue < 0f) blue = 0f;
                            if (red > 1f) red = 1f;
                            if (green > 1f) green = 1f;
                            if (blue > 1f) blue = 1f;
                            redCurve[idx] = red;
                            greenCurve[idx] = green;
                            blueCurve[idx] = blue;
                        }
                        CameraActivity.OX = DisplayUtils.scaledCurve(CameraActivity.blackLevel
                                + CameraActivity.blackCompensation, t, 0.0F)
                                - (CameraActivity.blackLevel + CameraActivity.blackCompensation);
                        CameraActivity.OY = DisplayUtils.scaledCurve(CameraActivity.whiteLevel
                                + CameraActivity.whiteCompensation + 1.0F, t, 0.0F) - 1.0F
                                - (CameraActivity.whiteLevel + CameraActivity.whiteCompensation);
                        break;
                    }
                    case 51:
                        for (int i = 0; i < steps; i++) {
                            int idx = i * 2 + 1;
                            float red = DisplayUtils.curveMode51(redCurve[idx], inverseGain);
                            float green = DisplayUtils.curveMode51(greenCurve[idx], inverseGain);
                            float blue = DisplayUtils.curveMode51(blueCurve[idx], inverseGain);
                            if (red < 0f) red = 0f;
                            if (green < 0f) green = 0f;
                            if (blue < 0f) blue = 0f;
                            if (red > 1f) red = 1f;
                            if (green > 1f) green = 1f;
                            if (blue > 1f) blue = 1f;
                            redCurve[idx] = red;
                            greenCurve[idx] = green;
                            blueCurve[idx] = blue;
                        }
                        CameraActivity.OX = DisplayUtils.normalize(DisplayUtils.curveMode51(CameraActivity.blackLevel
                                + CameraActivity.blackCompensation, inverseGain))
                                - (CameraActivity.blackLevel + CameraActivity.blackCompensation);
                        CameraActivity.OY = DisplayUtils.normalize(DisplayUtils.curveMode51(CameraActivity.whiteLevel
                                + CameraActivity.whiteCompensation + 1.0F, inverseGain)) - 1.0F
                                - (CameraActivity.whiteLevel + CameraActivity.whiteCompensation);
                        break;
                    case 52:
                        for (int i = 0; i < steps; i++) {
                            int idx = i * 2 + 1;
                            float red = DisplayUtils.curveMode52(redCurve[idx], inverseGain);
                            float green = DisplayUtils.curveMode52(greenCurve[idx], inverseGain);
                            float blue = DisplayUtils.curveMode52(blueCurve[idx], inverseGain);
                            if (red < 0f) red = 0f;
                            if (green < 0f) green = 0f;
                            if (blue < 0f) blue = 0f;
                            if (red > 1f) red = 1f;
                            if (green > 1f) green = 1f;
                            if (blue > 1f) blue = 1f;
                            redCurve[idx] = red;
                            greenCurve[idx] = green;
                            blueCurve[idx] = blue;
                        }
                        CameraActivity.OX = DisplayUtils.normalize(DisplayUtils.curveMode52(CameraActivity.blackLevel
                                + CameraActivity.blackCompensation, inverseGain))
                                - (CameraActivity.blackLevel + CameraActivity.blackCompensation);
                        CameraActivity.OY = DisplayUtils.normalize(DisplayUtils.curveMode52(CameraActivity.whiteLevel
                                + CameraActivity.whiteCompensation + 1.0F, inverseGain)) - 1.0F
                                - (CameraActivity.whiteLevel + CameraActivity.whiteCompensation);
                        break;
                    case 53:
                        for (int i = 0; i < steps; i++) {
                            int idx = i * 2 + 1;
                            float red = DisplayUtils.curveMode53(redCurve[idx], inverseGain);
                            float green = DisplayUtils.curveMode53(greenCurve[idx], inverseGain);
                            float blue = DisplayUtils.curveMode53(blueCurve[idx], inverseGain);
                            if (red < 0f) red = 0f;
                            if (green < 0f) green = 0f;
                            if (blue < 0f) blue = 0f;
                            if (red > 1f) red = 1f;
                            if (green > 1f) green = 1f;
                            if (blue > 1f) blue = 1f;
                            redCurve[idx] = red;
                            greenCurve[idx] = green;
                            blueCurve[idx] = blue;
                        }
                        CameraActivity.OX = DisplayUtils.normalize(DisplayUtils.curveMode53(CameraActivity.blackLevel
                                + CameraActivity.blackCompensation, inverseGain))
                                - (CameraActivity.blackLevel + CameraActivity.blackCompensation);
                        CameraActivity.OY = DisplayUtils.normalize(DisplayUtils.curveMode53(CameraActivity.whiteLevel
                                + CameraActivity.whiteCompensation + 1.0F, inverseGain)) - 1.0F
                                - (CameraActivity.whiteLevel + CameraActivity.whiteCompensation);
                        break;
                    case 65:
                        for (int i = 0; i < steps; i++) {
                            int idx = i * 2 + 1;
                            float red = DisplayUtils.curveMode65(redCurve[idx], inverseGain);
                            float green = DisplayUtils.curveMode65(greenCurve[idx], inverseGain);
                            float blue = DisplayUtils.curveMode65(blueCurve[idx], inverseGain);
                            if (red < 0f) red = 0f;
                            if (green < 0f) green = 0f;
                            if (blue < 0f) blue = 0f;
                            if (red > 1f) red = 1f;
                            if (green > 1f) green = 1f;
                            if (blue > 1f) blue = 1f;
                            redCurve[idx] = red;
                            greenCurve[idx] = green;
                            blueCurve[idx] = blue;
                        }
                        CameraActivity.OX = DisplayUtils.normalize(DisplayUtils.curveMode65(CameraActivity.blackLevel
                                + CameraActivity.blackCompensation, inverseGain))
                                - (CameraActivity.blackLevel + CameraActivity.blackCompensation);
                        CameraActivity.OY = DisplayUtils.normalize(DisplayUtils.curveMode65(CameraActivity.whiteLevel
                                + CameraActivity.whiteCompensation + 1.0F, inverseGain)) - 1.0F
                                - (CameraActivity.whiteLevel + CameraActivity.whiteCompensation);
                        break;
                    case 66:
                        for (int i = 0; i < steps; i++) {
                            int idx = i * 2 + 1;
                            float red = DisplayUtils.curveMode66(redCurve[idx], inverseGain);
                            float green = DisplayUtils.curveMode66(greenCurve[idx], inverseGain);
                            float blue = DisplayUtils.curveMode66(blueCurve[idx], inverseGain);
                            if (red < 0f) red = 0f;
                            if (green < 0f) green = 0f;
                            if (blue < 0f) blue = 0f;
                            if (red > 1f) red = 1f;
                            if (green > 1f) green = 1f;
                            if (blue > 1f) blue = 1f;
                            redCurve[idx] = red;
                            greenCurve[idx] = green;
                            blueCurve[idx] = blue;
                        }
                        CameraActivity.OX = DisplayUtils.normalize(DisplayUtils.curveMode66(CameraActivity.blackLevel
                                + CameraActivity.blackCompensation, inverseGain))
                                - (CameraActivity.blackLevel + CameraActivity.blackCompensation);
                        CameraActivity.OY = DisplayUtils.normalize(DisplayUtils.curveMode66(CameraActivity.whiteLevel
                                + CameraActivity.whiteCompensation + 1.0F, inverseGain)) - 1.0F
                                - (CameraActivity.whiteLevel + CameraActivity.whiteCompensation);
                        break;
                    case 67:
                        for (int i = 0; i < steps; i++) {
                            int idx = i * 2 + 1;
                            float red = DisplayUtils.curveMode67(redCurve[idx], inverseGain);
                            float green = DisplayUtils.curveMode67(greenCurve[idx], inverseGain);
                            float blue = DisplayUtils.curveMode67(blueCurve[idx], inverseGain);
                            if (red < 0f) red = 0f;
                            if (green < 0f) green = 0f;
                            if (blue < 0f) blue = 0f;
                            if (red > 1f) red = 1f;
                            if (green > 1f) green = 1f;
                            if (blue > 1f) blue = 1f;
                            redCurve[idx] = red;
                            greenCurve[idx] = green;
                            blueCurve[idx] = blue;
                        }
                        CameraActivity.OX = DisplayUtils.normalize(DisplayUtils.curveMode67(CameraActivity.blackLevel
                                + CameraActivity.blackCompensation, inverseGain))
                                - (CameraActivity.blackLevel + CameraActivity.blackCompensation);
                        CameraActivity.OY = DisplayUtils.normalize(DisplayUtils.curveMode67(CameraActivity.whiteLevel
                                + CameraActivity.whiteCompensation + 1.0F, inverseGain)) - 1.0F
                                - (CameraActivity.whiteLevel + CameraActivity.whiteCompensation);
                        break;
                    case 71:
                        for (int i = 0; i < steps; i++) {
                            int idx = i * 2 + 1;
                            float red = DisplayUtils.curveMode71(redCurve[idx], inverseGain);
                            float green = DisplayUtils.curveMode71(greenCurve[idx], inverseGain);
                            float blue = DisplayUtils.curveMode71(blueCurve[idx], inverseGain);
                            if (red < 0f) red = 0f;
                            if (green < 0f) green = 0f;
                            if (blue < 0f) blue = 0f;
                            if (red > 1f) red = 1f;
                            if (green > 1f) green = 1f;
                            if (blue > 1f) blue = 1f;
                            redCurve[idx] = red;
                            greenCurve[idx] = green;
                            blueCurve[idx] = blue;
                        }
                        CameraActivity.OX = DisplayUtils.normalize(DisplayUtils.curveMode71(CameraActivity.blackLevel
                                + CameraActivity.blackCompensation, inverseGain))
                                - (CameraActivity.blackLevel + CameraActivity.blackCompensation);
                        CameraActivity.OY = DisplayUtils.normalize(DisplayUtils.curveMode71(CameraActivity.whiteLevel
                                + CameraActivity.whiteCompensation + 1.0F, inverseGain)) - 1.0F
                                - (CameraActivity.whiteLevel + CameraActivity.whiteCompensation);
                        break;
                    case 72:
                        for (int i = 0; i < steps; i++) {
                            int idx = i * 2 + 1;
                            float red = DisplayUtils.curveMode72(redCurve[idx], inverseGain);
                            float green = DisplayUtils.curveMode72(greenCurve[idx], inverseGain);
                            float blue = DisplayUtils.curveMode72(blueCurve[idx], inverseGain);
                            if (red < 0f) red = 0f;
                            if (green < 0f) green = 0f;
                            if (blue < 0f) blue = 0f;
                            if (red > 1f) red = 1f;
                            if (green > 1f) green = 1f;
                            if (blue > 1f) blue = 1f;
                            redCurve[idx] = red;
                            greenCurve[idx] = green;
                            blueCurve[idx] = blue;
                        }
                        CameraActivity.OX = DisplayUtils.normalize(DisplayUtils.curveMode72(CameraActivity.blackLevel
                                + CameraActivity.blackCompensation, inverseGain))
                                - (CameraActivity.blackLevel + CameraActivity.blackCompensation);
                        CameraActivity.OY = DisplayUtils.normalize(DisplayUtils.curveMode72(CameraActivity.whiteLevel
                                + CameraActivity.whiteCompensation + 1.0F, inverseGain)) - 1.0F
                                - (CameraActivity.whiteLevel + CameraActivity.whiteCompensation);
                        break;
                    case 73:
                        for (int i = 0; i < steps; i++) {
                            int idx = i * 2 + 1;
                            float red = DisplayUtils.curveMode73(redCurve[idx], inverseGain);
                            float green = DisplayUtils.curveMode73(greenCurve[idx], inverseGain);
                            float blue = DisplayUtils.curveMode73(blueCurve[idx], inverseGain);
                            if (red < 0f) red = 0f;
                            if (green < 0f) green = 0f;
                            if (blue < 0f) blue = 0f;
                            if (red > 1f) red = 1f;
                            if (green > 1f) green = 1f;
                            if (blue > 1f) blue = 1f;
                            redCurve[idx] = red;
                            greenCurve[idx] = green;
                            blueCurve[idx] = blue;
                        }
                        CameraActivity.OX = DisplayUtils.normalize(DisplayUtils.curveMode73(CameraActivity.blackLevel
                                + CameraActivity.blackCompensation, inverseGain))
                                - (CameraActivity.blackLevel + CameraActivity.blackCompensation);
                        CameraActivity.OY = DisplayUtils.normalize(DisplayUtils.curveMode73(CameraActivity.whiteLevel
                                + CameraActivity.whiteCompensation + 1.0F, inverseGain)) - 1.0F
                                - (CameraActivity.whiteLevel + CameraActivity.whiteCompensation);
                        break;
                    case 74:
                        for (int i = 0; i < steps; i++) {
                            int idx = i * 2 + 1;
                            float red = DisplayUtils.curveMode74(redCurve[idx], inverseGain);
                            float green = DisplayUtils.curveMode74(greenCurve[idx], inverseGain);
                            float blue = DisplayUtils.curveMode74(blueCurve[idx], inverseGain);
                            if (red < 0f) red = 0f;
                            if (green < 0f) green = 0f;
                            if (blue < 0f) blue = 0f;
                            if (red > 1f) red = 1f;
                            if (green > 1f) green = 1f;
                            if (blue > 1f) blue = 1f;
                            redCurve[idx] = red;
                            greenCurve[idx] = green;
                            blueCurve[idx] = blue;
                        }
                        CameraActivity.OX = DisplayUtils.normalize(DisplayUtils.curveMode74(CameraActivity.blackLevel
                                + CameraActivity.blackCompensation, inverseGain))
                                - (CameraActivity.blackLevel + CameraActivity.blackCompensation);
                        CameraActivity.OY = DisplayUtils.normalize(DisplayUtils.curveMode74(CameraActivity.whiteLevel
                                + CameraActivity.whiteCompensation + 1.0F, inverseGain)) - 1.0F
                                - (CameraActivity.whiteLevel + CameraActivity.whiteCompensation);
                        break;
                    default:
                        break;
                }
            } else {
                for (int i = 0; i < steps; i++) {
                    int idx = i * 2 + 1;
                    float red = DisplayUtils.customCurve(redCurve[idx], CameraActivity.customLift, CameraActivity.customShadows,
                            CameraActivity.customMidtones, CameraActivity.customHighlights,
                            CameraActivity.customGainRed, CameraActivity.customContrast,
                            CameraActivity.customPivot, CameraActivity.customToe,
                            CameraActivity.customShoulder, CameraActivity.customGamma);
                    float green = DisplayUtils.customCurve(greenCurve[idx], CameraActivity.customLift, CameraActivity.customShadows,
                            CameraActivity.customMidtones, CameraActivity.customHighlights,
                            CameraActivity.customGainGreen, CameraActivity.customContrast,
                            CameraActivity.customPivot, CameraActivity.customToe,
                            CameraActivity.customShoulder, CameraActivity.customGamma);
                    float blue = DisplayUtils.customCurve(blueCurve[idx], CameraActivity.customLift, CameraActivity.customShadows,
                            CameraActivity.customMidtones, CameraActivity.customHighlights,
                            CameraActivity.customGainBlue, CameraActivity.customContrast,
                            CameraActivity.customPivot, CameraActivity.customToe,
                            CameraActivity.customShoulder, CameraActivity.customGamma);
                    if (red < 0f) red = 0f;
                    if (green < 0f) green = 0f;
                    if (blue < 0f) blue = 0f;
                    if (red > 1f) red = 1f;
                    if (green > 1f) green = 1f;
                    if (blue > 1f) blue = 1f;
                    redCurve[idx] = red;
                    greenCurve[idx] = green;
                    blueCurve[idx] = blue;
                }
                // Both values use customGainRed, so the green and blue gains do not enter them.
                CameraActivity.OX = DisplayUtils.customCurve(CameraActivity.blackLevel
                        + CameraActivity.blackCompensation, CameraActivity.customLift,
                        CameraActivity.customShadows, CameraActivity.customMidtones,
                        CameraActivity.customHighlights, CameraActivity.customGainRed,
                        CameraActivity.customContrast, CameraActivity.customPivot,
                        CameraActivity.customToe, CameraActivity.customShoulder,
                        CameraActivity.customGamma)
                        - (CameraActivity.blackLevel + CameraActivity.blackCompensation);
                CameraActivity.OY = DisplayUtils.customCurve(CameraActivity.whiteLevel
                        + CameraActivity.whiteCompensation + 1.0F, CameraActivity.customLift,
                        CameraActivity.customShadows, CameraActivity.customMidtones,
                        CameraActivity.customHighlights, CameraActivity.customGainRed,
                        CameraActivity.customContrast, CameraActivity.customPivot,
                        CameraActivity.customToe, CameraActivity.customShoulder,
                        CameraActivity.customGamma) - 1.0F
                        - (CameraActivity.whiteLevel + CameraActivity.whiteCompensation);
            }
            // Scaling happens before packing, so curveScale changes the packed differences. Mode 1
            // never applies it.
            DisplayUtils.scaleCurve(redCurve, curveScale);
            DisplayUtils.scaleCurve(greenCurve, curveScale);
            DisplayUtils.scaleCurve(blueCurve, curveScale);
            for (int i = 0; i < steps; i++) {
                int p4 = i * 4;
                int xIdx = i * 2;
                int yIdx = xIdx + 1;
                // For example, a red sample at x 0.5 mapped to 0.56 packs as 0.06, and a value
                // below the diagonal packs as a negative number.
                packed[p4] = redCurve[yIdx] - redCurve[xIdx];
                packed[p4 + 1] = greenCurve[yIdx] - greenCurve[xIdx];
                packed[p4 + 2] = blueCurve[yIdx] - blueCurve[xIdx];
                // The fourth float of each group is always 0.
                packed[p4 + 3] = 0.0F;
            }
            return packed;
        }

        // The single-curve modes below all follow one pattern. With fixedVal, they map that one
        // value without normalize, set only curve[0] and return early. The rest of the array stays
        // 0 and whiteLevel and blackLevel are not touched. Otherwise they fill steps (x, y) pairs
        // from the snapped xs and ys.
        if (modeId == 21) {
            if (fixedVal != null) {
                curve[0] = DisplayUtils.curveMode21(fixedVal, inverseGain);
                return curve;
            }
            for (int i = 0; i < steps; i++) {
                int idx = i * 2;
                curve[idx] = DisplayUtils.clamp(xs[i], 0f, 1f);
                // Clamping and normalize apply to every point, and only y goes through the tone
                // function.
                curve[idx + 1] = DisplayUtils.normalize(DisplayUtils.curveMode21(DisplayUtils.clamp(ys[i], 0f, 1f), inverseGain));
            }
            // curve[pairCount - 1] is the last y and curve[1] is the first. whiteLevel is stored
            // relative to 1, so a last point that clampUnit returns as 1 gives a whiteLevel of 0.
            // Later mode 2 calls read both values when computing OX and OY.
            CameraActivity.whiteLevel = clampUnit(curve[pairCount - 1]) - 1f;
            CameraActivity.blackLevel = clampUnitValue(curve[1]);
            return curve;
        }
        if (modeId == 22) {
            if (fixedVal != null) {
                curve[0] = DisplayUtils.curveMode22(fixedVal, inverseGain);
                return curve;
            }
            for (int i = 0; i < steps; i++) {
                int idx = i * 2;
                curve[idx] = DisplayUtils.clamp(xs[i], 0f, 1f);
                curve[idx + 1] = DisplayUtils.normalize(DisplayUtils.curveMode22(DisplayUtils.clamp(ys[i], 0f, 1f), inverseGain));
            }
            CameraActivity.whiteLevel = clampUnit(curve[pairCount - 1]) - 1f;
            CameraActivity.blackLevel = clampUnitValue(curve[1]);
            return curve;
        }
        // previousY seeds the chained modes 23 to 26 with -1.
        float previousY = -1.0F;
        // Modes 23 to 26 go to the scaledCurve path at the end, and mode 25 gets the same factor
        // as mode 26.
        if (modeId != 24 && (modeId != 25 && modeId != 23 && modeId != 26)) {
            if (modeId == 27) {
                if (fixedVal != null) {
                    // This mode 27 reads warmth, tint and balance, whereas mode 27 inside mode 1
                    // uses fixed numbers.
                    curve[0] = DisplayUtils.curveMode27(fixedVal, DisplayUtils.warmthFactor(CameraActivity.warmthLevel, 27),
                            DisplayUtils.tintFactor(CameraActivity.tintLevel),
                            DisplayUtils.balanceFactor(CameraActivity.balanceLevel), -1f);
                    return curve;
                }
                for (int i = 0; i < steps; i++) {
                    int idx = i * 2;
                    curve[idx] = DisplayUtils.clamp(xs[i], 0f, 1f);
                    curve[idx + 1] = DisplayUtils.normalize(DisplayUtils.curveMode27(DisplayUtils.clamp(ys[i], 0f, 1f),
                            DisplayUtils.warmthFactor(CameraActivity.warmthLevel, 27),
                            DisplayUtils.tintFactor(CameraActivity.tintLevel),
                            DisplayUtils.balanceFactor(CameraActivity.balanceLevel), -1f));
                }
                CameraActivity.whiteLevel = clampUnit(curve[pairCount - 1]) - 1f;
                CameraActivity.blackLevel = clampUnitValue(curve[1]);
                return curve;
            }
            if (modeId == 30) {
                if (fixedVal != null) {
                    curve[0] = DisplayUtils.curveMode30(fixedVal, inverseGain);
                    return curve;
                }
                for (int i = 0; i < steps; i++) {
                    int idx = i * 2;
                    curve[idx] = DisplayUtils.clamp(xs[i], 0f, 1f);
                    curve[idx + 1] = DisplayUtils.normalize(DisplayUtils.curveMode30(DisplayUtils.clamp(ys[i], 0f, 1f), inverseGain));
                }
                CameraActivity.whiteLevel = clampUnit(curve[pairCount - 1]) - 1f;
                CameraActivity.blackLevel = clampUnitValue(curve[1]);
                return curve;
            }
            if (modeId == 51) {
                if (fixedVal != null) {
                    curve[0] = DisplayUtils.curveMode51(fixedVal, inverseGain);
                    return curve;
                }
                for (int i = 0; i < steps; i++) {
                    int idx = i * 2;
                    curve[idx] = DisplayUtils.clamp(xs[i], 0f, 1f);
                    curve[idx + 1] = DisplayUtils.normalize(DisplayUtils.curveMode51(DisplayUtils.clamp(ys[i], 0f, 1f), inverseGain));
                }
                CameraActivity.whiteLevel = clampUnit(curve[pairCount - 1]) - 1f;
                CameraActivity.blackLevel = clampUnitValue(curve[1]);
                return curve;
            }
            if (modeId == 52) {
                if (fixedVal != null) {
                    curve[0] = DisplayUtils.curveMode52(fixedVal, inverseGain);
                    return curve;
                }
                for (int i = 0; i < steps; i++) {
                    int idx = i * 2;
                    curve[idx] = DisplayUtils.clamp(xs[i], 0f, 1f);
                    curve[idx + 1] = DisplayUtils.normalize(DisplayUtils.curveMode52(DisplayUtils.clamp(ys[i], 0f, 1f), inverseGain));
                }
                CameraActivity.whiteLevel = clampUnit(curve[pairCount - 1]) - 1f;
                CameraActivity.blackLevel = clampUnitValue(curve[1]);
                return curve;
            }
            if (modeId == 53) {
                if (fixedVal != null) {
                    curve[0] = DisplayUtils.curveMode53(fixedVal, inverseGain);
                    return curve;
                }
                for (int i = 0; i < steps; i++) {
                    int idx = i * 2;
                    curve[idx] = DisplayUtils.clamp(xs[i], 0f, 1f);
                    curve[idx + 1] = DisplayUtils.normalize(DisplayUtils.curveMode53(DisplayUtils.clamp(ys[i], 0f, 1f), inverseGain));
                }
                CameraActivity.whiteLevel = clampUnit(curve[pairCount - 1]) - 1f;
                CameraActivity.blackLevel = clampUnitValue(curve[1]);
                return curve;
            }
            if (modeId == 55) {
                if (fixedVal != null) {
                    curve[0] = DisplayUtils.curveMode55(fixedVal, inverseGain);
                    return curve;
                }
                for (int i = 0; i < steps; i++) {
                    int idx = i * 2;
                    curve[idx] = DisplayUtils.clamp(xs[i], 0f, 1f);
                    curve[idx + 1] = DisplayUtils.normalize(DisplayUtils.curveMode55(DisplayUtils.clamp(ys[i], 0f, 1f), inverseGain));
                }
                CameraActivity.whiteLevel = clampUnit(curve[pairCount - 1]) - 1f;
                CameraActivity.blackLevel = clampUnitValue(curve[1]);
                return curve;
            }
            if (modeId == 56) {
                if (fixedVal != null) {
                    // Same truncation as in mode 1: the power passed to curveMode56 is inverseGain
                    // cut down to an int.
                    curve[0] = DisplayUtils.curveMode56((int) inverseGain, fixedVal);
                    return curve;
                }
                for (int i = 0; i < steps; i++) {
                    int idx = i * 2;
                    curve[idx] = DisplayUtils.clamp(xs[i], 0f, 1f);
                    curve[idx + 1] = DisplayUtils.normalize(DisplayUtils.curveMode56((int) inverseGain, DisplayUtils.clamp(ys[i], 0f, 1f)));
                }
                CameraActivity.whiteLevel = clampUnit(curve[pairCount - 1]) - 1f;
                CameraActivity.blackLevel = clampUnitValue(curve[1]);
                return curve;
            }
            if (modeId == 60) {
                if (fixedVal != null) {
                    curve[0] = DisplayUtils.curveMode60(fixedVal, inverseGain);
                    return curve;
                }
                for (int i = 0; i < steps; i++) {
                    int idx = i * 2;
                    curve[idx] = DisplayUtils.clamp(xs[i], 0f, 1f);
                    curve[idx + 1] = DisplayUtils.normalize(DisplayUtils.curveMode60(DisplayUtils.clamp(ys[i], 0f, 1f), inverseGain));
                }
                CameraActivity.whiteLevel = clampUnit(curve[pairCount - 1]) - 1f;
                CameraActivity.blackLevel = clampUnitValue(curve[1]);
                return curve;
            }
            if (modeId == 62) {
                if (fixedVal != null) {
                    curve[0] = DisplayUtils.curveMode62(fixedVal, inverseGain);
                    return curve;
                }
                for (int i = 0; i < steps; i++) {
                    int idx = i * 2;
                    curve[idx] = DisplayUtils.clamp(xs[i], 0f, 1f);
                    curve[idx + 1] = DisplayUtils.normalize(DisplayUtils.curveMode62(DisplayUtils.clamp(ys[i], 0f, 1f), inverseGain));
                }
                CameraActivity.whiteLevel = clampUnit(curve[pairCount - 1]) - 1f;
                CameraActivity.blackLevel = clampUnitValue(curve[1]);
                return curve;
            }
            if (modeId == 63) {
                if (fixedVal != null) {
                    curve[0] = DisplayUtils.curveMode63(fixedVal, inverseGain);
                    return curve;
                }
                for (int i = 0; i < steps; i++) {
                    int idx = i * 2;
                    curve[idx] = DisplayUtils.clamp(xs[i], 0f, 1f);
                    curve[idx + 1] = DisplayUtils.normalize(DisplayUtils.curveMode63(DisplayUtils.clamp(ys[i], 0f, 1f), inverseGain));
                }
                CameraActivity.whiteLevel = clampUnit(curve[pairCount - 1]) - 1f;
                CameraActivity.blackLevel = clampUnitValue(curve[1]);
                return curve;
            }
            if (modeId == 65) {
                if (fixedVal != null) {
                    curve[0] = DisplayUtils.curveMode65(fixedVal, inverseGain);
                    return curve;
                }
                for (int i = 0; i < steps; i++) {
                    int idx = i * 2;
                    curve[idx] = DisplayUtils.clamp(xs[i], 0f, 1f);
                    curve[idx + 1] = DisplayUtils.normalize(DisplayUtils.curveMode65(DisplayUtils.clamp(ys[i], 0f, 1f), inverseGain));
                }
                CameraActivity.whiteLevel = clampUnit(curve[pairCount - 1]) - 1f;
                CameraActivity.blackLevel = clampUnitValue(curve[1]);
                return curve;
            }
            if (modeId == 66) {
                if (fixedVal != null) {
                    curve[0] = DisplayUtils.curveMode66(fixedVal, inverseGain);
                    return curve;
                }
                for (int i = 0; i < steps; i++) {
                    int idx = i * 2;
                    curve[idx] = DisplayUtils.clamp(xs[i], 0f, 1f);
                    curve[idx + 1] = DisplayUtils.normalize(DisplayUtils.curveMode66(DisplayUtils.clamp(ys[i], 0f, 1f), inverseGain));
                }
                CameraActivity.whiteLevel = clampUnit(curve[pairCount - 1]) - 1f;
                CameraActivity.blackLevel = clampUnitValue(curve[1]);
                return curve;
            }
            if (modeId == 67) {
                if (fixedVal != null) {
                    curve[0] = DisplayUtils.curveMode67(fixedVal, inverseGain);
                    return curve;
                }
                for (int i = 0; i < steps; i++) {
                    int idx = i * 2;
                    curve[idx] = DisplayUtils.clamp(xs[i], 0f, 1f);
                    curve[idx + 1] = DisplayUtils.normalize(DisplayUtils.curveMode67(DisplayUtils.clamp(ys[i], 0f, 1f), inverseGain));
                }
                CameraActivity.whiteLevel = clampUnit(curve[pairCount - 1]) - 1f;
                CameraActivity.blackLevel = clampUnitValue(curve[1]);
                return curve;
            }
            if (modeId == 69) {
                if (fixedVal != null) {
                    curve[0] = DisplayUtils.curveMode69(fixedVal, inverseGain);
                    return curve;
                }
                for (int i = 0; i < steps; i++) {
                    int idx = i * 2;
                    curve[idx] = DisplayUtils.clamp(xs[i], 0f, 1f);
                    curve[idx + 1] = DisplayUtils.normalize(DisplayUtils.curveMode69(DisplayUtils.clamp(ys[i], 0f, 1f), inverseGain));
                }
                CameraActivity.whiteLevel = clampUnit(curve[pairCount - 1]) - 1f;
                CameraActivity.blackLevel = clampUnitValue(curve[1]);
                return curve;
            }
            if (modeId == 71) {
                if (fixedVal != null) {
                    curve[0] = DisplayUtils.curveMode71(fixedVal, inverseGain);
                    return curve;
                }
                for (int i = 0; i < steps; i++) {
                    int idx = i * 2;
                    curve[idx] = DisplayUtils.clamp(xs[i], 0f, 1f);
                    curve[idx + 1] = DisplayUtils.normalize(DisplayUtils.curveMode71(DisplayUtils.clamp(ys[i], 0f, 1f), inverseGain));
                }
                CameraActivity.whiteLevel = clampUnit(curve[pairCount - 1]) - 1f;
                CameraActivity.blackLevel = clampUnitValue(curve[1]);
                return curve;
            }
            if (modeId == 72) {
                if (fixedVal != null) {
                    curve[0] = DisplayUtils.curveMode72(fixedVal, inverseGain);
                    return curve;
                }
                for (int i = 0; i < steps; i++) {
                    int idx = i * 2;
                    curve[idx] = DisplayUtils.clamp(xs[i], 0f, 1f);
                    curve[idx + 1] = DisplayUtils.normalize(DisplayUtils.curveMode72(DisplayUtils.clamp(ys[i], 0f, 1f), inverseGain));
                }
                CameraActivity.whiteLevel = clampUnit(curve[pairCount - 1]) - 1f;
                CameraActivity.blackLevel = clampUnitValue(curve[1]);
                return curve;
            }
            if (modeId == 73) {
                if (fixedVal != null) {
                    curve[0] = DisplayUtils.curveMode73(fixedVal, inverseGain);
                    return curve;
                }
                for (int i = 0; i < steps; i++) {
                    int idx = i * 2;
                    curve[idx] = DisplayUtils.clamp(xs[i], 0f, 1f);
                    curve[idx + 1] = DisplayUtils.normalize(DisplayUtils.curveMode73(DisplayUtils.clamp(ys[i], 0f, 1f), inverseGain));
                }
                CameraActivity.whiteLevel = clampUnit(curve[pairCount - 1]) - 1f;
                CameraActivity.blackLevel = clampUnitValue(curve[1]);
                return curve;
            }
            if (modeId == 74) {
                if (fixedVal != null) {
                    curve[0] = DisplayUtils.curveMode74(fixedVal, inverseGain);
                    return curve;
                }
                for (int i = 0; i < steps; i++) {
                    int idx = i * 2;
                    curve[idx] = DisplayUtils.clamp(xs[i], 0f, 1f);
                    curve[idx + 1] = DisplayUtils.normalize(DisplayUtils.curveMode74(DisplayUtils.clamp(ys[i], 0f, 1f), inverseGain));
                }
                CameraActivity.whiteLevel = clampUnit(curve[pairCount - 1]) - 1f;
                CameraActivity.blackLevel = clampUnitValue(curve[1]);
                return curve;
            }
            // Preset curves are built elsewhere
            if (modeId > 1000) {
                if (modeId == 1027) {
                    return DisplayUtils.buildPresetCurve(
                            CameraActivity.curveSource,
                            CameraActivity.curveMode,
                            CameraActivity.presetCurveStrength,
                            CameraActivity.curveStrength,
                            CameraActivity.pictureProfile,
                            modeId, steps, nPoints,
                            CameraBridge.lookupPresetIndex(CameraActivity.presetId),
                            CameraBridge.lookupPresetValue(CameraActivity.presetId),
                            CameraActivity.presetIntensity, CameraActivity.presetShadows,
                            CameraActivity.presetHighlights, CameraActivity.presetSaturation,
                            CameraBridge.levelOneEnabled, CameraBridge.levelOneProgress,
                            CameraBridge.levelTwoEnabled, CameraBridge.cachedSelection,
                            1f, 0f, 0.5f,
                            DisplayUtils.warmthFactor(CameraActivity.warmthLevel, 27),
                            DisplayUtils.tintFactor(CameraActivity.tintLevel),
                            DisplayUtils.balanceFactor(CameraActivity.balanceLevel));
                }
                // Ids 1003 to 1005 and 1100 to 1500 go to the last call, which passes the user's
                // toneStrength, toneOffset and toneMidpoint. Every other id above 1000 passes the
                // fixed 1, 0 and 0.5 instead.
                if (modeId != 1003 && modeId != 1004 && modeId != 1005 && (modeId < 1100 || modeId > 1500)) {
                    return DisplayUtils.buildPresetCurve(
                            CameraActivity.curveSource,
                            CameraActivity.curveMode,
                            CameraActivity.presetCurveStrength,
                            CameraActivity.curveStrength,
                            CameraActivity.pictureProfile,
                            modeId, steps, nPoints,
                            CameraBridge.lookupPresetIndex(CameraActivity.presetId),
                            CameraBridge.lookupPresetValue(CameraActivity.presetId),
                            CameraActivity.presetIntensity, CameraActivity.presetShadows,
                            CameraActivity.presetHighlights, CameraActivity.presetSaturation,
                            CameraBridge.levelOneEnabled, CameraBridge.levelOneProgress,
                            CameraBridge.levelTwoEnabled, CameraBridge.cachedSelection,
                            1f, 0f, 0.5f, 10f, 1f, 1f);
                }
                // Only this call passes toneStrength, toneOffset and toneMidpoint; the other two
                // calls pass the constants 1, 0 and 0.5.
                return DisplayUtils.buildPresetCurve(
                        CameraActivity.curveSource,
                        CameraActivity.curveMode,
                        CameraActivity.presetCurveStrength,
                        CameraActivity.curveStrength,
                        CameraActivity.pictureProfile,
                        modeId, steps, nPoints,
                        CameraBridge.lookupPresetIndex(CameraActivity.presetId),
                        CameraBridge.lookupPresetValue(CameraActivity.presetId),
                        CameraActivity.presetIntensity, CameraActivity.presetShadows,
                        CameraActivity.presetHighlights, CameraActivity.presetSaturation,
                        CameraBridge.levelOneEnabled, CameraBridge.levelOneProgress,
                        CameraBridge.levelTwoEnabled, CameraBridge.cachedSelection,
                        CameraActivity.toneStrength, CameraActivity.toneOffset, CameraActivity.toneMidpoint,
                        10f, 1f, 1f);
            }
            // Every id not matched above reaches the parametric curve, including 0, 3 to 20,
            // negative ids and ids up to 1000 without a case. A single fixedVal is given -1 as its
            // previous output.
            if (fixedVal != null) {
                curve[0] = DisplayUtils.parametricCurve(fixedVal, -1f,
                        CameraActivity.toneBlack, CameraActivity.toneShadows,
                        CameraActivity.toneShadowWidth, CameraActivity.toneStrength, yCap,
                        CameraActivity.toneHighlights, CameraActivity.toneHighlightWidth,
                        CameraActivity.toneOffset, CameraActivity.toneWhite, CameraActivity.toneMidpoint);
                return curve;
            }
            // Each point is computed from the previous output value
            float lastY = -1f;
            for (int i = 0; i < steps; i++) {
                int idx = i * 2;
                curve[idx] = DisplayUtils.clamp(xs[i], 0f, 1f);
                float y = DisplayUtils.clamp(ys[i], 0f, 1f);
                lastY = DisplayUtils.normalize(DisplayUtils.parametricCurve(y, lastY,
                        CameraActivity.toneBlack, CameraActivity.toneShadows,
                        CameraActivity.toneShadowWidth, CameraActivity.toneStrength, yCap,
                        CameraActivity.toneHighlights, CameraActivity.toneHighlightWidth,
                        CameraActivity.toneOffset, CameraActivity.toneWhite, CameraActivity.toneMidpoint));
                curve[idx + 1] = lastY;
            }
            CameraActivity.whiteLevel = clampUnit(curve[pairCount - 1]) - 1f;
            CameraActivity.blackLevel = clampUnitValue(curve[1]);
            return curve;
        }
        // Mode 24 uses 0.95, 23 uses 0.87, and 25 and 26 use 1.0.
        float t;
        if (modeId == 24) {
            t = 0.95F;
        } else if (modeId == 23) {
            t = 0.87F;
        } else {
            t = 1.0F;
        }
        if (fixedVal != null) {
            // A single value passes -1 as its previous output, matching the seed of the loop
            // below.
            curve[0] = DisplayUtils.scaledCurve(fixedVal, t, -1f);
            return curve;
        }
        for (int i = 0; i < steps; i++) {
            int idx = i * 2;
            curve[idx] = DisplayUtils.clamp(xs[i], 0f, 1f);
            // Same chaining as the parametric loop: each sample is fed the normalized result of
            // the one before it, and the first sample is fed -1.
            previousY = DisplayUtils.normalize(DisplayUtils.scaledCurve(DisplayUtils.clamp(ys[i], 0f, 1f), t, previousY));
            curve[idx + 1] = previousY;
        }
        // As with the other single-curve modes, the last y, minus 1, becomes whiteLevel and the
        // first y becomes blackLevel.
        CameraActivity.whiteLevel = clampUnit(curve[pairCount - 1]) - 1f;
        CameraActivity.blackLevel = clampUnitValue(curve[1]);
        return curve;
    }
}
