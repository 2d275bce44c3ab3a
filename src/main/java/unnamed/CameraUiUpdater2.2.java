package unnamed;
import android.content.SharedPreferences;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.params.RggbChannelVector;
import android.os.Build;
import android.os.Handler;
import android.util.Size;
import android.util.SizeF;
import android.view.Surface;
import java.util.Locale;
import lv.brivirio.mcpro24fps.CameraController;

/**
 * Holds per-camera white balance calibration state, detects Kirin devices and loads image and
 * noise presets into the controller's static settings. Fields other threads read are volatile.
 */
public final class CameraUiUpdater2 {
    public final CameraController activity;
    public volatile SettingsStore cachedResult = null;
    public volatile String cachedKeyA = null;
    public volatile boolean isKirin = false;
    public volatile FrameSource lastFrame = null;
    public volatile String cachedKey = null;
    public volatile KirinWbProfile cachedState = null;
    public volatile String cachedKeyC = null;
    public volatile boolean enabled = true;
    public volatile WbCalculator calculator = null;
    public boolean dirty = false;
    public boolean calibrationPending = false;

    public static Boolean kirinCache;
    public static Boolean huaweiBrandCache;

    private static final String KIRIN_WB_V1 = "v1;";
    private static final String KIRIN_WB_V2 = "v2;";

    /**
     * The format is "V<version>-<label>_<value>-<label>_<value>-x<multiplier><suffix>", with any
     * "tmc_" text removed from the labels. A null value throws when unboxed.
     */
    public final String buildPresetName(Integer firstProfile, Integer firstValue, Integer secondProfile, Integer secondValue, Integer multiplier, String version, String suffix) {
        return "V" + version + "-" + getPresetLabel(firstProfile, false, false).replace("tmc_", "") + "_" + ValueFormatter.format(firstValue.intValue(), false) + "-" + getPresetLabel(secondProfile, false, false).replace("tmc_", "") + "_" + ValueFormatter.format(secondValue.intValue(), false) + "-x" + multiplier + suffix;
    }

    public final void applyCalibration(String targetKey, KirinWbProfile result) {
        // Stored results replace any pending measurement for this camera.
        lastFrame = null;
        cachedKey = null;
        // The fingerprint prefix ties the stored profile to this firmware build, so
        // initFromCharacteristics ignores it after a system update.
        activity.settingsStore.putString("kirin_wb_" + targetKey, Build.FINGERPRINT + "|" + result.serialize());
        result.serialize();
        // For any other camera the profile is only persisted, and the live cached state stays as
        // it is.
        if (targetKey.equals(activity.currentCameraId)) {
            cachedState = result;
            cachedKeyC = targetKey;
            if (result.ryyb) {
                final WbCalculator wbCalculator = calculator;
                // The calculator must belong to the same camera, or cachedResult would mix
                // calibration from two cameras.
                if (wbCalculator != null && targetKey.equals(wbCalculator.cameraId)) {
                    final Calibration calibration = wbCalculator.calculate(result);
                    cachedResult = new SettingsStore(targetKey, calibration, (byte) 8, false);
                    calibration.toString();
                }
                final Handler handler = activity.cameraHandler;
                if (handler != null) {
                    handler.post(new CalibrationTask(this, targetKey, (byte) 0));
                    return;
                }
            } else if (result.stub && isKirin && activity.config.kirinWbPromptEnabled) {
                Boolean debugLogging = CameraController.debugLogging;
                // The prompt is skipped while the controller is busy.
                if (!activity.isBusy) {
                    activity.hostActivity.runOnUiThread(new CalibrationTask(this, targetKey, (byte) 1));
                }
            }
        }
    }

    public final Calibration initFromCharacteristics(String targetKey, CameraCharacteristics characteristics, int sourceWidth, int sourceHeight, double[] calibrationData1, double[] calibrationData2, double[] calibrationData3, double[] calibrationData4, double[] calibrationData5, double[] calibrationData6) {
        lastFrame = null;
        cachedKey = null;
        cachedState = null;
        cachedKeyC = targetKey;
        calibrationPending = false;
        // Detection runs once per process; the result is kept in a static.
        if (kirinCache == null) {
            // Kirin: a Huawei/Honor device with a Kirin or HiSilicon chipset
            String socManufacturer = null;
            // SOC_MANUFACTURER exists only from API 31 on, so older devices rely on the
            // manufacturer and hardware strings alone.
            if (Build.VERSION.SDK_INT >= 31) {
                try {
                    socManufacturer = Build.SOC_MANUFACTURER;
                } catch (Throwable ignored) {
                    socManufacturer = null;
                }
            }
            boolean isHuawei = false;
            String manufacturer = Build.MANUFACTURER;
            String hardware = Build.HARDWARE;
            if (manufacturer != null) {
                // Locale.US makes the lowercasing independent of the device language.
                Locale locale = Locale.US;
                String manufacturerLower = manufacturer.toLowerCase(locale);
                if (manufacturerLower.contains("huawei") || manufacturerLower.contains("honor")) {
                    String hardwareLower = hardware != null ? hardware.toLowerCase(locale) : "";
                    // Hardware names of the form "hi" followed by four digits count as HiSilicon.
                    isHuawei = hardwareLower.startsWith("kirin") || hardwareLower.matches("^hi\\d{4}.*") || (socManufacturer != null && socManufacturer.toLowerCase(locale).contains("hisilicon"));
                }
            }
            kirinCache = isHuawei;
        }
        isKirin = kirinCache;
        boolean huaweiDevice;
        // A Kirin device is always treated as Huawei. Otherwise the manufacturer or brand string
        // decides.
        if (!isKirin) {
            if (huaweiBrandCache == null) {
                String[] brands = {Build.MANUFACTURER, Build.BRAND};
                boolean huaweiByBrand = false;
                for (String brand : brands) {
                    if (brand != null) {
                        String brandLower = brand.toLowerCase(Locale.US);
                        if (brandLower.contains("huawei") || brandLower.contains("honor")) {
                            huaweiByBrand = true;
                            break;
                        }
                    }
                }
                huaweiBrandCache = huaweiByBrand;
            }
            huaweiDevice = huaweiBrandCache;
        } else {
            huaweiDevice = true;
        }
        WbCalculator calculator = this.calculator = new WbCalculator(targetKey, sourceWidth, sourceHeight, calibrationData1, calibrationData2, calibrationData3, calibrationData4, calibrationData5, calibrationData6);

        KirinWbProfile kirinCalibration = null;

        if (huaweiDevice) {
            // Stored profile is only valid for the same firmware build
            String raw = ((SharedPreferences) activity.settingsStore.preferences).getString("kirin_wb_" + targetKey, null);
            String expectedPrefix = Build.FINGERPRINT + "|";
            // A missing entry or one saved under another fingerprint leaves kirinCalibration null,
            // which can trigger a new measurement below.
            if (raw != null && raw.startsWith(expectedPrefix)) {
                String payload = raw.substring(expectedPrefix.length());
                boolean v1 = payload.startsWith(KIRIN_WB_V1);
                if (v1 || payload.startsWith(KIRIN_WB_V2)) {
                    try {
                        boolean v1Stub = false;
                        double v1Illuminant = Double.NaN;
                        String v1Camera = "-";
                        String v1Chroma = "-";
                        double v1Observed = Double.NaN;
                        boolean v1Iodine = false;
                        boolean approx = false;

                        for (String field : payload.split(";")) {
                            int eq = field.indexOf('=');
                            // The leading version tag and any field without '=' are skipped, and
                            // unknown keys are ignored, so fields may come in any order.
                            if (eq < 0) continue;
                            String key = field.substring(0, eq);
                            String value = field.substring(eq + 1);
                            switch (key) {
                                case "stub":
                                    v1Stub = "1".equals(value);
                                    break;
                                case "ryyb":
                                    v1Iodine = "1".equals(value);
                                    break;
                                case "k":
                                    // A malformed number throws, and the catch below drops the
                                    // whole profile rather than keeping a partial one.
                                    v1Illuminant = Double.parseDouble(value);
                                    break;
                                case "cls":
                                    v1Camera = value;
                                    break;
                                case "src":
                                    v1Chroma = value;
                                    break;
                                case "kobs":
                                    v1Observed = Double.parseDouble(value);
                                    break;
                                case "approx":
                                    approx = "1".equals(value);
                                    break;
                            }
                        }

                        // v1 profiles that are both RYYB and approximated are discarded
                        if (!v1 || !v1Iodine || !approx) {
                            kirinCalibration = new KirinWbProfile(v1Stub, v1Iodine, v1Illuminant, approx, v1Observed, v1Chroma, v1Camera);
                        }
                    } catch (Exception ignored) {
                        kirinCalibration = null;
                    }
                }
            }
            cachedState = kirinCalibration;
        }

        Calibration calibration = calculator.calculate(kirinCalibration);
        // A null camera id leaves no cached result.
        cachedResult = targetKey != null ? new SettingsStore(targetKey, calibration, (byte) 8, false) : null;

        // A measurement is set up only when no stored profile was found and either the device is
        // Kirin or the calculator asks for one.
        if (huaweiDevice && kirinCalibration == null && (isKirin || calibration.requiresMeasurement)) {
            int sensorWidth = 0;
            int sensorHeight = 0;
            double sensorWidthMm = Double.NaN;
            double sensorHeightMm = Double.NaN;
            double diagonalMm = Double.NaN;
            try {
                Size pixelArraySize = characteristics.get(CameraCharacteristics.SENSOR_INFO_PIXEL_ARRAY_SIZE);
                if (pixelArraySize != null) {
                    sensorWidth = pixelArraySize.getWidth();
                    sensorHeight = pixelArraySize.getHeight();
                }
            } catch (Exception ignored) {
            }
            try {
                SizeF physicalSize = characteristics.get(CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE);
                if (physicalSize != null) {
                    sensorWidthMm = physicalSize.getWidth();
                    sensorHeightMm = physicalSize.getHeight();
                    try {
                        float[] focalLengths = characteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS);
                        // Positive physical dimensions keep the hypot divisor above zero.
                        if (focalLengths != null && focalLengths.length != 0 && sensorWidthMm > 0 && sensorHeightMm > 0) {
                            float longestFocal = 0;
                            for (float fl : focalLengths) {
                                longestFocal = Math.max(longestFocal, fl);
                            }
                            // 35 mm equivalent focal length (43.27 mm is the full-frame diagonal)
                            final double diagonal43 = 43.27;
                            // For example, a longest focal length of 6.0 mm on a 6.4 x 4.8 mm
                            // sensor (diagonal 8.0) gives 6.0 * 43.27 / 8.0 = 32.45 mm.
                            diagonalMm = longestFocal * diagonal43 / Math.hypot(sensorWidthMm, sensorHeightMm);
                        }
                    } catch (Exception ignored) {
                    }
                }
            } catch (Exception ignored) {
            }
            SensorInfo meta = new SensorInfo(sensorWidth, sensorHeight, sensorWidthMm, sensorHeightMm, diagonalMm);
            lastFrame = new FrameSource(calibration.requiresMeasurement ? calibration : null, meta, isKirin);
            cachedKey = targetKey;
            meta.toString();
        } else if (huaweiDevice && kirinCalibration != null) {
            kirinCalibration.serialize();
        }

        boolean supportsManualPostProcessing = false;
        try {
            int[] capabilities = characteristics.get(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES);
            if (capabilities != null) {
                for (int cap : capabilities) {
                    if (cap == CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES_MANUAL_POST_PROCESSING) {
                        supportsManualPostProcessing = true;
                        break;
                    }
                }
            }
        } catch (Exception ignored) {
        }
        Boolean debugLogging = CameraController.debugLogging;
        // Manual post-processing controls are offered only on non-Kirin devices that report the
        // capability.
        enabled = !isKirin && supportsManualPostProcessing;

        // When they are unavailable, the static controller values go back to their defaults so
        // stale manual settings are not applied.
        if (!enabled) {
            CameraController.manualProcessingMode = 0;
            Integer defaultSlider = 1000;
            CameraController.manualLevel1 = defaultSlider;
            CameraController.manualLevel2 = defaultSlider;
            CameraController.manualLevel3 = defaultSlider;
            CameraController.manualLevel4 = defaultSlider;
            CameraController.manualLevel5 = defaultSlider;
            CameraController.manualLevel6 = defaultSlider;
            CameraController.manualLevel7 = defaultSlider;
            CameraController.manualLevel8 = defaultSlider;
            CameraController.manualLevelMax = 1800;
            Integer defaultSat = 300;
            CameraController.manualBlend1 = defaultSat;
            CameraController.manualBlend2 = defaultSat;
            CameraController.manualBlend3 = defaultSat;
        }

        return calibration;
    }

    public final RggbChannelVector buildWbGains() {
        double[] calPoints = getCalibrationPoints();
        if (calPoints == null) {
            int tone = CameraController.wbBlueSlider;
            // Red slider 1000 gives 2.0, 0 gives 3.0 and 2000 gives 1.0. The blue gain is tone /
            // 1000 + 1, so 1000 gives 2.0.
            float redBias = 2.0f - (CameraController.wbRedSlider.intValue() / 1000.0f - 1.0f);
            float greenBias = tone / 1000.0f;
            return new RggbChannelVector(redBias, 1.0f, 1.0f, greenBias + 1.0f);
        }
        // With calPoints {1.6, 3.6, 1.0, 5.0}, red slider 0 gives r = 3.6, 1000 gives 2.6 and 2000
        // gives 1.6. Blue slider 0, 1000 and 2000 give b = 1.0, 3.0 and 5.0.
        float r = (float) (calPoints[1] - (calPoints[1] - calPoints[0]) * (CameraController.wbRedSlider.intValue() / 2000.0d));
        float b = (float) ((calPoints[3] - calPoints[2]) * (CameraController.wbBlueSlider.intValue() / 2000.0d) + calPoints[2]);
        return new RggbChannelVector(r, 1.0f, 1.0f, b);
    }

    public final void loadImagePreset() {
        if (CameraController.colorProfile.equals("raw")) {
            return;
        }
        // Ids below 100 are built-in presets, the rest are stored by the user
        String encoded = CameraController.imagePresetId < 100 ? (String) activity.imagePresetValues.get(activity.imagePresetIds.indexOf(CameraController.imagePresetId)) : activity.imagePresetPrefs.getString("image_preset_" + CameraController.imagePresetId, null);
        if (encoded != null) {
            // The -1 limit keeps trailing empty fields, so the fixed indices still line up.
            String[] parts = encoded.split("\\|", -1);
            CameraController.imageSetting4 = Float.valueOf(parts[4]);
            CameraController.imageSetting5 = Float.valueOf(parts[5]);
            CameraController.imageSetting6 = Float.valueOf(parts[6]);
            CameraController.imageSetting7 = Float.valueOf(parts[7]);
            CameraController.imageSetting8 = Float.valueOf(parts[8]);
            CameraController.imageSetting9 = Float.valueOf(parts[9]);
            CameraController.imageSetting10 = Float.valueOf(parts[10]);
            CameraController.imageSetting11 = Float.valueOf(parts[11]);
            CameraController.imageSetting13 = Float.valueOf(parts[13]);
        } else if (CameraController.imagePresetId.intValue() > 99) {
            SharedPreferences.Editor edit = activity.imagePresetPrefs.edit();
            edit.remove("image_preset_" + CameraController.imagePresetId);
            edit.commit();
            CameraController.imagePresetId = 0;
            CameraController.imagePresetMode = 1;
        }
        activity.applyImageSettings();
    }

    public final double[] getCalibrationPoints() {
        Calibration cached = getCachedResult(activity.currentCameraId);
        // Calibration points are used only on Kirin, and only when the cached calibration holds a
        // real value; otherwise callers use their fallback mapping.
        if (cached == null || Double.isNaN(cached.calibrationValue) || !isKirin) {
            return null;
        }
        return new double[]{1.6d, 3.6d, 1.0d, 5.0d};
    }

    public final void loadNoiseReductionPreset() {
        if (CameraController.colorProfile.equals("raw")) {
            return;
        }
        String encoded = CameraController.nrPresetId < 100 ? (String) activity.nrPresetValues.get(activity.nrPresetIds.indexOf(CameraController.nrPresetId)) : activity.nrPresetPrefs.getString("nr_preset_" + CameraController.nrPresetId, null);
        if (encoded != null) {
            String[] parts = encoded.split("\\|", -1);
            CameraController.nrSetting2 = Float.valueOf(parts[2]);
            CameraController.nrSetting3 = Float.valueOf(parts[3]);
            CameraController.nrSetting4 = Float.valueOf(parts[4]);
            CameraController.nrSetting5 = Float.valueOf(parts[5]);
        } else if (CameraController.nrPresetId.intValue() > 99) {
            SharedPreferences.Editor edit = activity.nrPresetPrefs.edit();
            edit.remove("nr_preset_" + CameraController.nrPresetId);
            edit.commit();
            CameraController.nrPresetId = 0;
            CameraController.nrPresetMode = 1;
        }
        activity.uiUpdater.getClass();
        CameraController.primaryNrActive = isPrimaryNrActive();
        activity.uiUpdater.getClass();
        CameraController.secondaryNrActive = isSecondaryNrActive();
        CameraController.applyNoiseSettings();
        activity.hostActivity.runOnUiThread(new ControllerTask(activity, (byte) 19));
    }

    public final int[] toSliderValues(double[] measured) {
        double[] calPoints = getCalibrationPoints();
        if (calPoints != null) {
            // This inverts buildWbGains with calPoints {1.6, 3.6, 1.0, 5.0}; a
            // measured[0]/measured[1] ratio of 2.6 gives (3.6 - 2.6) / 2.0 * 2000 = 1000. That
            // value goes in the second slot; the ratio from measured[2] goes in the first.
            int blueSlider = (int) Math.round((calPoints[1] - (measured[0] / measured[1])) / (calPoints[1] - calPoints[0]) * 2000.0d);
            int redSlider = (int) Math.round(((measured[2] / measured[1]) - calPoints[2]) / (calPoints[3] - calPoints[2]) * 2000.0d);
            return new int[]{Math.max(0, Math.min(2000, redSlider)), Math.max(0, Math.min(2000, blueSlider))};
        }
        // In the fallback, a ratio of 2.0 maps to 1000 and 3.0 maps to 0. Both results are clamped
        // to 0..2000.
        int blueSlider2 = (int) Math.round((3.0d - (measured[0] / measured[1])) * 1000.0d);
        int redSlider2 = (int) Math.round(((measured[2] / measured[1]) - 1.0d) * 1000.0d);
        return new int[]{Math.max(0, Math.min(2000, redSlider2)), Math.max(0, Math.min(2000, blueSlider2))};
    }

    public final void updateSurfaces() {
        int previousFormat = CameraController.outputColorSpace;
        updateOutputColorSpace();
        int currentFormat = CameraController.outputColorSpace;
        // EGL surfaces are rebuilt only when the output color space actually changed. Each old
        // surface is released before its replacement is created.
        if (previousFormat != currentFormat) {
            SurfaceFrameRenderer glHelper = activity.frameRenderer;
            if (glHelper != null) {
                Surface surfaceA = activity.previewSurface;
                Surface surfaceB = activity.secondarySurface;
                DisplayPresentation presentation = activity.presentation;
                Surface presentationA = presentation != null ? presentation.surfaceA : null;
                Surface presentationB = presentation != null ? presentation.surfaceB : null;
                EglRenderer eglHelper = glHelper.eglHelper;
                // Only surfaces that are still valid are recreated; invalid ones are left alone.
                if (eglHelper != null && surfaceA != null && surfaceA.isValid()) {
                    eglHelper.releasePreviewSurface();
                    eglHelper.settings.previewEglSurface = eglHelper.createPreviewSurface(surfaceA, currentFormat);
                }
                EglRenderer eglHelper2 = glHelper.eglHelper;
                if (eglHelper2 != null && surfaceB != null && surfaceB.isValid()) {
                    eglHelper2.releaseSecondarySurface();
                    eglHelper2.settings.secondaryEglSurface = eglHelper2.createSecondarySurface(surfaceB, currentFormat);
                }
                EglRenderer eglHelper3 = glHelper.eglHelper;
                if (eglHelper3 != null && presentationA != null && presentationA.isValid()) {
                    eglHelper3.releasePresentationSurface();
                    eglHelper3.settings.presentationEglSurface = eglHelper3.createPresentationSurface(presentationA, currentFormat);
                }
                EglRenderer eglHelper4 = glHelper.eglHelper;
                if (eglHelper4 != null && presentationB != null && presentationB.isValid()) {
                    eglHelper4.releasePresentationSecondarySurface();
                    eglHelper4.settings.presentationSecondaryEglSurface = eglHelper4.createPresentationSecondarySurface(presentationB, currentFormat);
                }
            }
        }
    }

    public final int[] vectorToSliderValues(RggbChannelVector vector) {
        double[] calPoints = getCalibrationPoints();
        if (calPoints != null && vector != null) {
            // The two green gains are averaged. A non-positive green, a null vector or missing
            // calibration points fall through to WbGainMath.
            double green = (vector.getGreenEven() + vector.getGreenOdd()) * 0.5;
            if (green > 0.0) {
                return toSliderValues(new double[]{vector.getRed() / green, 1.0, vector.getBlue() / green});
            }
        }
        return WbGainMath.gainsToSliders(vector);
    }

}
