package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Pair;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import lv.brivirio.mcpro24fps.CameraActivity;
import lv.brivirio.mcpro24fps.CameraSettingsController;
import lv.brivirio.mcpro24fps.MCNumberPicker;

/**
 * Most state read here lives in CameraActivity static fields. The instance only supplies the
 * activity whose views get updated.
 */
public final class CameraUiUpdater2 {
    public static Boolean cachedCapability;
    public static Boolean cachedAltCapability;
    /**
     * These fields are volatile so a write on one thread is visible to readers on other threads
     * without locking.
     */
    public volatile SettingsStore settingsStore = null;
    public volatile String settingsName = null;
    public volatile boolean settingsLoaded = false;
    public volatile FrameSource frameSource = null;
    public volatile String frameSourceName = null;
    public volatile FrameTarget frameTarget = null;
    public volatile String frameTargetName = null;
    public volatile boolean updatesEnabled = true;
    public volatile PendingUpdate pendingUpdate = null;
    public boolean initialized = false;
    public boolean refreshPending = false;
    public boolean busy = false;
    public final CameraActivity activity;

    public CameraUiUpdater2(CameraActivity cameraActivity) {
        this.activity = cameraActivity;
    }

    public static void updateEffectiveOutputMode() {
        // Raw capture always forces mode 0. Otherwise only 1, 2 and 99 pass through, and any other
        // selection becomes 0. Both fields must be non-null.
        if (CameraActivity.captureFormat.equals("raw")) {
            CameraActivity.effectiveOutputMode = 0;
        } else if (CameraActivity.selectedOutputMode.equals(1) || CameraActivity.selectedOutputMode.equals(2)) {
            CameraActivity.effectiveOutputMode = CameraActivity.selectedOutputMode;
        } else if (CameraActivity.selectedOutputMode.equals(99)) {
            CameraActivity.effectiveOutputMode = CameraActivity.selectedOutputMode;
        } else {
            CameraActivity.effectiveOutputMode = 0;
        }
    }

    public static float clampUnit(float f) {
        return AppUtils.clamp(f, 0.0f, 1.0f);
    }

    public static float roundToTenth(Float f) {
        // Scales a unit value to 0..255 and keeps one decimal, e.g. 0.333 gives 84.915, then 849
        // after rounding, then 84.9. A null argument throws.
        return Math.round((f.floatValue() * 255.0f) / 1.0f * 10.0f) / 10.0f;
    }

    public static Float getSharpnessValue(int i) {
        // Index 2 selects the grading value and any other index selects the curve value. The same
        // rule applies to the two getters below.
        return i == 2 ? CameraActivity.gradingSharpness : CameraActivity.curveSharpness;
    }

    public static Float getContrastValue(int i) {
        return i == 2 ? CameraActivity.gradingContrast : CameraActivity.curveContrast;
    }

    public static Float getExposureValue(int i) {
        return i == 2 ? CameraActivity.gradingExposure : CameraActivity.curveExposure;
    }

    public static int getRecordingModeValue(int i, int i2) {
        // A non-zero curve mode returns i2 unchanged. Mode 0 reads the preset table at i - 1000,
        // e.g. i = 1003 reads entry 3.
        return !CameraActivity.curveMode.equals(0) ? i2 : Math.round(AppUtils.getPresetValue(2131231887, i - 1000));
    }

    public static float clampUnitValue(float f) {
        return AppUtils.clamp(f, 0.0f, 1.0f);
    }

    public static boolean hasCustomColorChanges() {
        // True only with custom presets enabled and at least one of the nine matrix entries not
        // exactly equal to its preset entry for colorPresetIndex.
        if (CameraActivity.customPresetEnabled.equals(1) && (CameraActivity.colorMatrix00.floatValue() != AppUtils.getPresetValue(2131231355, CameraActivity.colorPresetIndex.intValue()) || CameraActivity.colorMatrix01.floatValue() != AppUtils.getPresetValue(2131231361, CameraActivity.colorPresetIndex.intValue()) || CameraActivity.colorMatrix02.floatValue() != AppUtils.getPresetValue(2131231340, CameraActivity.colorPresetIndex.intValue()) || CameraActivity.colorMatrix10.floatValue() != AppUtils.getPresetValue(2131231358, CameraActivity.colorPresetIndex.intValue()) || CameraActivity.colorMatrix11.floatValue() != AppUtils.getPresetValue(2131231349, CameraActivity.colorPresetIndex.intValue()) || CameraActivity.colorMatrix12.floatValue() != AppUtils.getPresetValue(2131231343, CameraActivity.colorPresetIndex.intValue()) || CameraActivity.colorMatrix20.floatValue() != AppUtils.getPresetValue(2131231352, CameraActivity.colorPresetIndex.intValue()) || CameraActivity.colorMatrix21.floatValue() != AppUtils.getPresetValue(2131231346, CameraActivity.colorPresetIndex.intValue()) || CameraActivity.colorMatrix22.floatValue() != AppUtils.getPresetValue(2131231337, CameraActivity.colorPresetIndex.intValue()))) {
            return true;
        }
        return false;
    }

    public static boolean hasCustomGainChanges() {
        // Needs custom presets enabled and an index above 0. After that, the modified flag, an
        // index from 21 to 79, or any value differing from its preset entry makes it true. Floats
        // are compared exactly, so any drift counts as a change.
        return CameraActivity.customPresetEnabled.equals(1) && CameraActivity.gradingPresetIndex.intValue() > 0 && (CameraActivity.gradingModified || (CameraActivity.gradingPresetIndex.intValue() > 20 && CameraActivity.gradingPresetIndex.intValue() < 80) || CameraActivity.gradingCurveType.intValue() != AppUtils.getPresetValue(2131231251, CameraActivity.gradingPresetIndex.intValue()) || CameraActivity.gradingPivot.floatValue() != AppUtils.getPresetValue(2131231229, CameraActivity.gradingPresetIndex.intValue()) || CameraActivity.gradingSaturation.floatValue() != AppUtils.getPresetValue(2131231226, CameraActivity.gradingPresetIndex.intValue()) || CameraActivity.gradingHue.floatValue() != AppUtils.getPresetValue(2131231223, CameraActivity.gradingPresetIndex.intValue()) || CameraActivity.gradingExposure.floatValue() != AppUtils.getPresetValue(2131231235, CameraActivity.gradingPresetIndex.intValue()) || CameraActivity.gradingOffsetRed.floatValue() != AppUtils.getPresetValue(2131231247, CameraActivity.gradingPresetIndex.intValue()) || CameraActivity.gradingOffsetGreen.floatValue() != AppUtils.getPresetValue(2131231238, CameraActivity.gradingPresetIndex.intValue()) || CameraActivity.gradingSharpness.floatValue() != AppUtils.getPresetValue(2131231214, CameraActivity.gradingPresetIndex.intValue()) || CameraActivity.gradingOffsetBlue.floatValue() != AppUtils.getPresetValue(2131231241, CameraActivity.gradingPresetIndex.intValue()) || CameraActivity.gradingContrast.floatValue() != AppUtils.getPresetValue(2131231220, CameraActivity.gradingPresetIndex.intValue()) || CameraActivity.gradingGainRed.floatValue() != AppUtils.getPresetValue(2131231244, CameraActivity.gradingPresetIndex.intValue()) || CameraActivity.gradingGainGreen.floatValue() != AppUtils.getPresetValue(2131231232, CameraActivity.gradingPresetIndex.intValue()) || CameraActivity.gradingGainBlue.floatValue() != AppUtils.getPresetValue(2131231217, CameraActivity.gradingPresetIndex.intValue()));
    }

    public static boolean hasCustomOffsetValues() {
        // Returns true only when both the low and the high value differ from the preset. If just
        // one differs, it returns false.
        return CameraActivity.customPresetEnabled.equals(1) && CameraActivity.offsetLow.floatValue() != AppUtils.getPresetValue(2131231538, CameraActivity.offsetPresetIndex.intValue()) && CameraActivity.offsetHigh.floatValue() != AppUtils.getPresetValue(2131231541, CameraActivity.offsetPresetIndex.intValue());
    }

    public static boolean hasCustomRangeValues() {
        // Looks up the preset by offsetPresetIndex, the same index the offset check uses.
        return CameraActivity.customPresetEnabled.equals(1) && CameraActivity.rangeLow.floatValue() != AppUtils.getPresetValue(2131231544, CameraActivity.offsetPresetIndex.intValue()) && CameraActivity.rangeHigh.floatValue() != AppUtils.getPresetValue(2131231547, CameraActivity.offsetPresetIndex.intValue());
    }

    public final void updateTopViewVisibility() {
        // The extra curve view is hidden when the current mode matches matchesLogPreset and shown
        // otherwise.
        if (matchesLogPreset(CameraActivity.curveMode, false)) {
            this.activity.curveExtraView.setVisibility(8);
        } else {
            this.activity.curveExtraView.setVisibility(0);
        }
    }

    public final void updateLayoutForMode() {
        int i;

        CameraActivity cameraActivity = this.activity;
        // Every panel and the reset button are hidden first, so each branch only has to show what
        // it needs. Visibility 8 is View.GONE and 0 is View.VISIBLE.
        cameraActivity.colorPanel.setVisibility(8);
        cameraActivity.gradingPanel.setVisibility(8);
        cameraActivity.offsetPanel.setVisibility(8);
        cameraActivity.rangePanel.setVisibility(8);
        cameraActivity.presetPanel.setVisibility(8);
        cameraActivity.curveResetButton.setVisibility(8);
        if (CameraActivity.curveMode.intValue() == 27) {
            cameraActivity.pivotRow.setVisibility(8);
            cameraActivity.contrastRow.setVisibility(8);
            cameraActivity.saturationRow.setVisibility(8);
            cameraActivity.curveShapeRow.setVisibility(8);
            cameraActivity.offsetRedRow.setVisibility(8);
            cameraActivity.offsetGreenRow.setVisibility(8);
            cameraActivity.offsetBlueRow.setVisibility(8);
            cameraActivity.exposureRow.setVisibility(8);
            cameraActivity.sharpnessRow.setVisibility(8);
            cameraActivity.gainRedRow.setVisibility(8);
            cameraActivity.gainGreenRow.setVisibility(8);
            cameraActivity.gainBlueRow.setVisibility(8);
            cameraActivity.zoomRow.setVisibility(8);
            cameraActivity.manualRedRow.setVisibility(0);
            cameraActivity.manualGreenRow.setVisibility(0);
            cameraActivity.manualBlueRow.setVisibility(0);
            if (CameraActivity.curveMode.intValue() == 27) {
                cameraActivity.manualRedSeekBar.setProgress(CameraActivity.curveManualRed);
            }
            if (CameraActivity.curveMode.intValue() == 27) {
                cameraActivity.manualGreenSeekBar.setProgress(CameraActivity.curveManualGreen);
            }
            if (CameraActivity.curveMode.intValue() == 27) {
                cameraActivity.manualBlueSeekBar.setProgress(CameraActivity.curveManualBlue);
            }
            cameraActivity.curveModeRow.setVisibility(0);
            syncProgress();
            i = AppUtils.dpToPx(204.0f);
        } else {
            // Together with the check below, modes 50 to 79 get the zoom layout at 153 dp. Modes 1
            // to 20 and 80 and above get the full curve editor at 663 dp. Modes 0 and below, and
            // 21 to 49 other than 27, fall to the last branch.
            if (CameraActivity.curveMode.intValue() >= 1 && (CameraActivity.curveMode.intValue() <= 20 || CameraActivity.curveMode.intValue() >= 50)) {
                if (CameraActivity.curveMode.intValue() >= 21 && CameraActivity.curveMode.intValue() < 80) {
                    cameraActivity.pivotRow.setVisibility(8);
                    cameraActivity.contrastRow.setVisibility(8);
                    cameraActivity.saturationRow.setVisibility(8);
                    cameraActivity.curveShapeRow.setVisibility(8);
                    cameraActivity.offsetRedRow.setVisibility(8);
                    cameraActivity.offsetGreenRow.setVisibility(8);
                    cameraActivity.offsetBlueRow.setVisibility(8);
                    cameraActivity.exposureRow.setVisibility(8);
                    cameraActivity.sharpnessRow.setVisibility(8);
                    cameraActivity.gainRedRow.setVisibility(8);
                    cameraActivity.gainGreenRow.setVisibility(8);
                    cameraActivity.gainBlueRow.setVisibility(8);
                    cameraActivity.manualRedRow.setVisibility(8);
                    cameraActivity.manualGreenRow.setVisibility(8);
                    cameraActivity.manualBlueRow.setVisibility(8);
                    cameraActivity.zoomRow.setVisibility(0);
                    syncZoomSeekBar();
                    cameraActivity.curveModeRow.setVisibility(0);
                    syncProgress();
                    i = AppUtils.dpToPx(153.0f);
                } else {
                    cameraActivity.contrastRow.setVisibility(0);
                    cameraActivity.pivotRow.setVisibility(0);
                    cameraActivity.saturationRow.setVisibility(0);
                    cameraActivity.curveShapeRow.setVisibility(0);
                    cameraActivity.contrastSeekBar.setProgress(MathUtils.scaleToInt(CameraActivity.curveContrast, 1000.0f));
                    // Pivot maps to progress as (p - 0.5) * 250, e.g. 0.9 gives 100.
                    cameraActivity.pivotSeekBar.setProgress(Math.round((CameraActivity.curvePivot.floatValue() - 0.5f) * 250.0f));
                    syncCurveSeekBars();
                    cameraActivity.saturationSeekBar.setProgress(MathUtils.scaleToInt(CameraActivity.curveSaturation, 1000.0f));
                    cameraActivity.offsetRedRow.setVisibility(0);
                    cameraActivity.offsetGreenRow.setVisibility(0);
                    cameraActivity.offsetBlueRow.setVisibility(0);
                    // Offsets are centred on 500, so -1 gives 0, 0 gives 500 and 1 gives 1000.
                    cameraActivity.offsetRedSeekBar.setProgress(500 + Math.round(CameraActivity.curveOffsetRed.floatValue() * 500.0f));
                    cameraActivity.offsetGreenSeekBar.setProgress(500 + Math.round(CameraActivity.curveOffsetGreen.floatValue() * 500.0f));
                    cameraActivity.offsetBlueSeekBar.setProgress(500 + Math.round(CameraActivity.curveOffsetBlue.floatValue() * 500.0f));
                    cameraActivity.exposureRow.setVisibility(0);
                    cameraActivity.sharpnessRow.setVisibility(0);
                    // Exposure maps as (e - 0.5) * 1000, e.g. 0.75 gives 250.
                    cameraActivity.exposureSeekBar.setProgress(Math.round((CameraActivity.curveExposure.floatValue() - 0.5f) * 1000.0f));
                    cameraActivity.sharpnessSeekBar.setProgress(MathUtils.scaleToInt(CameraActivity.curveSharpness, 10000.0f));
                    cameraActivity.gainRedRow.setVisibility(0);
                    cameraActivity.gainGreenRow.setVisibility(0);
                    cameraActivity.gainBlueRow.setVisibility(0);
                    cameraActivity.gainRedSeekBar.setProgress(MathUtils.scaleToInt(CameraActivity.curveGainRed, 1000.0f));
                    cameraActivity.gainGreenSeekBar.setProgress(MathUtils.scaleToInt(CameraActivity.curveGainGreen, 1000.0f));
                    cameraActivity.gainBlueSeekBar.setProgress(MathUtils.scaleToInt(CameraActivity.curveGainBlue, 1000.0f));
                    cameraActivity.curveModeRow.setVisibility(0);
                    syncProgress();
                    cameraActivity.zoomRow.setVisibility(8);
                    cameraActivity.manualRedRow.setVisibility(8);
                    cameraActivity.manualGreenRow.setVisibility(8);
                    cameraActivity.manualBlueRow.setVisibility(8);
                    cameraActivity.curveResetButton.setVisibility(0);
                    i = AppUtils.dpToPx(663.0f);
                }
            } else {
                cameraActivity.pivotRow.setVisibility(8);
                cameraActivity.contrastRow.setVisibility(8);
                cameraActivity.saturationRow.setVisibility(8);
                cameraActivity.curveShapeRow.setVisibility(8);
                cameraActivity.offsetRedRow.setVisibility(8);
                cameraActivity.offsetGreenRow.setVisibility(8);
                cameraActivity.offsetBlueRow.setVisibility(8);
                cameraActivity.exposureRow.setVisibility(8);
                cameraActivity.sharpnessRow.setVisibility(8);
                cameraActivity.gainRedRow.setVisibility(8);
                cameraActivity.gainGreenRow.setVisibility(8);
                cameraActivity.gainBlueRow.setVisibility(8);
                // In this branch only modes 21, 22 and 30 keep the zoom row.
                if (CameraActivity.curveMode.equals(21) || CameraActivity.curveMode.equals(22) || CameraActivity.curveMode.equals(30)) {
                    cameraActivity.zoomRow.setVisibility(0);
                    syncZoomSeekBar();
                } else {
                    cameraActivity.zoomRow.setVisibility(8);
                }
                cameraActivity.manualRedRow.setVisibility(8);
                cameraActivity.manualGreenRow.setVisibility(8);
                cameraActivity.manualBlueRow.setVisibility(8);
                // Mode 0 or below collapses the controls to height 0. Any positive mode here keeps
                // only the mode row at 51 dp.
                if (CameraActivity.curveMode.intValue() > 0) {
                    cameraActivity.curveModeRow.setVisibility(0);
                    syncProgress();
                    i = AppUtils.dpToPx(51.0f);
                } else {
                    cameraActivity.curveModeRow.setVisibility(8);
                    i = 0;
                }
            }
        }
        // Container and background get the same height so the background always matches the
        // controls.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cameraActivity.curveControlsContainer.getLayoutParams();
        layoutParams.height = i;
        cameraActivity.curveControlsContainer.setLayoutParams(layoutParams);
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) cameraActivity.curveControlsBackground.getLayoutParams();
        layoutParams2.height = i;
        cameraActivity.curveControlsBackground.setLayoutParams(layoutParams2);
        // Mode 100 and above also shows the advanced curve view, on top of whatever the branches
        // above set.
        if (CameraActivity.curveMode.intValue() < 100) {
            cameraActivity.advancedCurveView.setVisibility(8);
        } else {
            cameraActivity.advancedCurveView.setVisibility(0);
        }
    }

    public final void postUiUpdate() {
        // Can be called from any thread; the update itself runs on the UI thread.
        this.activity.hostActivity.runOnUiThread(new UiUpdateTask(this, (byte) 3));
    }

    public final void syncZoomSeekBar() {
        // Only modes 51 to 79, plus 21, 22 and 30, push curveZoom to the bar. Other modes leave
        // its progress as it was.
        if ((CameraActivity.curveMode.intValue() > 50 && CameraActivity.curveMode.intValue() < 80) || CameraActivity.curveMode.equals(21) || CameraActivity.curveMode.equals(22) || CameraActivity.curveMode.equals(30)) {
            this.activity.zoomSeekBar.setProgress(CameraActivity.curveZoom);
        }
    }

    public final void resetSelectedPickerValue() {
        // The stored value is cleared even when the picker has no labels or no "0" label. In that
        // case the picker position stays where it was.
        CameraActivity.selectedPickerValue = 0;
        MCNumberPicker mCNumberPicker = this.activity.numberPicker;
        String[] strArr = mCNumberPicker.displayedValues;
        if (strArr != null) {
            int i = 0;
            while (true) {
                String[] strArr2 = mCNumberPicker.displayedValues;
                if (i >= strArr2.length) {
                    break;
                } else if ("0".equals(strArr2[i])) {
                    mCNumberPicker.setValueIndex(i, false);
                    break;
                } else {
                    i++;
                }
            }
        }
    }

    public final void exportCubeFile(boolean z) {
        Integer num = 0;
        CameraActivity cameraActivity = this.activity;
        // Without z, the system save dialog opens with a suggested name ending in ".cube". The
        // controller is marked active only after the launch succeeds.
        if (!z) {
            cameraActivity.hostActivity.getIntent();
            Intent intent = new Intent("android.intent.action.CREATE_DOCUMENT");
            intent.addCategory("android.intent.category.OPENABLE");
            intent.setType("application/cube");
            intent.putExtra("android.intent.extra.TITLE", buildFileName(CameraSettingsController.cachedSelectedValue, CameraSettingsController.lastHdrMode, CameraSettingsController.cachedInteger, CameraSettingsController.lastFpsValue, CameraSettingsController.cubeSize, AppUtils.getTimestamp(), ".cube"));
            try {
                cameraActivity.launchForResult(1044, intent);
                cameraActivity.settingsController.active = true;
                return;
            } catch (Exception e) {
                cameraActivity.logException(e, new Pair[0]);
                e.printStackTrace();
                cameraActivity.showToast(2131690203, 0);
                return;
            }
        }
        OutputStream outputStream = null;
        // With storage permission missing, more than one earlier denial opens the app settings
        // instead of asking again.
        if (cameraActivity.storagePermissionMissing) {
            if (CameraActivity.storagePermissionDenials > 1) {
                CameraSettingsController.openAppSettings(cameraActivity.appContext);
                return;
            }
            cameraActivity.settingsController.launcher.launch(CameraActivity.storagePermissions, null);
            return;
        }
        Context context = cameraActivity.appContext;
        Uri uri;
        String str;
        if (cameraActivity.useDocumentTree) {
            uri = cameraActivity.createDocumentUri(context, CameraActivity.exportBaseName, "", "cube", num);
            if (uri == null) {
                cameraActivity.showMessage(0, "Create CUBE file exception (0)");
                return;
            }
            str = null;
        } else {
            uri = cameraActivity.createMediaUri(context, CameraActivity.exportBaseName, Environment.DIRECTORY_DCIM, "", "cube", num);
            if (uri == null) {
                cameraActivity.showMessage(0, "Create CUBE file exception (1)");
                return;
            }
            // Without content URIs, the URI is turned into a file path and nulled, so the code
            // below opens a plain file stream.
            if (!cameraActivity.useContentUri) {
                str = uri.getPath();
                uri = null;
            } else {
                str = null;
            }
        }
        if (cameraActivity.useDocumentTree || cameraActivity.useContentUri) {
            ContentResolver contentResolver = cameraActivity.appContext.getContentResolver();
            try {
                outputStream = contentResolver.openOutputStream(uri);
            } catch (Exception e2) {
                cameraActivity.logException(e2, new Pair[0]);
                e2.printStackTrace();
            }
        } else {
            try {
                outputStream = new FileOutputStream(new File(str));
            } catch (Exception e3) {
                cameraActivity.logException(e3, new Pair[0]);
                e3.printStackTrace();
            }
        }
        // If no stream could be opened, the failure has already been logged and nothing is written
        // or shown.
        if (outputStream != null) {
            try {
                CameraSettingsController cameraSettingsController = cameraActivity.settingsController;
                // The name is built without an extension here, unlike the ".cube" name offered in
                // the save dialog.
                String fileName = buildFileName(CameraSettingsController.cachedSelectedValue, CameraSettingsController.lastHdrMode, CameraSettingsController.cachedInteger, CameraSettingsController.lastFpsValue, CameraSettingsController.cubeSize, AppUtils.getTimestamp(), "");
                // The writing runs on the UI thread through the LutExporter task.
                cameraSettingsController.activity.hostActivity.runOnUiThread(new LutExporter(cameraSettingsController, outputStream, fileName, true, (byte) 1));
            } catch (Exception e4) {
                cameraActivity.logException(e4, new Pair[0]);
                cameraActivity.showToast(2131690329, 1);
            }
        }
    }

    // Snaps the measured frame rate to the nearest standard value before showing it.
    public final void updateFpsLabel() {
        int i = 0;
        int nearestStandardFps;
        // Rounded rate from the frame duration in nanoseconds, e.g. 41,666,667 ns gives 24 and
        // 33,333,333 ns gives 30. A zero or negative duration gives 0. The field is unboxed here,
        // so it must not be null.
        int round = CameraActivity.frameDurationNs > 0 ? (int) Math.round(1.0E9d / CameraActivity.frameDurationNs.longValue()) : 0;
        if (round > 50) {
            nearestStandardFps = 60;
        } else if (round > 48) {
            nearestStandardFps = 50;
        } else if (round > 40) {
            nearestStandardFps = 48;
        } else if (round > 28) {
            nearestStandardFps = 30;
        } else if (round <= 24) {
            if (round > 12) {
                nearestStandardFps = 24;
            } else {
                nearestStandardFps = i;
                if (round > 0) {
                    nearestStandardFps = 12;
                }
            }
        } else {
            nearestStandardFps = 25;
        }
        TextView textView = this.activity.fpsLabel;
        // A rate of 0 shows the fixed resource text instead of a number.
        if (nearestStandardFps <= 0) {
            textView.setText(2131690141);
        } else {
            textView.setText(nearestStandardFps + this.activity.uiContext.getText(2131690090).toString());
        }
    }

    public final float[] buildFloatArray(float f) {
        CameraActivity cameraActivity = this.activity;
        // A LUT size below 16 is replaced by 64, e.g. 8 becomes 64 and 33 stays 33. lutSize must
        // not be null.
        return buildCurve(cameraActivity.lutSize.intValue() < 16 ? 64 : cameraActivity.lutSize.intValue(), f, 0, 1024, null, null);
    }
}
