/*
 * Translates the camera screen's tone, grading, white balance and preset settings into several
 * outputs: curve arrays, shader parameter buffers, Camera2 capture request values and slider
 * positions. Most of those settings live in CameraActivity static fields. Change handlers such as
 * cycleScreenMode, cycleLutPreset and cyclePreviewLutType update a static value, call
 * buildCaptureRequest to rebuild both shader parameter arrays, post UI work through runOnUiThread
 * and persist the choice. Tone output runs through buildCurve, which also writes black and white
 * level statics, into applyTonemap, refreshPreview and the shared curve buffer. White balance
 * starts in buildProfile, whose cached Calibration feeds buildWbGains, applyColorCorrection and
 * the correction label.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.ColorSpaceTransform;
import android.hardware.camera2.params.RggbChannelVector;
import android.hardware.camera2.params.TonemapCurve;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Pair;
import android.util.Size;
import android.util.SizeF;
import android.view.Surface;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.Buffer;
import java.nio.BufferOverflowException;
import java.util.ArrayList;
import java.util.Locale;

import lv.brivirio.mcpro24fps.CameraActivity;
import lv.brivirio.mcpro24fps.CameraBridge;
import lv.brivirio.mcpro24fps.CameraSettingsController;
import lv.brivirio.mcpro24fps.MCNumberPicker;
import lv.brivirio.mcpro24fps.MainActivity;
import lv.brivirio.mcpro24fps.Settings;

/**
 * Most state read here lives in CameraActivity static fields. The instance only supplies the
 * activity whose views get updated.
 *
 * Holds per-camera white balance calibration state, detects Kirin devices and loads image and
 * noise presets into the controller's static settings. Fields other threads read are volatile.
 *
 * Drives the camera screen's preview curves, LUT and screen-mode cycling, frame-rate stepping and
 * the slider panels, keeping the activity's static settings, its widgets and the stored settings
 * in step.
 *
 * Builds the 256-entry lookup tables and stores them in Settings.
 *
 * Holds the camera activity and turns its tone settings into curve arrays. buildCurve writes
 * static fields of CameraActivity, namely curveState, blackLevel, curveWhiteLevel (the sensor's white level is whiteLevel), the two
 * compensations, OX and OY, so its effects outlast the call.
 *
 * Holds cached state and pushes tonemap, AWB, color correction and LUT settings into the
 * activity's captureBuilder. Methods that touch the builder return early when it is null.
 */
public class CameraUiUpdater2 {
    public static Boolean cachedCapability;
    public static Boolean cachedAltCapability;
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
    public volatile boolean busy = false;
    //Owner Activity
    public final CameraActivity activity;

    /**
     * Keeps only the owning activity. Every view and most settings are reached through it or
     * through CameraActivity statics, so the activity's views must already be inflated before any
     * sync or update method here runs.
     */
    public CameraUiUpdater2(CameraActivity cameraActivity) {
        this.activity = cameraActivity;
    }

    public static void applyOutputMode() {
        // Raw capture always forces mode 0. Otherwise only 1, 2 and 99 pass through, and any other
        // selection becomes 0. selectedOutputMode must be non-null.
        if (CameraActivity.videoCodec.equals("raw")) {
            // Raw capture ignores the user's selection, so effectiveOutputMode is 0 even when 1, 2
            // or 99 was selected.
            CameraActivity.effectiveOutputMode = 0;
        } else if (CameraActivity.selectedOutputMode.equals(1) || CameraActivity.selectedOutputMode.equals(2)) {
            CameraActivity.effectiveOutputMode = CameraActivity.selectedOutputMode;
        } else if (CameraActivity.selectedOutputMode.equals(99)) {
            CameraActivity.effectiveOutputMode = CameraActivity.selectedOutputMode;
        } else {
            CameraActivity.effectiveOutputMode = 0;
        }
    }

    /**
     * buildCurve subtracts 1 from this clamp of the last curve value, so curveWhiteLevel lands in
     * [-1, 0]. A last value of 0.95 gives -0.05, and 1.2 clamps to 1 and gives 0.
     */
    public static float clampUnit(float f) {
        return DisplayUtils.clamp(f, 0.0f, 1.0f);
    }

    /**
     * Scales a unit value to the 0-255 range and keeps one decimal. 0.5 becomes 127.5 x 10 = 1275,
     * which rounds and divides back to 127.5. 0.1234 becomes 314.67, rounded to 315, giving 31.5.
     */
    public static float roundToTenth(Float f) {
        return Math.round((f.floatValue() * 255.0f) / 1.0f * 10.0f) / 10.0f;
    }

    /**
     * The argument comes from computeMode in buildCaptureRequest. A value of 2 selects the grading
     * panel's value, while 0, 1 or anything else selects the curve panel's. The two getters below
     * follow the same rule.
     */
    public static Float getSharpnessValue(int i) {
        return i == 2 ? CameraActivity.gradingSharpness : CameraActivity.curveSharpness;
    }

    public static Float getContrastValue(int i) {
        return i == 2 ? CameraActivity.gradingContrast : CameraActivity.curveContrast;
    }

    public static Float getExposureValue(int i) {
        return i == 2 ? CameraActivity.gradingExposure : CameraActivity.curveExposure;
    }

    /**
     * A non-zero curveMode returns the caller's fallback i2 unchanged. With curveMode 0 the value
     * comes from the preset table at index i - 1000, rounded to an int, so a mode id of 1027 reads
     * entry 27. Callers pass ids already offset by 1000.
     */
    public static int getRecordingModeValue(int i, int i2) {
        return !CameraActivity.curveMode.equals(0) ? i2 : Math.round(AppUtils.getPresetValue(2131231887, i - 1000));
    }

    /**
     * Same clamp as clampUnit. buildCurve and applyTonemap use it for blackLevel and curveStartA,
     * which therefore stay within [0, 1].
     */
    public static float clampUnitValue(float f) {
        return DisplayUtils.clamp(f, 0.0f, 1.0f);
    }

    /**
     * True only when custom presets are on and at least one of the nine colour matrix entries
     * differs from the table value for colorPresetIndex. The test is exact float inequality, so a
     * slider that lands one rounding step away from the stored value already counts as changed.
     */
    public static boolean hasCustomColorChanges() {
        if (CameraActivity.customPresetEnabled.equals(1) && (CameraActivity.colorMatrix00.floatValue() != AppUtils.getPresetValue(2131231355, CameraActivity.colorPresetIndex.intValue()) || CameraActivity.colorMatrix01.floatValue() != AppUtils.getPresetValue(2131231361, CameraActivity.colorPresetIndex.intValue()) || CameraActivity.colorMatrix02.floatValue() != AppUtils.getPresetValue(2131231340, CameraActivity.colorPresetIndex.intValue()) || CameraActivity.colorMatrix10.floatValue() != AppUtils.getPresetValue(2131231358, CameraActivity.colorPresetIndex.intValue()) || CameraActivity.colorMatrix11.floatValue() != AppUtils.getPresetValue(2131231349, CameraActivity.colorPresetIndex.intValue()) || CameraActivity.colorMatrix12.floatValue() != AppUtils.getPresetValue(2131231343, CameraActivity.colorPresetIndex.intValue()) || CameraActivity.colorMatrix20.floatValue() != AppUtils.getPresetValue(2131231352, CameraActivity.colorPresetIndex.intValue()) || CameraActivity.colorMatrix21.floatValue() != AppUtils.getPresetValue(2131231346, CameraActivity.colorPresetIndex.intValue()) || CameraActivity.colorMatrix22.floatValue() != AppUtils.getPresetValue(2131231337, CameraActivity.colorPresetIndex.intValue()))) {
            return true;
        }
        return false;
    }

    /**
     * Requires custom presets on and a grading preset above 0. After that, any one of three things
     * makes it true: gradingModified, a preset index from 21 to 79, or any of the thirteen grading
     * values differing exactly from its table entry. refreshPreview copies the result into
     * customGainChanged on every call.
     */
    public static boolean hasCustomGainChanges() {
        return CameraActivity.customPresetEnabled.equals(1) && CameraActivity.gradingPresetIndex.intValue() > 0 && (CameraActivity.gradingModified || (CameraActivity.gradingPresetIndex.intValue() > 20 && CameraActivity.gradingPresetIndex.intValue() < 80) || CameraActivity.gradingCurveType.intValue() != AppUtils.getPresetValue(2131231251, CameraActivity.gradingPresetIndex.intValue()) || CameraActivity.gradingPivot.floatValue() != AppUtils.getPresetValue(2131231229, CameraActivity.gradingPresetIndex.intValue()) || CameraActivity.gradingSaturation.floatValue() != AppUtils.getPresetValue(2131231226, CameraActivity.gradingPresetIndex.intValue()) || CameraActivity.gradingHue.floatValue() != AppUtils.getPresetValue(2131231223, CameraActivity.gradingPresetIndex.intValue()) || CameraActivity.gradingExposure.floatValue() != AppUtils.getPresetValue(2131231235, CameraActivity.gradingPresetIndex.intValue()) || CameraActivity.gradingOffsetRed.floatValue() != AppUtils.getPresetValue(2131231247, CameraActivity.gradingPresetIndex.intValue()) || CameraActivity.gradingOffsetGreen.floatValue() != AppUtils.getPresetValue(2131231238, CameraActivity.gradingPresetIndex.intValue()) || CameraActivity.gradingSharpness.floatValue() != AppUtils.getPresetValue(2131231214, CameraActivity.gradingPresetIndex.intValue()) || CameraActivity.gradingOffsetBlue.floatValue() != AppUtils.getPresetValue(2131231241, CameraActivity.gradingPresetIndex.intValue()) || CameraActivity.gradingContrast.floatValue() != AppUtils.getPresetValue(2131231220, CameraActivity.gradingPresetIndex.intValue()) || CameraActivity.gradingGainRed.floatValue() != AppUtils.getPresetValue(2131231244, CameraActivity.gradingPresetIndex.intValue()) || CameraActivity.gradingGainGreen.floatValue() != AppUtils.getPresetValue(2131231232, CameraActivity.gradingPresetIndex.intValue()) || CameraActivity.gradingGainBlue.floatValue() != AppUtils.getPresetValue(2131231217, CameraActivity.gradingPresetIndex.intValue()));
    }

    /**
     * Both the low and the high value must differ from their table entries for a true result. If
     * only one of them has moved, the && chain returns false.
     */
    public static boolean hasCustomOffsetValues() {
        return CameraActivity.customPresetEnabled.equals(1) && CameraActivity.offsetLow.floatValue() != AppUtils.getPresetValue(2131231538, CameraActivity.offsetPresetIndex.intValue()) && CameraActivity.offsetHigh.floatValue() != AppUtils.getPresetValue(2131231541, CameraActivity.offsetPresetIndex.intValue());
    }

    /**
     * Reads its table entries with offsetPresetIndex, the same index the offset check uses, and
     * likewise needs both ends to differ.
     */
    public static boolean hasCustomRangeValues() {
        return CameraActivity.customPresetEnabled.equals(1) && CameraActivity.rangeLow.floatValue() != AppUtils.getPresetValue(2131231544, CameraActivity.offsetPresetIndex.intValue()) && CameraActivity.rangeHigh.floatValue() != AppUtils.getPresetValue(2131231547, CameraActivity.offsetPresetIndex.intValue());
    }

    /**
     * matchesLogPreset receives curveMode as a preset id and compares every stored field exactly.
     * The extra view is hidden (8 is View.GONE) while the settings equal that record. It is shown
     * (0 is View.VISIBLE) after any edit or when a user record is absent.
     */
    public final void updateTopViewVisibility() {
        if (matchesLogPreset(CameraActivity.curveMode, false)) {
            this.activity.curveExtraView.setVisibility(8);
        } else {
            this.activity.curveExtraView.setVisibility(0);
        }
    }

    public final void updateLayoutForMode() {
        int i;

        CameraActivity cameraActivity = this.activity;
        // Every panel and the reset button start hidden. Each branch below turns on only the rows
        // its mode range needs and picks a height that fits them.
        cameraActivity.colorPanel.setVisibility(8);
        cameraActivity.gradingPanel.setVisibility(8);
        cameraActivity.offsetPanel.setVisibility(8);
        cameraActivity.rangePanel.setVisibility(8);
        cameraActivity.presetPanel.setVisibility(8);
        cameraActivity.curveResetButton.setVisibility(8);
        // Mode 27 gets only the three manual colour rows and the mode row. Its height of 204 dp is
        // four times the 51 dp used for a single row.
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
            // syncProgress puts progressValue on the shared mode seek bar. Each branch that shows
            // curveModeRow calls it, so the bar matches the current value.
            syncProgress();
            i = DisplayUtils.dpToPx(204.0f);
        } else {
            // With the inner test, modes 50 to 79 get the zoom layout, and modes 1 to 20 and 80
            // and above get the full slider panel. The outer else takes 0, negative values and 21
            // to 49. Mode 60 passes both tests, mode 15 passes only the outer one, and mode 30
            // fails the outer one.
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
                    // syncZoomSeekBar copies curveZoom only for modes 51 to 79 and for 21, 22 and
                    // 30.
                    syncZoomSeekBar();
                    cameraActivity.curveModeRow.setVisibility(0);
                    syncProgress();
                    i = DisplayUtils.dpToPx(153.0f);
                } else {
                    cameraActivity.contrastRow.setVisibility(0);
                    cameraActivity.pivotRow.setVisibility(0);
                    cameraActivity.saturationRow.setVisibility(0);
                    cameraActivity.curveShapeRow.setVisibility(0);
                    // Contrast and saturation go through MathUtils.scaleToInt with a factor of
                    // 1000, the same scaling the gain bars below use.
                    cameraActivity.contrastSeekBar.setProgress(MathUtils.scaleToInt(CameraActivity.curveContrast, 1000.0f));
                    // Pivot is offset by 0.5 and scaled by 250, so a pivot of 0.9 gives progress
                    // 100 and 0.5 gives 0.
                    cameraActivity.pivotSeekBar.setProgress(Math.round((CameraActivity.curvePivot.floatValue() - 0.5f) * 250.0f));
                    syncCurveSeekBars();
                    cameraActivity.saturationSeekBar.setProgress(MathUtils.scaleToInt(CameraActivity.curveSaturation, 1000.0f));
                    cameraActivity.offsetRedRow.setVisibility(0);
                    cameraActivity.offsetGreenRow.setVisibility(0);
                    cameraActivity.offsetBlueRow.setVisibility(0);
                    // Offsets map -1..1 onto 0..1000 with 500 as the centre. An offset of 0 gives
                    // 500 and -0.2 gives 400.
                    cameraActivity.offsetRedSeekBar.setProgress(500 + Math.round(CameraActivity.curveOffsetRed.floatValue() * 500.0f));
                    cameraActivity.offsetGreenSeekBar.setProgress(500 + Math.round(CameraActivity.curveOffsetGreen.floatValue() * 500.0f));
                    cameraActivity.offsetBlueSeekBar.setProgress(500 + Math.round(CameraActivity.curveOffsetBlue.floatValue() * 500.0f));
                    cameraActivity.exposureRow.setVisibility(0);
                    cameraActivity.sharpnessRow.setVisibility(0);
                    // Exposure is offset by 0.5 and scaled by 1000, so 0.5 sits at 0 and 1.0 at
                    // 500. Sharpness on the next line uses a factor of 10000 instead.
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
                    // Only the full panel offers the curve reset button. Its height of 663 dp
                    // equals thirteen 51 dp rows.
                    cameraActivity.curveResetButton.setVisibility(0);
                    i = DisplayUtils.dpToPx(663.0f);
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
                if (CameraActivity.curveMode.equals(21) || CameraActivity.curveMode.equals(22) || CameraActivity.curveMode.equals(30)) {
                    cameraActivity.zoomRow.setVisibility(0);
                    syncZoomSeekBar();
                } else {
                    cameraActivity.zoomRow.setVisibility(8);
                }
                cameraActivity.manualRedRow.setVisibility(8);
                cameraActivity.manualGreenRow.setVisibility(8);
                cameraActivity.manualBlueRow.setVisibility(8);
                if (CameraActivity.curveMode.intValue() > 0) {
                    cameraActivity.curveModeRow.setVisibility(0);
                    syncProgress();
                    // A lone mode row is 51 dp. Mode 0 or below hides even that row and collapses
                    // the container to zero height.
                    i = DisplayUtils.dpToPx(51.0f);
                } else {
                    cameraActivity.curveModeRow.setVisibility(8);
                    i = 0;
                }
            }
        }
        // The controls container and its background get the same height, so the background covers
        // exactly the rows that are visible.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cameraActivity.curveControlsContainer.getLayoutParams();
        layoutParams.height = i;
        cameraActivity.curveControlsContainer.setLayoutParams(layoutParams);
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) cameraActivity.curveControlsBackground.getLayoutParams();
        layoutParams2.height = i;
        cameraActivity.curveControlsBackground.setLayoutParams(layoutParams2);
        // Modes of 100 and above, the range the preset lookups treat as stored user presets, also
        // show the advanced curve view. Every lower mode hides it.
        if (CameraActivity.curveMode.intValue() < 100) {
            cameraActivity.advancedCurveView.setVisibility(8);
        } else {
            cameraActivity.advancedCurveView.setVisibility(0);
        }
    }

    /**
     * Can be called from any thread, because the UiStateUpdateRunnable runs on the UI thread. The
     * byte 3 picks which of its updates it performs, and updateSelection posts the same selector.
     */
    public final void postUiUpdate() {
        this.activity.hostActivity.runOnUiThread(new UiStateUpdateRunnable(this, (byte) 3));
    }

    public final void syncZoomSeekBar() {
        // Only modes 51 to 79 and 21, 22 and 30 sync the zoom bar. For other modes the bar's
        // progress is left as it was.
        if ((CameraActivity.curveMode.intValue() > 50 && CameraActivity.curveMode.intValue() < 80) || CameraActivity.curveMode.equals(21) || CameraActivity.curveMode.equals(22) || CameraActivity.curveMode.equals(30)) {
            this.activity.zoomSeekBar.setProgress(CameraActivity.curveZoom);
        }
    }

    public final void resetSelectedPickerValue() {
        // The static value is reset even when no picker entry reads "0". The picker itself only
        // moves when such an entry exists.
        CameraActivity.selectedPickerValue = 0;
        MCNumberPicker mCNumberPicker = this.activity.numberPicker;
        String[] strArr = mCNumberPicker.displayedValues;
        // With no displayed values the search is skipped and only the static value changes.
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
        // num 0 is passed to both Uri creators below as their last argument.
        Integer num = 0;
        CameraActivity cameraActivity = this.activity;
        // Works in two steps. With z false, a system document picker is opened and nothing is
        // written. With z true, the file is created directly and the LUT is written through
        // LutExporter.
        if (!z) {
            cameraActivity.hostActivity.getIntent();
            // ACTION_CREATE_DOCUMENT with CATEGORY_OPENABLE lets the user pick the destination.
            // The suggested title is the buildFileName result with the .cube suffix.
            Intent intent = new Intent("android.intent.action.CREATE_DOCUMENT");
            intent.addCategory("android.intent.category.OPENABLE");
            intent.setType("application/cube");
            intent.putExtra("android.intent.extra.TITLE", buildFileName(CameraSettingsController.cachedSelectedValue, CameraSettingsController.lastHdrMode, CameraSettingsController.cachedInteger, CameraSettingsController.lastFpsValue, CameraSettingsController.lutSize, AppUtils.getTimestamp(), ".cube"));
            try {
                // Request code 1044 identifies this picker result to the activity. active is set
                // only after a successful launch; a launch failure is logged and shown as a toast.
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
        // Without storage permission nothing is written. With more than one permission still
        // ungranted, the app settings screen opens; otherwise the permission request is launched.
        if (cameraActivity.storagePermissionMissing) {
            if (CameraActivity.nonGrantedStorageCount > 1) {
                CameraSettingsController.openAppSettings(cameraActivity.appContext);
                return;
            }
            cameraActivity.settingsController.launcher.launch(CameraActivity.STORAGE_PERMISSIONS, null);
            return;
        }
        Context context = cameraActivity.appContext;
        Uri uri;
        String str;
        // There are three storage routes: a document tree Uri, a media store Uri written through
        // the ContentResolver, or a media store Uri whose path is opened as a plain file when
        // useContentUri is false. A null Uri ends the export with a message naming the route that
        // failed.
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
            // Clearing uri here sends the write below down the FileOutputStream path using the
            // Uri's path string.
            if (!cameraActivity.useContentUri) {
                str = uri.getPath();
                uri = null;
            } else {
                str = null;
            }
        }
        // Opening failures are logged and leave outputStream null, so the export block below is
        // skipped.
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
        if (outputStream != null) {
            try {
                CameraSettingsController cameraSettingsController = cameraActivity.settingsController;
                // The exporter gets the name without a suffix and runs on the UI thread. This
                // method does not close the stream; it is handed to that task.
                String fileName = buildFileName(CameraSettingsController.cachedSelectedValue, CameraSettingsController.lastHdrMode, CameraSettingsController.cachedInteger, CameraSettingsController.lastFpsValue, CameraSettingsController.lutSize, AppUtils.getTimestamp(), "");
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
        // A positive frame duration in nanoseconds becomes a rate: 41,666,000 ns gives 1e9 /
        // 41,666,000 = 24.0, which rounds to 24. Zero or negative durations give 0.
        int round = CameraActivity.frameDurationNs > 0 ? (int) Math.round(1.0E9d / CameraActivity.frameDurationNs.longValue()) : 0;
        // Measured rates fall into bins. Above 50 shows 60, 49-50 shows 50, 41-48 shows 48, 29-40
        // shows 30, 25-28 shows 25, 13-24 shows 24 and 1-12 shows 12. A measured 29.97 rounds to
        // 30 and shows 30; 26 shows 25.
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
        // A zero result means no usable duration yet, so the label shows a string resource instead
        // of a number. Otherwise the number is followed by a resource suffix.
        if (nearestStandardFps <= 0) {
            textView.setText(2131690141);
        } else {
            textView.setText(nearestStandardFps + this.activity.uiContext.getText(2131690090).toString());
        }
    }

    public final float[] buildFloatArray(float f) {
        CameraActivity cameraActivity = this.activity;
        // A LUT size below 16 is replaced by 64 points. Mode 0 with 1024 grid points sends
        // buildCurve through the contrast-shaped grid and its parametric branch. The returned
        // pairs therefore also update curveWhiteLevel and blackLevel, and f becomes yCap.
        return buildCurve(cameraActivity.lutSize.intValue() < 16 ? 64 : cameraActivity.lutSize.intValue(), f, 0, 1024, null, null);
    }

    /**
     * Holds the latest Calibration, wrapped with its camera id in target. getCachedResult returns
     * it only for a matching key and an OK status.
     */
    public volatile SettingsStore cachedResult = null;

    /**
     * Key from getCurrentKey at the last applyColorCorrection. A different key triggers
     * refreshCaptureState once and is then stored here.
     */
    public volatile String cachedKeyA = null;

    /**
     * Copied from the static kirinCache on each buildProfile call. It gates the calibration range
     * in getCalibrationPoints, the measurement flow and isTrackedSelected.
     */
    public volatile boolean isKirin = false;

    /**
     * Pending measurement request from buildProfile, paired with cachedKey as its camera id. Both
     * are cleared when a profile is applied or a new profile is built.
     */
    public volatile FrameSource lastFrame = null;

    public volatile String cachedKey = null;

    /**
     * Profile loaded or applied for the camera named in cachedKeyC. isTrackedSelected reads its
     * active flag.
     */
    public volatile KirinWbProfile cachedState = null;

    public volatile String cachedKeyC = null;

    /**
     * False when isKirin holds or the camera lacks manual post-processing, in which case
     * buildProfile resets the manual processing statics.
     */
    public volatile boolean enabled = true;

    /**
     * Replaced on every buildProfile call. applyCalibration reuses it only when its cameraId
     * equals the camera being calibrated.
     */
    public volatile WbCalculator calculator = null;

    /**
     * Set once populateSpinner has built the adapter. refreshItems clears it to force a rebuild.
     */
    public boolean dirty = false;

    public boolean calibrationPending = false;

    /**
     * Static, so the device check runs once per class load and is shared by every instance.
     */
    public static Boolean kirinCache;

    /**
     * Brand-only result, cached like kirinCache and consulted only when kirinCache is false.
     */
    public static Boolean huaweiBrandCache;

    /**
     * Payload prefixes of a stored profile after the fingerprint and "|". Only v1 records get the
     * extra filter that drops ryyb profiles marked approx.
     */
    private static final String KIRIN_WB_V1 = "v1;";

    private static final String KIRIN_WB_V2 = "v2;";

    public final String buildFileName(Integer firstProfile, Integer firstValue, Integer secondProfile, Integer secondValue, Integer multiplier, String version, String suffix) {
        // With version "T" and labels "tmc_mlog60" and "tmc_srgb", the result is "VT-mlog60_" +
        // first value + "-srgb_" + second value + "-x" + multiplier + suffix. The values go
        // through ValueFormatter.format. With raw codec, getPresetLabel returns "", leaving just
        // "_" and the value in that slot.
        return "V" + version + "-" + getPresetLabel(firstProfile, false, false).replace("tmc_", "") + "_" + ValueFormatter.format(firstValue.intValue(), false) + "-" + getPresetLabel(secondProfile, false, false).replace("tmc_", "") + "_" + ValueFormatter.format(secondValue.intValue(), false) + "-x" + multiplier + suffix;
    }

    public final void applyCalibration(String targetKey, KirinWbProfile result) {
        // Any pending measurement is dropped first, so a profile that arrives while a measurement
        // request is open closes that request.
        lastFrame = null;
        cachedKey = null;
        // The fingerprint prefix ties the stored profile to this firmware build, so
        // buildProfile ignores it after a system update.
        activity.settingsStore.putString("kirin_wb_" + targetKey, Build.FINGERPRINT + "|" + result.serialize());
        result.serialize();
        // Only the camera currently open takes the profile live. Profiles for other ids are only
        // stored, and buildProfile reads them back when that camera id is passed to it.
        if (targetKey.equals(activity.currentCameraId)) {
            cachedState = result;
            cachedKeyC = targetKey;
            // A ryyb profile recomputes the calibration with the current calculator when the
            // calculator belongs to the same camera, and refreshes cachedResult. It then posts
            // CalibrationTask selector 0 to the camera handler; with no handler nothing is posted.
            if (result.ryyb) {
                final WbCalculator wbCalculator = calculator;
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
                Boolean debugLogging = CameraActivity.debugLogging;
                if (!activity.isBusy) {
                    activity.hostActivity.runOnUiThread(new CalibrationTask(this, targetKey, (byte) 1));
                }
            }
        }
    }

    public final Calibration buildProfile(String targetKey, CameraCharacteristics characteristics, int sourceWidth, int sourceHeight, double[] calibrationData1, double[] calibrationData2, double[] calibrationData3, double[] calibrationData4, double[] calibrationData5, double[] calibrationData6) {
        // Per-camera state is reset up front so nothing from the previous camera survives.
        // cachedKeyC already names the new camera even if no profile loads.
        lastFrame = null;
        cachedKey = null;
        cachedState = null;
        cachedKeyC = targetKey;
        calibrationPending = false;
        // Detection runs only while kirinCache is null. The manufacturer must contain one of the
        // two brand strings. Then the hardware name must pass its prefix test, match "hi" plus
        // four digits, or the SoC manufacturer must contain the tested string.
        if (kirinCache == null) {
            // Kirin: a Huawei/Honor device with a Kirin or HiSilicon chipset
            String socManufacturer = null;
            // Build.SOC_MANUFACTURER exists from API 31. The Throwable catch leaves the SoC test
            // out if reading the field fails.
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
                Locale locale = Locale.US;
                String manufacturerLower = manufacturer.toLowerCase(locale);
                if (manufacturerLower.contains("huawei") || manufacturerLower.contains("honor")) {
                    String hardwareLower = hardware != null ? hardware.toLowerCase(locale) : "";
                    // Hardware "hi3660" matches ^hi\d{4}.* and "hi36" does not. An absent hardware
                    // string becomes "" and can only pass through the SoC test.
                    isHuawei = hardwareLower.startsWith("kirin") || hardwareLower.matches("^hi\\d{4}.*") || (socManufacturer != null && socManufacturer.toLowerCase(locale).contains("hisilicon"));
                }
            }
            // Stored once; later calls skip the whole detection block and only copy this value.
            kirinCache = isHuawei;
        }
        isKirin = kirinCache;
        boolean huaweiDevice;
        // isKirin implies the brand. Otherwise MANUFACTURER or BRAND containing one of the same
        // two brand strings enables stored-profile lookup and measurement, and that answer is
        // cached too.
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
        // The calculator is built every call from the six calibration arrays and the source size,
        // and kept in the field for applyCalibration.
        WbCalculator calculator = this.calculator = new WbCalculator(targetKey, sourceWidth, sourceHeight, calibrationData1, calibrationData2, calibrationData3, calibrationData4, calibrationData5, calibrationData6);

        KirinWbProfile kirinCalibration = null;

        // Profiles live under "kirin_wb_" plus the camera id in the SharedPreferences behind
        // settingsStore.target, the same key applyCalibration writes.
        if (huaweiDevice) {
            // Stored profile is only valid for the same firmware build
            String raw = ((SharedPreferences) activity.settingsStore.target).getString("kirin_wb_" + targetKey, null);
            String expectedPrefix = Build.FINGERPRINT + "|";
            if (raw != null && raw.startsWith(expectedPrefix)) {
                // A stored "<fingerprint>|v2;stub=0;ryyb=1;k=5200" yields the payload
                // "v2;stub=0;ryyb=1;k=5200". Splitting on ";" gives "v2", skipped for lacking "=",
                // then stub false, ryyb true and k 5200.0.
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

                        // Fields without "=" and unknown keys are ignored. Absent keys keep their
                        // defaults: NaN for k and kobs, "-" for cls and src, and false for the
                        // flags.
                        for (String field : payload.split(";")) {
                            int eq = field.indexOf('=');
                            // The leading version tag has no "=", so continue skips it like any
                            // other malformed piece.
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
                                    // A number that fails to parse throws into the catch below,
                                    // which drops the whole profile rather than keeping part of
                                    // it.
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
                            // v1Camera holds the cls field and v1Chroma the src field. The
                            // constructor takes src before cls.
                            kirinCalibration = new KirinWbProfile(v1Stub, v1Iodine, v1Illuminant, approx, v1Observed, v1Chroma, v1Camera);
                        }
                    } catch (Exception ignored) {
                        kirinCalibration = null;
                    }
                }
            }
            // Only brand devices record the stored profile here. On other devices cachedState
            // keeps the null set at the start.
            cachedState = kirinCalibration;
        }

        // Without a stored profile the calculator runs with null.
        Calibration calibration = calculator.calculate(kirinCalibration);
        // A null camera id leaves no cached result, so getCachedResult then returns null for any
        // key.
        cachedResult = targetKey != null ? new SettingsStore(targetKey, calibration, (byte) 8, false) : null;

        // A measurement is prepared only on brand devices without a usable stored profile. It also
        // needs the device to be isKirin or the calibration itself to ask for measurement.
        if (huaweiDevice && kirinCalibration == null && (isKirin || calibration.requiresMeasurement)) {
            int sensorWidth = 0;
            int sensorHeight = 0;
            double sensorWidthMm = Double.NaN;
            double sensorHeightMm = Double.NaN;
            double diagonalMm = Double.NaN;
            try {
                // Each characteristic is read in its own try, so a failing key leaves the others.
                // Sizes that cannot be read stay 0 and NaN.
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
                        // A focal list is used only with a positive sensor size, which keeps the
                        // hypot divisor above zero.
                        if (focalLengths != null && focalLengths.length != 0 && sensorWidthMm > 0 && sensorHeightMm > 0) {
                            float longestFocal = 0;
                            for (float fl : focalLengths) {
                                longestFocal = Math.max(longestFocal, fl);
                            }
                            // 35 mm equivalent focal length (43.27 mm is the full-frame diagonal)
                            final double diagonal43 = 43.27;
                            // Despite its name, diagonalMm holds the longest focal length scaled
                            // to the 43.27 mm diagonal. 5.6 mm on a 6.4 x 4.8 mm sensor, whose
                            // diagonal is 8 mm, gives 5.6 x 43.27 / 8 = 30.29 mm.
                            diagonalMm = longestFocal * diagonal43 / Math.hypot(sensorWidthMm, sensorHeightMm);
                        }
                    } catch (Exception ignored) {
                    }
                }
            } catch (Exception ignored) {
            }
            SensorInfo meta = new SensorInfo(sensorWidth, sensorHeight, sensorWidthMm, sensorHeightMm, diagonalMm);
            // The frame source carries the calibration only when the calibration asks for
            // measurement. On an isKirin device without that need, it carries just the sensor
            // data. cachedKey records which camera the request belongs to.
            lastFrame = new FrameSource(calibration.requiresMeasurement ? calibration : null, meta, isKirin);
            cachedKey = targetKey;
            meta.toString();
        } else if (huaweiDevice && kirinCalibration != null) {
            kirinCalibration.serialize();
        }

        boolean supportsManualPostProcessing = false;
        try {
            // MANUAL_POST_PROCESSING in the capability list is the second condition for enabled. A
            // failed read counts as unsupported.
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
        Boolean debugLogging = CameraActivity.debugLogging;
        enabled = !isKirin && supportsManualPostProcessing;

        // When disabled, the manual processing statics return to neutral: mode 0, eight levels of
        // 1000, a maximum of 1800 and three blends of 300. These are the same numbers
        // applyColorTransform passes for raw capture.
        if (!enabled) {
            CameraActivity.manualProcessingMode = 0;
            Integer defaultSlider = 1000;
            CameraActivity.manualLevel1 = defaultSlider;
            CameraActivity.manualLevel2 = defaultSlider;
            CameraActivity.manualLevel3 = defaultSlider;
            CameraActivity.manualLevel4 = defaultSlider;
            CameraActivity.manualLevel5 = defaultSlider;
            CameraActivity.manualLevel6 = defaultSlider;
            CameraActivity.manualLevel7 = defaultSlider;
            CameraActivity.manualLevel8 = defaultSlider;
            CameraActivity.manualLevelMax = 1800;
            Integer defaultSat = 300;
            CameraActivity.manualBlend1 = defaultSat;
            CameraActivity.manualBlend2 = defaultSat;
            CameraActivity.manualBlend3 = defaultSat;
        }

        return calibration;
    }

    public final RggbChannelVector buildWbGains() {
        // Without a calibration range the gains come from fixed formulas: red = 3 - redSlider/1000
        // and blue = 1 + blueSlider/1000. Sliders at 1000 give red 2.0 and blue 2.0, and a red
        // slider of 2000 gives red 1.0. The value named greenBias feeds the blue channel, the last
        // RggbChannelVector argument.
        double[] calPoints = getCalibrationPoints();
        if (calPoints == null) {
            int tone = CameraActivity.wbBlueSlider;
            float redBias = 2.0f - (CameraActivity.wbRedSlider.intValue() / 1000.0f - 1.0f);
            float greenBias = tone / 1000.0f;
            return new RggbChannelVector(redBias, 1.0f, 1.0f, greenBias + 1.0f);
        }
        // With the calibration range, red falls linearly from calPoints[1] at slider 0 to
        // calPoints[0] at 2000, and blue rises from calPoints[2] to calPoints[3]. With the range
        // 1.6, 3.6, 1.0, 5.0, sliders at 1000 give red 3.6 - 2.0 x 0.5 = 2.6 and blue 1.0 + 4.0 x
        // 0.5 = 3.0.
        float r = (float) (calPoints[1] - (calPoints[1] - calPoints[0]) * (CameraActivity.wbRedSlider.intValue() / 2000.0d));
        float b = (float) ((calPoints[3] - calPoints[2]) * (CameraActivity.wbBlueSlider.intValue() / 2000.0d) + calPoints[2]);
        return new RggbChannelVector(r, 1.0f, 1.0f, b);
    }

    public final void loadImagePreset() {
        // Raw colour output keeps the current image preset values. Nothing is loaded and
        // applyImageSettings is not called.
        if (CameraActivity.colorProfile.equals("raw")) {
            return;
        }
        // Ids below 100 are built-in presets, the rest are stored by the user
        String encoded = CameraActivity.imagePresetId < 100 ? (String) activity.imagePresetValues.get(activity.imagePresetIds.indexOf(CameraActivity.imagePresetId)) : activity.imagePresetPrefs.getString("image_preset_" + CameraActivity.imagePresetId, null);
        if (encoded != null) {
            // split with limit -1 keeps trailing empty fields, so field positions stay fixed.
            // Fields 4 to 11 and 13 are copied and field 12 is not, so a record needs at least 14
            // fields.
            String[] parts = encoded.split("\\|", -1);
            MainActivity.imagePresetField4 = Float.valueOf(parts[4]);
            MainActivity.imagePresetField5 = Float.valueOf(parts[5]);
            MainActivity.imagePresetField6 = Float.valueOf(parts[6]);
            MainActivity.imagePresetField7 = Float.valueOf(parts[7]);
            MainActivity.imagePresetField8 = Float.valueOf(parts[8]);
            MainActivity.imagePresetField9 = Float.valueOf(parts[9]);
            MainActivity.imagePresetField10 = Float.valueOf(parts[10]);
            MainActivity.imagePresetField11 = Float.valueOf(parts[11]);
            MainActivity.imagePresetField13 = Float.valueOf(parts[13]);
        } else if (CameraActivity.imagePresetId.intValue() > 99) {
            SharedPreferences.Editor edit = activity.imagePresetPrefs.edit();
            edit.remove("image_preset_" + CameraActivity.imagePresetId);
            edit.commit();
            CameraActivity.imagePresetId = 0;
            CameraActivity.imagePresetMode = 1;
        }
        // Runs after either a successful load or the fallback, so the image pipeline sees the new
        // values or the reset id.
        activity.applyImageSettings();
    }

    public final double[] getCalibrationPoints() {
        // The calibration range applies only to isKirin devices with a cached calibration for the
        // current camera whose sharedK is a number. Otherwise callers use the fixed slider
        // formulas.
        Calibration cached = getCachedResult(activity.currentCameraId);
        if (cached == null || Double.isNaN(cached.sharedK) || !isKirin) {
            return null;
        }
        // Order as buildWbGains reads it: red gain at red slider 2000 and at 0, then blue gain at
        // blue slider 0 and at 2000.
        return new double[]{1.6d, 3.6d, 1.0d, 5.0d};
    }

    public final void loadNoiseReductionPreset() {
        // As with image presets, raw colour output loads nothing and skips the noise settings
        // update.
        if (CameraActivity.colorProfile.equals("raw")) {
            return;
        }
        String encoded = CameraActivity.nrPresetId < 100 ? (String) activity.nrPresetValues.get(activity.nrPresetIds.indexOf(CameraActivity.nrPresetId)) : activity.nrPresetPrefs.getString("nr_preset_" + CameraActivity.nrPresetId, null);
        if (encoded != null) {
            String[] parts = encoded.split("\\|", -1);
            // Fields 2 to 5 of the record go to nrRadius, nrStrength, sharpenRadius and
            // sharpenStrength. The primary and secondary flags below are derived from fields 2 and
            // 4.
            CameraActivity.nrRadius = Float.valueOf(parts[2]);
            CameraActivity.nrStrength = Float.valueOf(parts[3]);
            CameraActivity.sharpenRadius = Float.valueOf(parts[4]);
            CameraActivity.sharpenStrength = Float.valueOf(parts[5]);
        } else if (CameraActivity.nrPresetId > 99) {
            SharedPreferences.Editor edit = activity.nrPresetPrefs.edit();
            edit.remove("nr_preset_" + CameraActivity.nrPresetId);
            edit.commit();
            CameraActivity.nrPresetId = 0;
            CameraActivity.nrPresetMode = 1;
        }
        activity.uiUpdater.getClass();
        // Both flags are recomputed before applyNoiseSettings runs, so it sees the new preset.
        // ControllerTask selector 19 then refreshes the UI on the UI thread.
        CameraActivity.primaryNrActive = isPrimaryNrActive();
        activity.uiUpdater.getClass();
        CameraActivity.secondaryNrActive = isSecondaryNrActive();
        CameraActivity.applyNoiseSettings();
        activity.hostActivity.runOnUiThread(new ControllerTask(activity, (byte) 19));
    }

    public final int[] toSliderValues(double[] measured) {
        // measured holds red, green and blue values, and only the ratios to green matter. The
        // first result comes from blue/green and inverts buildWbGains' blue formula. The second
        // comes from red/green and inverts the red formula.
        double[] calPoints = getCalibrationPoints();
        if (calPoints != null) {
            // Calibrated example: red/green 2.6 gives (3.6 - 2.6) / 2.0 x 2000 = 1000, and
            // blue/green 3.0 gives (3.0 - 1.0) / 4.0 x 2000 = 1000. This is the inverse of sliders
            // at 1000.
            int blueSlider = (int) Math.round((calPoints[1] - (measured[0] / measured[1])) / (calPoints[1] - calPoints[0]) * 2000.0d);
            int redSlider = (int) Math.round(((measured[2] / measured[1]) - calPoints[2]) / (calPoints[3] - calPoints[2]) * 2000.0d);
            // Both results are clamped to the 0-2000 slider range, so a ratio outside the
            // calibrated span pins the slider to an end.
            return new int[]{Math.max(0, Math.min(2000, redSlider)), Math.max(0, Math.min(2000, blueSlider))};
        }
        // Fixed-range example: red/green 2.0 gives (3 - 2) x 1000 = 1000, and blue/green 2.0 gives
        // (2 - 1) x 1000 = 1000. This matches the gains of 2.0 that sliders at 1000 produce.
        int blueSlider2 = (int) Math.round((3.0d - (measured[0] / measured[1])) * 1000.0d);
        int redSlider2 = (int) Math.round(((measured[2] / measured[1]) - 1.0d) * 1000.0d);
        return new int[]{Math.max(0, Math.min(2000, redSlider2)), Math.max(0, Math.min(2000, blueSlider2))};
    }

    public final void updateSurfaces() {
        // Nothing happens unless updateOutputColorSpace changed the value, so repeated calls with
        // the same screen mode leave the EGL surfaces alone.
        int previousFormat = CameraActivity.outputColorSpace;
        updateOutputColorSpace();
        int currentFormat = CameraActivity.outputColorSpace;
        if (previousFormat != currentFormat) {
            SurfaceFrameRenderer glHelper = activity.frameRenderer;
            if (glHelper != null) {
                Surface surfaceA = activity.previewSurface;
                Surface surfaceB = activity.secondarySurface;
                DisplayPresentation presentation = activity.presentation;
                // The two presentation surfaces exist only while a presentation is attached.
                // Without one they are null and skipped.
                Surface presentationA = presentation != null ? presentation.surfaceA : null;
                Surface presentationB = presentation != null ? presentation.surfaceB : null;
                EglRenderer eglHelper = glHelper.eglHelper;
                // Each output is released and recreated with the new format only while its Surface
                // is valid. The boolean from the create call becomes that output's enabled flag,
                // so a failed create turns that output off.
                if (eglHelper != null && surfaceA != null && surfaceA.isValid()) {
                    eglHelper.releasePreviewSurfaceC();
                    eglHelper.settings.primaryEnabled = eglHelper.createSurfaceM(surfaceA, currentFormat);
                }
                EglRenderer eglHelper2 = glHelper.eglHelper;
                if (eglHelper2 != null && surfaceB != null && surfaceB.isValid()) {
                    eglHelper2.releasePreviewSurfaceD();
                    eglHelper2.settings.secondaryEnabled = eglHelper2.createSurfaceN(surfaceB, currentFormat);
                }
                EglRenderer eglHelper3 = glHelper.eglHelper;
                if (eglHelper3 != null && presentationA != null && presentationA.isValid()) {
                    eglHelper3.releasePreviewSurfaceA();
                    eglHelper3.settings.tertiaryEnabled = eglHelper3.createSurfaceP(presentationA, currentFormat);
                }
                EglRenderer eglHelper4 = glHelper.eglHelper;
                if (eglHelper4 != null && presentationB != null && presentationB.isValid()) {
                    eglHelper4.releasePreviewSurfaceB();
                    eglHelper4.settings.quaternaryEnabled = eglHelper4.createSurfaceR(presentationB, currentFormat);
                }
            }
        }
    }

    public final int[] vectorToSliderValues(RggbChannelVector vector) {
        double[] calPoints = getCalibrationPoints();
        // With a calibration range and a positive mean green, the gains become ratios to that mean
        // and go through toSliderValues; gains 2.6, 1, 1, 3.0 give sliders 1000 and 1000. Any
        // other case, including a null vector, goes to WbGainMath.gainsToSliders.
        if (calPoints != null && vector != null) {
            double green = (vector.getGreenEven() + vector.getGreenOdd()) * 0.5;
            if (green > 0.0) {
                return toSliderValues(new double[]{vector.getRed() / green, 1.0, vector.getBlue() / green});
            }
        }
        return WbGainMath.gainsToSliders(vector);
    }

    public static Boolean customGainCache;

    public volatile String statusMessage = null;

    public volatile BackgroundTask backgroundTask = null;

    public volatile boolean uiEnabled = true;

    public volatile UpdaterCallback callback = null;

    public boolean updating = false;

    public boolean pendingRefresh = false;

    public final void refreshPreview(boolean needsCurves) {
        CameraActivity activity = this.activity;
        float[] lumaCurve;
        float[] redCurve;
        float[] greenCurve;
        Float exponent = activity.curveExponent;
        Boolean okContrast = activity.useCustomCurves;

        // The curve scale and shift statics start at zero on each refresh, before any curve is
        // built.
        CameraActivity.curveScaleX = 0.0f;
        CameraActivity.curveScaleY = 0.0f;
        CameraActivity.curveShiftX = 0.0f;
        CameraActivity.curveShiftY = 0.0f;

        // The custom gain flag is recomputed first, so the curve builders below see the current
        // state.
        CameraActivity.customGainChanged = hasCustomGainChanges();

        // Tone curves apply only when a colour profile and a gamma mode are set and output is not
        // raw. Otherwise only the UI and shader parameters refresh.
        if (!CameraActivity.colorProfile.equals(0) && !CameraActivity.gammaMode.equals(0) && !CameraActivity.outputFormat.equals("raw")) {
            // Mode 2 returns four floats per step: red, green and blue offsets from the identity
            // plus a zero. That packed array is what writeCurveBuffer copies into the shared
            // buffer.
            activity.lumaCurve = buildCurve(CameraActivity.curveSize, 0.5f, 2, CameraActivity.curveSize, null, null);
            writeCurveBuffer(activity.lumaCurve);

            if (needsCurves) {
                // In mode 1 the second argument is yCap, which only the customCurve path reads, so
                // each channel's gain reaches the curve only there. The custom curve arrays
                // replace the base only when presetCurveMode is non-zero.
                lumaCurve = buildCurve(CameraActivity.curveSize, 0.5f, 1, CameraActivity.curveSize, okContrast.booleanValue() ? activity.customLumaCurve : null, null);
                redCurve = buildCurve(CameraActivity.curveSize, CameraActivity.redGain, 1, CameraActivity.curveSize, okContrast.booleanValue() ? activity.customRedCurve : null, null);
                greenCurve = buildCurve(CameraActivity.curveSize, CameraActivity.greenGain, 1, CameraActivity.curveSize, okContrast.booleanValue() ? activity.customGreenCurve : null, null);
                float[] blueCurve = buildCurve(CameraActivity.curveSize, CameraActivity.blueGain, 1, CameraActivity.curveSize, okContrast.booleanValue() ? activity.customBlueCurve : null, null);

                // The same exponent is applied to all four curves before they are handed to the UI
                // thread.
                Utils.applyGamma(lumaCurve, exponent);
                Utils.applyGamma(redCurve, exponent);
                Utils.applyGamma(greenCurve, exponent);
                Utils.applyGamma(blueCurve, exponent);

                // RangeTask gets red, green, blue and luma in that order. applyTonemap passes its
                // curves to the same task type in a different order.
                activity.hostActivity.runOnUiThread(new RangeTask(this, redCurve, greenCurve, blueCurve, lumaCurve, (byte) 0));
            }
        } else if (needsCurves) {
            // With no tone curve active, a curve request falls back to UiStateUpdateRunnable
            // selector 9.
            activity.hostActivity.runOnUiThread(new UiStateUpdateRunnable(this, (byte) 9));
        }

        // These three run on every refresh, whichever branch was taken.
        buildCaptureRequest();
        postUiRefresh();
        activity.refreshCurvePreview();
    }

    public final void cyclePreviewLutType() {
        // With previewLutTypeSet 1, the cycle runs 0, 4, 1, 5, 6, 2, 3 and back to 0. With any
        // other set value, 1 returns to 0, so 5, 6, 2 and 3 are reached only when the current
        // value is already one of them. Values outside 0-6 stay as they are.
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
        // Shader parameters are rebuilt before the UI runnables are posted. Both the type and the
        // set flag are saved, so the cycle resumes at the same place later.
        buildCaptureRequest();

        CameraActivity act = this.activity;
        // Selectors 1 and 4 are posted as separate runnables, in that order.
        act.hostActivity.runOnUiThread(new UiStateUpdateRunnable(this, (byte) 1));
        act.hostActivity.runOnUiThread(new UiStateUpdateRunnable(this, (byte) 4));

        SettingsStore settings = act.settingsStore;
        settings.getClass();
        settings.putInt("preview_lut_type", CameraActivity.previewLutType);
        settings.putInt("preview_lut_type_set", CameraActivity.previewLutTypeSet);
    }

    public final void syncLevelSlider() {
        int progress;
        // Two linear segments meet at level 1.0, which is progress 600. Below it the formula is
        // (level - 0.25) x 800, so 0.25 gives 0 and 0.5 gives 200. Above it the formula is 600 +
        // (level - 1) x 200, so 2.0 gives 800.
        if (CameraActivity.levelValue.floatValue() > 1.0f) {
            progress = Math.round((CameraActivity.levelValue.floatValue() - 1.0f) * 200.0f + 600.0f);
        } else {
            progress = Math.round((CameraActivity.levelValue.floatValue() - 0.25f) * 800.0f);
        }
        this.activity.levelSeek.setProgress(progress);
    }

    public final void cycleFrameRate(boolean forward) {
        int space;
        int space2 = 0;
        // previewMinPause is the frame interval in nanoseconds. 0 means no limit and gives rate 0.
        if (CameraActivity.previewMinPause > 0) {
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
            // The ring runs forward from no limit to 12, 24, 25, 30, 48, 50, 60, then back to no
            // limit. Backward runs the same ring in reverse, so 12 backward and 60 forward leave
            // space2 at 0.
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

        // Each rate maps to a pause that rounds back to the same rate: 41,666,000 ns gives 24.0004
        // and 19,999,000 ns gives 50.0025. The next call therefore snaps to the same rate and
        // steps from there.
        if (space2 == 0) {
            CameraActivity.previewMinPause = 0L;
        } else if (space2 != 12) {
            if (space2 == 30) {
                CameraActivity.previewMinPause = 33333000L;
            } else if (space2 == 48) {
                CameraActivity.previewMinPause = 20833000L;
            } else if (space2 == 50) {
                CameraActivity.previewMinPause = 19999000L;
            } else if (space2 == 60) {
                CameraActivity.previewMinPause = 16666000L;
            } else if (space2 == 24) {
                CameraActivity.previewMinPause = 41666000L;
            } else if (space2 == 25) {
                CameraActivity.previewMinPause = 40000000L;
            }
        } else {
            CameraActivity.previewMinPause = 83333000L;
        }

        // updateFpsLabel reads the measured frameDurationNs, so the label shows the measured rate,
        // not the limit just set.
        updateFpsLabel();
        SettingsStore settings = this.activity.settingsStore;
        settings.getClass();
        // Saved under "preview_min_pause" so the limit persists across sessions.
        settings.putLong("preview_min_pause", CameraActivity.previewMinPause);
    }

    public final void updateControlVisibility() {
        CameraActivity act = this.activity;
        CheckedChangeHandler switchListener = act.switchListener;
        int height;
        // The overlay menu, submenu, picker and hint are hidden whenever this panel is rebuilt.
        act.overlayMenu.setVisibility(8);
        act.overlaySubmenu.setVisibility(8);
        act.overlayPicker.setVisibility(8);
        act.overlayHint.setVisibility(8);
        // Profiles of 0 and below and 21 to 79 get the compact layout; 1 to 20 and 80 and above
        // get the full slider panel.
        if (CameraActivity.colorProfile.intValue() < 1 || (CameraActivity.colorProfile.intValue() > 20 && CameraActivity.colorProfile.intValue() < 80)) {
            if (CameraActivity.colorProfile.equals(0)) {
                act.profileSwitchRow.setVisibility(8);
                height = 0;
            } else {
                act.profileSwitchRow.setVisibility(0);
                // The listener is detached while setChecked runs and reattached afterwards, so
                // syncing the switch to profileSwitchOn does not fire the change handler.
                act.profileSwitch.setOnCheckedChangeListener(null);
                if (CameraActivity.profileSwitchOn) {
                    act.profileSwitch.setChecked(true);
                } else {
                    act.profileSwitch.setChecked(false);
                }
                act.profileSwitch.setOnCheckedChangeListener(switchListener);
                height = DisplayUtils.dpToPx(51.0f);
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
            // Within the compact range, profiles 51 to 79 and 21, 22 and 30 show the strength row,
            // and syncProgressSlider fills it.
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
            // Contrast uses (c - 0.5) x 250 like the curve pivot bar, so 0.9 gives 100.
            int contrastProgress = Math.round((CameraActivity.contrast.floatValue() - 0.5f) * 250.0f);
            act.contrastSeek.setProgress(contrastProgress);
            int saturationProgress = MathUtils.scaleToProgress(CameraActivity.saturation, 1000.0f);
            act.saturationSeek.setProgress(saturationProgress);
            act.levelRow.setVisibility(0);
            act.vibranceRow.setVisibility(0);
            syncLevelSlider();
            int vibranceProgress = MathUtils.scaleToProgress(CameraActivity.vibrance, 1000.0f);
            act.vibranceSeek.setProgress(vibranceProgress);
            act.tintRow.setVisibility(0);
            act.hueRow.setVisibility(0);
            act.warmthRow.setVisibility(0);
            // Tint, hue and warmth shifts map -1..1 onto 0..1000 around 500, so a shift of 0.1
            // gives 550.
            int tintProgress = Math.round(CameraActivity.tintShift.floatValue() * 500.0f) + 500;
            act.tintSeek.setProgress(tintProgress);
            int hueProgress = Math.round(CameraActivity.hueShift.floatValue() * 500.0f) + 500;
            act.hueSeek.setProgress(hueProgress);
            int warmthProgress = Math.round(CameraActivity.warmthShift.floatValue() * 500.0f) + 500;
            act.warmthSeek.setProgress(warmthProgress);
            act.gammaRow.setVisibility(0);
            act.blackLevelRow.setVisibility(0);
            // Gamma starts at 0.86 with 1400 steps per unit, so 1.0 gives 196.
            int gammaProgress = Math.round((CameraActivity.gammaValue.floatValue() - 0.86f) * 1400.0f);
            act.gammaSeek.setProgress(gammaProgress);
            // Black level 0 lands at progress 500, since 0.15686275 x 3187.5 = 500, and
            // -0.15686275 lands at 0.
            int blackLevelProgress = Math.round((CameraActivity.blackLevel.floatValue() + 0.15686275f) * 3187.5f);
            act.blackLevelSeek.setProgress(blackLevelProgress);
            act.redGainRow.setVisibility(0);
            act.greenGainRow.setVisibility(0);
            act.blueGainRow.setVisibility(0);
            int redProgress = MathUtils.scaleToProgress(CameraActivity.redGain, 1000.0f);
            act.redGainSeek.setProgress(redProgress);
            int greenProgress = MathUtils.scaleToProgress(CameraActivity.greenGain, 1000.0f);
            act.greenGainSeek.setProgress(greenProgress);
            int blueProgress = MathUtils.scaleToProgress(CameraActivity.blueGain, 1000.0f);
            act.blueGainSeek.setProgress(blueProgress);
            act.resetButton.setVisibility(0);
            // Full panel height is 663 dp, the same as the full curve panel.
            height = DisplayUtils.dpToPx(663.0f);
        }
        // Both profile containers take the same height.
        RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) act.profileContainer.getLayoutParams();
        lp1.height = height;
        act.profileContainer.setLayoutParams(lp1);

        RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) act.profileContainerAlt.getLayoutParams();
        lp2.height = height;
        act.profileContainerAlt.setLayoutParams(lp2);

        // Profiles of 100 and above get the custom profile button whichever layout ran.
        if (CameraActivity.colorProfile < 100) {
            act.customProfileButton.setVisibility(8);
        } else {
            act.customProfileButton.setVisibility(0);
        }
    }

    public final void cycleScreenMode(boolean shouldIncrement) {
        // The stabilization mode is computed before and after the change with the same arguments.
        // Only a change in it schedules a session restart.
        Integer previousStabilization = this.activity.computeStabilizationMode(CameraActivity.cameraId, this.activity.stabilizationSetting, CameraActivity.recordingSize, CameraActivity.frameRate, CameraActivity.videoCodec, CameraActivity.bitrateMode, CameraActivity.hdrMode, CameraActivity.lensMode, CameraActivity.gammaMode, CameraActivity.outputFormat, CameraActivity.encoderProfile);

        // Forward with both modes available runs 0, 1, 2, 99, 0, and backward runs 0, 99, 2, 1, 0.
        // Mode 1 needs isAutoModeActive and mode 2 needs isFlashActive, and unavailable modes are
        // skipped. Forward from 0 with neither available stays at 0.
        switch (CameraActivity.screenMode) {
            case 0:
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

        // updateSurfaces below reads the new screenMode, copies it into outputColorSpace and
        // recreates the EGL surfaces when it changed, so the mode must be set first.
        buildCaptureRequest();
        // refreshModeLabel picks its text from flashMode, not screenMode.
        refreshModeLabel();
        postUiRefresh();

        SettingsStore settings = this.activity.settingsStore;
        // Saved per camera, under a key built from "screen_mode_" and cameraId.
        settings.putInt(MathUtils.builderFor(settings, "screen_mode_").append(CameraActivity.cameraId).toString(), CameraActivity.screenMode);

        this.activity.cameraController.applyScreenMode();

        updateSurfaces();

        if (!previousStabilization.equals(this.activity.computeStabilizationMode(CameraActivity.cameraId, this.activity.stabilizationSetting, CameraActivity.recordingSize, CameraActivity.frameRate, CameraActivity.videoCodec, CameraActivity.bitrateMode, CameraActivity.hdrMode, CameraActivity.lensMode, CameraActivity.gammaMode, CameraActivity.outputFormat, CameraActivity.encoderProfile))) {
            this.activity.scheduleRestart(300, false, false, "changeStabilization");
        }
    }

    public final void syncProgressSlider() {
        // Matches the ranges in which updateControlVisibility shows the strength row: 51 to 79 and
        // 21, 22 and 30.
        if ((CameraActivity.colorProfile.intValue() > 50 && CameraActivity.colorProfile.intValue() < 80) || CameraActivity.colorProfile.equals(21) || CameraActivity.colorProfile.equals(22) || CameraActivity.colorProfile.equals(30)) {
            this.activity.profileStrengthSeek.setProgress(CameraActivity.profileStrength);
        }
    }

    public final void syncColorSliders() {
        CameraActivity act = this.activity;
        // Bars are filled only while the colour mixer is visible and mixerMode is 0. The twelve
        // bars hold hue and saturation for six hues.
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
        // Selector 8 of UiStateUpdateRunnable, run on the UI thread. refreshPreview and
        // cycleScreenMode post it after changing settings.
        byte b = 8;
        this.activity.hostActivity.runOnUiThread(new UiStateUpdateRunnable(this, (byte) b));
    }

    public final void updateExposureControls() {
        int height;
        int gradingHeight;
        CameraActivity act = this.activity;
        act.overlayMenu.setVisibility(8);
        act.overlaySubmenu.setVisibility(8);
        act.overlayPicker.setVisibility(8);
        act.overlayHint.setVisibility(8);
        // colorGradingMode below 1 hides the grading rows and collapses both containers to zero
        // height.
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

            // Seek bars are reached through presetUpdater.target cast to CameraActivity. Each of
            // the nine values is scaled by 1000.
            PresetTextUpdater presetUpdater = act.presetUpdater;
            int progress = MathUtils.scaleToProgress(CameraActivity.shadowsRed, 1000.0f);
            ((CameraActivity) presetUpdater.target).shadowsRedSeek.setProgress(progress);

            int progress2 = MathUtils.scaleToProgress(CameraActivity.shadowsGreen, 1000.0f);
            ((CameraActivity) presetUpdater.target).shadowsGreenSeek.setProgress(progress2);

            int progress3 = MathUtils.scaleToProgress(CameraActivity.shadowsBlue, 1000.0f);
            ((CameraActivity) presetUpdater.target).shadowsBlueSeek.setProgress(progress3);

            act.midtonesRedRow.setVisibility(0);
            act.midtonesGreenRow.setVisibility(0);
            act.midtonesBlueRow.setVisibility(0);

            progress = MathUtils.scaleToProgress(CameraActivity.midtonesRed, 1000.0f);
            ((CameraActivity) presetUpdater.target).midtonesRedSeek.setProgress(progress);

            progress2 = MathUtils.scaleToProgress(CameraActivity.midtonesGreen, 1000.0f);
            ((CameraActivity) presetUpdater.target).midtonesGreenSeek.setProgress(progress2);

            progress3 = MathUtils.scaleToProgress(CameraActivity.midtonesBlue, 1000.0f);
            ((CameraActivity) presetUpdater.target).midtonesBlueSeek.setProgress(progress3);

            act.highlightsRedRow.setVisibility(0);
            act.highlightsGreenRow.setVisibility(0);
            act.highlightsBlueRow.setVisibility(0);

            progress = MathUtils.scaleToProgress(CameraActivity.highlightsRed, 1000.0f);
            ((CameraActivity) presetUpdater.target).highlightsRedSeek.setProgress(progress);

            progress2 = MathUtils.scaleToProgress(CameraActivity.highlightsGreen, 1000.0f);
            ((CameraActivity) presetUpdater.target).highlightsGreenSeek.setProgress(progress2);

            progress3 = MathUtils.scaleToProgress(CameraActivity.highlightsBlue, 1000.0f);
            ((CameraActivity) presetUpdater.target).highlightsBlueSeek.setProgress(progress3);

            // 459 dp is nine 51 dp rows, one per colour bar.
            gradingHeight = DisplayUtils.dpToPx(459.0f);
            height = gradingHeight;
            act.resetButton.setVisibility(0);
        }
        RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) act.gradingContainer.getLayoutParams();
        lp1.height = height;
        act.gradingContainer.setLayoutParams(lp1);

        RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) act.gradingContainerAlt.getLayoutParams();
        lp2.height = height;
        act.gradingContainerAlt.setLayoutParams(lp2);

        // Ends by updating the custom preset view from the image preset id, visible only for ids
        // of 100 and above.
        updateCustomPresetViewByImagePreset();
    }

    /* =========================================================
     * CURVE TABLE BUILDER
     * ========================================================= */

    // Builds the three 256-entry lookup tables from the curve for the current mode.
    public final void buildCurveTables() {

	final int selCount = 256;

            // Settings.modeIndex is offset by 1000 into the preset id space. Index 0 lets
            // getEffectiveMode choose a device-dependent id, such as 1026 when outputProfile is 7.
            int mappedMode = Settings.modeIndex + 1000;
        	
        	if (Settings.modeIndex == 0) { mappedMode = getEffectiveMode(mappedMode); }
    	        	float[] al = new float[selCount];
    	        	float[] beta = new float[selCount];
        	float[] gamma = new float[selCount];
        	
        	float[] corrX;
        	// The three calls differ only in their last six arguments. 1027 passes 1, 0, 0.5 and
        	// the x, y and z factors. 1003 to 1005 and 1100 to 1500 pass Settings.alpha, beta and
        	// gamma with 10, 1, 1. All other ids pass 1, 0, 0.5, 10, 1, 1.
        	if(mappedMode==1027){corrX = CurveMath.buildCurve(
        	        Settings.curveInput, Settings.curveReference,
        	        getRecordingModeValue(mappedMode, Settings.modeValue),
        	        Settings.curveShape,
        	        Settings.curveWeight,
        	        mappedMode,

        	        256,
        	        256,

        	        0,
        	        0,
        	        0,

        	      Settings.toneLow,
        	      Settings.toneMid,
        	      Settings.toneHigh,

        	        1,
        	        500,
        	        1,
        	        500,

        	        1f,
        	        0f,
        	        0.5f,

        	        CurveMath.xFactor(Settings.xSource,27),
        	        CurveMath.yFactor(Settings.ySource),
        	        CurveMath.zFactor(Settings.zSource)
        	);}

	else if(mappedMode==1003||mappedMode==1004||mappedMode==1005||(mappedMode>=1100&&mappedMode<=1500)){corrX = CurveMath.buildCurve(
        	        Settings.curveInput, Settings.curveReference,
        	        getRecordingModeValue(mappedMode, Settings.modeValue),
        	        Settings.curveShape,
        	        Settings.curveWeight,
        	        mappedMode,

        	        256,
        	        256,

        	        0,
        	        0,
        	        0,

        	      Settings.toneLow,
        	      Settings.toneMid,
        	      Settings.toneHigh,

        	        1,
        	        500,
        	        1,
        	        500,

        	        Settings.alpha.floatValue(),
        	        Settings.beta.floatValue(),
        	        Settings.gamma.floatValue(),

        	        10f,
        	        1f,
        	        1f
        	);}

			else{corrX = CurveMath.buildCurve(
        	        Settings.curveInput, Settings.curveReference,
        	        getRecordingModeValue(mappedMode, Settings.modeValue),
        	        Settings.curveShape,
        	        Settings.curveWeight,
	                                       mappedMode,

        	       256,
	                                               256,

                	        0,
	                                                0,
        	        0,

	                                               Settings.toneLow,
	                                              Settings.toneMid,
	                                            Settings.toneHigh,

	                                               1,
	                                               500,
	                                               1,
	                                               500,

	                                               1f,
	                                              0f,
	                                               0.5f,

	                         10f,
	                                     1f,
	                                1f
        	);}
	

        	for (int i = 0; i < selCount; i++) {
	            // corrX is added as an offset to the ramp i / 256, so the last entry starts from
	            // 255/256. At i = 128 an offset of 0.1 gives 0.6, which quantizes to 153.
	            final float xNorm = ((float) i) / ((float) selCount);
	            // corrX must hold at least 256 values, one read per table entry.
	            final float ax = corrX[i];
	            final float yn = xNorm + ax;
	            // All three tables receive the same values.
	            gamma[i] = yn;        	
	            beta[i] = yn;
	            al[i] = yn;
        	}
	
	        int[] alLut = new int[selCount];
	        int[] betaLut = new int[selCount];
        	int[] gammaLut = new int[selCount];
        	
        	for (int i = 0; i < selCount; i++) {
        	    // Each value is scaled to 0-255, rounded and clamped: 1.02 gives 260, which is cut
        	    // to 255, and any negative value becomes 0.
        	    int q = Math.round(al[i] * 255.0f);
        	    if (q < 0) {
        	        q = 0;
        	    } else if (q > 255) {
        	        q = 255;
        	    }
        	    alLut[i] = q;
        	
        	    q = Math.round(beta[i] * 255.0f);
        	    if (q < 0) {
        	        q = 0;
        	    } else if (q > 255) {
        	        q = 255;
        	    }
        	    betaLut[i] = q;
        	
        	    q = Math.round(gamma[i] * 255.0f);
        	    if (q < 0) {
        	        q = 0;
        	    } else if (q > 255) {
        	        q = 255;
        	    }
        	    gammaLut[i] = q;
        	}
		        	
	// New arrays replace the Settings fields on every call. Code still holding the previous arrays
	// keeps the old tables.
	Settings.alphaLut = alLut;
	Settings.betaLut = betaLut;
	Settings.gammaLut = gammaLut;
    }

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
        CameraActivity activity = this.activity;
        // curveScale affects only mode 2, which scales the three channel curves before packing
        // them.
        Float curveScale = activity.curveScale;
        int pairCount = steps * 2;
        float[] curve = new float[pairCount];
        float[] spareCurve = new float[pairCount];
        // curveState is reset to 0 at the start of every call, whichever mode follows.
        CameraActivity.curveState = 0;
        // contrastLevel is centred on 100 and stepped in fives. 150 gives round(50 / 5) / 100 =
        // 0.10, 60 gives -0.08 and 100 gives 0.
        float contrast = Math.round((CameraActivity.contrastLevel.intValue() - 100.0F) / 5.0F) / 100.0F;
        // step spaces the identity ramp for modes 1 and 2 over nPoints - 1 intervals. The grid
        // below replaces it with 1 / (steps - 1) for the other modes.
        float lastIndex = nPoints - 1;
        float step = 1.0F / lastIndex;
        float[] xs = new float[steps];
        float[] ys = new float[steps];
        float inverseGain;
        // Modes 51-79, 21, 22 and 30, and the same ids plus 1000, take a strength factor from the
        // preset curve settings plus 1; all others use 1. Modes 1 and 2 may replace it later with
        // the curve strength.
        if (modeId > 50 && modeId < 80 || modeId == 21 || modeId == 22 || modeId == 30
                || modeId > 1050 && modeId < 1080 || modeId == 1021 || modeId == 1022 || modeId == 1030) {
            inverseGain = DisplayUtils.strengthFactor(CameraActivity.presetCurveStrength, CameraActivity.presetCurveMode) + 1f;
        } else {
            inverseGain = 1f;
        }

        // Contrast-shaped sample positions, snapped to the output grid
        if (modeId != 1 && modeId != 2 && modeId < 1000) {
            // Negative contrast bends y = x^(1 + 0.8|c|), positive contrast uses 1 - (1 - x)^(1 +
            // 0.8|c|), and 0 leaves y = x. With c = 0.10 and x = 0.5, y = 1 - 0.5^1.08 = 0.527.
            step = 1.0F / (steps - 1);
            for (int i = 0; i < steps; i++) {
                float x = i * step;
                float y;
                if (contrast < 0.0F) {
                    y = (float) Math.pow(x, Math.abs(contrast) * 0.8F + 1.0F);
                } else {
                    y = 1.0F - (float) Math.pow(1.0F - x, Math.abs(contrast) * 0.8F + 1.0F);
                }
                // With 1024 points, 0.527 x 1023 = 539.1 rounds to 539 and becomes 0.52688, capped
                // at 1.
                ys[i] = Math.min(Math.round(y * lastIndex) / lastIndex, 1.0F);
                xs[i] = Math.min(Math.round(x * lastIndex) / lastIndex, 1.0F);
            }
        }

        // Mode 1 starts from the identity ramp and returns interleaved x, y pairs without touching
        // the black or white level statics.
        if (modeId == 1) {
            for (int i = 0; i < steps; i++) {
                int idx = i * 2;
                curve[idx + 1] = curve[idx] = i * step;
            }
            // The ramp is replaced by a prepared base curve only when curveSource is 1, custom
            // curves are on and colour grading is enabled.
            if (CameraActivity.curveSource.equals(1) && CameraActivity.customCurveEnabled && activity.colorGradingEnabled) {
                float[] baseCurve;
                preparedCurve:
                {
                    // presetCurveMode 0 builds the base here; any other mode uses the caller's
                    // lutBase as given.
                    if (CameraActivity.presetCurveMode.equals(0)) {
                        // Point counts below 16 fall back to 64.
                        int n = activity.curvePointCount.intValue() >= 16 ? activity.curvePointCount.intValue() : 64;
                        // baseStep spreads n points over [0, 1], so 64 points step by 1/63.
                        float baseStep = 1.0F / (n - 1);
                        baseCurve = new float[n * 2];
                        profileCurve:
                        {
                            rawCheck:
                            {
                                // Reaching the end of profileCurve runs the raw test, which uses
                                // the mode-55 transfer at strength 10 when raw is enabled,
                                // supported and resolved mode is 10. That test is reached when the
                                // first three flags all hold, when a device-brand flag holds with
                                // high frame rate and RawUsageMode 1, on API 30+ with canHlg and
                                // hlgActive or canLog, or with baseCurveType 6. Otherwise break
                                // profileCurve skips it.
                                if (!CameraActivity.MIUIPROLOG || !activity.settingsController.supportsHighFrameRate()
                                        || !CameraActivity.RawUsageMode.equals(2)) {
                                    if (!CameraActivity.isKonor && !CameraActivity.isHuawei) {
                                        CameraActivity.manufacturer.equalsIgnoreCase("xiaomi");
                                    } else if (activity.settingsController.supportsHighFrameRate()
                                            && CameraActivity.RawUsageMode.equals(1)) {
                                        break rawCheck;
                                    }
                                    if ((Build.VERSION.SDK_INT < 30 || (!activity.canHlg || !activity.hlgActive) && !activity.canLog)
                                            && CameraActivity.baseCurveType.intValue() != 6) {
                                        break profileCurve;
                                    }
                                }
                            }
                            if (activity.enableRaw && activity.settingsController.isRawSupported()
                                    && activity.settingsController.getResolvedMode().equals(10)) {
                                for (int i = 0; i < n; i++) {
                                    int idx = i * 2;
                                    baseCurve[idx + 1] = DisplayUtils.curveMode55(baseCurve[idx] = i * baseStep, 10.0F);
                                }
                                break preparedCurve;
                            }
                        }
                        // Type 1 keeps the identity, type 7 uses scaledCurve at 1.0, and every
                        // other type uses the mode-21 transfer at strength 1.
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
                // The prepared base is resampled to steps pairs and replaces the identity ramp.
                curve = DisplayUtils.resampleCurve(steps, baseCurve);
            }
            // Modes 21 to 79 apply their transfer to each y value. The strength factor is
            // refreshed from curveStrength for modes above 50 and for 21, 22 and 30. Modes without
            // a case, such as 25, keep the curve unchanged.
            if (CameraActivity.curveMode.intValue() > 20 && CameraActivity.curveMode.intValue() < 80) {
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
                            // Mode 27 uses the constant parameters 8, 1, 2, 0 instead of the
                            // strength factor.
                            float v = DisplayUtils.curveMode27(curve[idx], 8.0F, 1.0F, 2.0F, 0.0F);
                            // Outputs are clamped to [0, 1], and the x values at even indexes are
                            // never changed here.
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
                            // Mode 56 takes the factor as an int, so 1.7 truncates to 1.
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
                        // Modes 24, 23 and 26 scale by 0.95, 0.87 and 1.0.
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
                // Modes up to 20 and from 80 use the custom curve parameters, with yCap in the
                // gain slot.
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
            return curve;
        }

        if (modeId == 2) {
            // Per-channel curves, packed as RGBA (y - x) differences
            float[] packed = new float[steps * 4];
            float[] redCurve = new float[pairCount];
            float[] greenCurve = new float[pairCount];
            float[] blueCurve = new float[pairCount];
            // Each channel starts as the identity ramp, with x spaced by step = 1 / (nPoints - 1).
            for (int i = 0; i < steps; i++) {
                int idx = i * 2;
                float x = i * step;
                redCurve[idx] = x;
                int next = idx + 1;
                redCurve[next] = x;
                greenCurve[idx] = x;
                greenCurve[next] = x;
                blueCurve[idx] = x;
                blueCurve[next] = x;
            }
            if (CameraActivity.curveSource.equals(1) && CameraActivity.customCurveEnabled
                    && CameraActivity.curveMode.intValue() > 0) {
                // The compensations cancel the current levels, so blackLevel + blackCompensation
                // and curveWhiteLevel + curveWhiteCompensation are 0 in the offset formulas below.
                // When this branch is skipped, they keep their previous values.
                CameraActivity.blackCompensation = -CameraActivity.blackLevel;
                CameraActivity.curveWhiteCompensation = -CameraActivity.curveWhiteLevel;
                // Point counts below 16 fall back to 64, as in mode 1.
                int n = activity.curvePointCount.intValue() >= 16 ? activity.curvePointCount.intValue() : 64;
                float[] baseCurve = new float[n * 2];
                float[] greenSource;
                float[] blueSource;
                float[] redSource;
                // Per-channel LUTs are used only when presetCurveMode is non-zero, output is not
                // raw and all three LUT arrays exist. The assignments inside the condition stop at
                // the first null, and any other case gives every channel the same base curve.
                if (CameraActivity.presetCurveMode.equals(0) || CameraActivity.videoCodec.equals("raw")
                        || (redSource = activity.redLut) == null || (greenSource = activity.greenLut) == null
                        || (blueSource = activity.blueLut) == null) {
                    float baseStep = 1.0F / (n - 1);
                    preparedCurve:
                    {
                        profileCurve:
                        {
                            rawCheck:
                            {
                                if (!CameraActivity.MIUIPROLOG || !activity.settingsController.supportsHighFrameRate()
                                        || !CameraActivity.RawUsageMode.equals(2)) {
                                    if (!CameraActivity.isKonor && !CameraActivity.isHuawei) {
                                        CameraActivity.manufacturer.equalsIgnoreCase("xiaomi");
                                    } else if (activity.settingsController.supportsHighFrameRate()
                                            && CameraActivity.RawUsageMode.equals(1)) {
                                        break rawCheck;
                                    }
                                    if ((Build.VERSION.SDK_INT < 30 || (!activity.canHlg || !activity.hlgActive) && !activity.canLog)
                                            && CameraActivity.baseCurveType.intValue() != 6) {
                                        break profileCurve;
                                    }
                                }
                            }
                            if (activity.enableRaw && activity.settingsController.isRawSupported()
                                    && activity.settingsController.getResolvedMode().equals(10)) {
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
                    // All three sources point at the same base array, so the three channels start
                    // identical.
                    blueSource = baseCurve;
                    redSource = blueSource;
                    greenSource = redSource;
                }
                redCurve = DisplayUtils.resampleCurve(steps, redSource);
                greenCurve = DisplayUtils.resampleCurve(steps, greenSource);
                blueCurve = DisplayUtils.resampleCurve(steps, blueSource);
            }
            // Each case stores OX = f(black) - black and OY = f(white + 1) - 1 - white alongside
            // the per-channel transfer. With the compensations cancelling, OX is f(0) and OY is
            // f(1) - 1, so f(1) = 0.98 gives OY = -0.02.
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
                        CameraActivity.OX = DisplayUtils.curveMode30(CameraActivity.blackLevel
                                + CameraActivity.blackCompensation, inverseGain)
                                - (CameraActivity.blackLevel + CameraActivity.blackCompensation);
                        // Modes 30, 55 and 23/24/26 use the transfer value directly for OX and OY;
                        // the other cases pass it through DisplayUtils.normalize first.
                        CameraActivity.OY = DisplayUtils.curveMode30(CameraActivity.curveWhiteLevel
                                + CameraActivity.curveWhiteCompensation + 1.0F, inverseGain) - 1.0F
                                - (CameraActivity.curveWhiteLevel + CameraActivity.curveWhiteCompensation);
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
                        // The samples are clamped, but the offsets pass through normalize before
                        // the input is subtracted.
                        CameraActivity.OX = DisplayUtils.normalize(DisplayUtils.curveMode60(CameraActivity.blackLevel
                                + CameraActivity.blackCompensation, inverseGain))
                                - (CameraActivity.blackLevel + CameraActivity.blackCompensation);
                        CameraActivity.OY = DisplayUtils.normalize(DisplayUtils.curveMode60(CameraActivity.curveWhiteLevel
                                + CameraActivity.curveWhiteCompensation + 1.0F, inverseGain)) - 1.0F
                                - (CameraActivity.curveWhiteLevel + CameraActivity.curveWhiteCompensation);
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
                        CameraActivity.OY = DisplayUtils.normalize(DisplayUtils.curveMode69(CameraActivity.curveWhiteLevel
                                + CameraActivity.curveWhiteCompensation + 1.0F, inverseGain)) - 1.0F
                                - (CameraActivity.curveWhiteLevel + CameraActivity.curveWhiteCompensation);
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
                        CameraActivity.OY = DisplayUtils.curveMode55(CameraActivity.curveWhiteLevel
                                + CameraActivity.curveWhiteCompensation + 1.0F, inverseGain) - 1.0F
                                - (CameraActivity.curveWhiteLevel + CameraActivity.curveWhiteCompensation);
                        break;
                    case 56: {
                        for (int i = 0; i < steps; i++) {
                            int idx = i * 2 + 1;
                            float source = redCurve[idx];
                            int power = (int) inverseGain;
                            // curveMode56 takes the truncated power before the sample, unlike the
                            // other transfers.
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
                        // The black and white offsets use the same truncated power as the samples.
                        float black = CameraActivity.blackLevel + CameraActivity.blackCompensation;
                        int power = (int) inverseGain;
                        CameraActivity.OX = DisplayUtils.normalize(DisplayUtils.curveMode56(power, black))
                                - (CameraActivity.blackLevel + CameraActivity.blackCompensation);
                        CameraActivity.OY = DisplayUtils.normalize(DisplayUtils.curveMode56(power,
                                CameraActivity.curveWhiteLevel + CameraActivity.curveWhiteCompensation + 1.0F)) - 1.0F
                                - (CameraActivity.curveWhiteLevel + CameraActivity.curveWhiteCompensation);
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
                        CameraActivity.OY = DisplayUtils.normalize(DisplayUtils.curveMode62(CameraActivity.curveWhiteLevel
                                + CameraActivity.curveWhiteCompensation + 1.0F, inverseGain)) - 1.0F
                                - (CameraActivity.curveWhiteLevel + CameraActivity.curveWhiteCompensation);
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
                        CameraActivity.OY = DisplayUtils.normalize(DisplayUtils.curveMode63(CameraActivity.curveWhiteLevel
                                + CameraActivity.curveWhiteCompensation + 1.0F, inverseGain)) - 1.0F
                                - (CameraActivity.curveWhiteLevel + CameraActivity.curveWhiteCompensation);
                        break;
                    case 21:
                        // Modes 21 and 22 set both offsets to 0 before transforming the samples.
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
                        // The offsets use the same scale t as the samples.
                        CameraActivity.OX = DisplayUtils.scaledCurve(CameraActivity.blackLevel
                                + CameraActivity.blackCompensation, t, 0.0F)
                                - (CameraActivity.blackLevel + CameraActivity.blackCompensation);
                        CameraActivity.OY = DisplayUtils.scaledCurve(CameraActivity.curveWhiteLevel
                                + CameraActivity.curveWhiteCompensation + 1.0F, t, 0.0F) - 1.0F
                                - (CameraActivity.curveWhiteLevel + CameraActivity.curveWhiteCompensation);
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
                        CameraActivity.OY = DisplayUtils.normalize(DisplayUtils.curveMode51(CameraActivity.curveWhiteLevel
                                + CameraActivity.curveWhiteCompensation + 1.0F, inverseGain)) - 1.0F
                                - (CameraActivity.curveWhiteLevel + CameraActivity.curveWhiteCompensation);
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
                        CameraActivity.OY = DisplayUtils.normalize(DisplayUtils.curveMode52(CameraActivity.curveWhiteLevel
                                + CameraActivity.curveWhiteCompensation + 1.0F, inverseGain)) - 1.0F
                                - (CameraActivity.curveWhiteLevel + CameraActivity.curveWhiteCompensation);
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
                        CameraActivity.OY = DisplayUtils.normalize(DisplayUtils.curveMode53(CameraActivity.curveWhiteLevel
                                + CameraActivity.curveWhiteCompensation + 1.0F, inverseGain)) - 1.0F
                                - (CameraActivity.curveWhiteLevel + CameraActivity.curveWhiteCompensation);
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
                        CameraActivity.OY = DisplayUtils.normalize(DisplayUtils.curveMode65(CameraActivity.curveWhiteLevel
                                + CameraActivity.curveWhiteCompensation + 1.0F, inverseGain)) - 1.0F
                                - (CameraActivity.curveWhiteLevel + CameraActivity.curveWhiteCompensation);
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
                        CameraActivity.OY = DisplayUtils.normalize(DisplayUtils.curveMode66(CameraActivity.curveWhiteLevel
                                + CameraActivity.curveWhiteCompensation + 1.0F, inverseGain)) - 1.0F
                                - (CameraActivity.curveWhiteLevel + CameraActivity.curveWhiteCompensation);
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
                        CameraActivity.OY = DisplayUtils.normalize(DisplayUtils.curveMode67(CameraActivity.curveWhiteLevel
                                + CameraActivity.curveWhiteCompensation + 1.0F, inverseGain)) - 1.0F
                                - (CameraActivity.curveWhiteLevel + CameraActivity.curveWhiteCompensation);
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
                        CameraActivity.OY = DisplayUtils.normalize(DisplayUtils.curveMode71(CameraActivity.curveWhiteLevel
                                + CameraActivity.curveWhiteCompensation + 1.0F, inverseGain)) - 1.0F
                                - (CameraActivity.curveWhiteLevel + CameraActivity.curveWhiteCompensation);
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
                        CameraActivity.OY = DisplayUtils.normalize(DisplayUtils.curveMode72(CameraActivity.curveWhiteLevel
                                + CameraActivity.curveWhiteCompensation + 1.0F, inverseGain)) - 1.0F
                                - (CameraActivity.curveWhiteLevel + CameraActivity.curveWhiteCompensation);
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
                        CameraActivity.OY = DisplayUtils.normalize(DisplayUtils.curveMode73(CameraActivity.curveWhiteLevel
                                + CameraActivity.curveWhiteCompensation + 1.0F, inverseGain)) - 1.0F
                                - (CameraActivity.curveWhiteLevel + CameraActivity.curveWhiteCompensation);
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
                        CameraActivity.OY = DisplayUtils.normalize(DisplayUtils.curveMode74(CameraActivity.curveWhiteLevel
                                + CameraActivity.curveWhiteCompensation + 1.0F, inverseGain)) - 1.0F
                                - (CameraActivity.curveWhiteLevel + CameraActivity.curveWhiteCompensation);
                        break;
                    default:
                        break;
                }
            } else {
                for (int i = 0; i < steps; i++) {
                    int idx = i * 2 + 1;
                    // Each channel passes its own custom gain in the slot where mode 1 passes
                    // yCap. Both offsets use the red gain.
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
                CameraActivity.OX = DisplayUtils.customCurve(CameraActivity.blackLevel
                        + CameraActivity.blackCompensation, CameraActivity.customLift,
                        CameraActivity.customShadows, CameraActivity.customMidtones,
                        CameraActivity.customHighlights, CameraActivity.customGainRed,
                        CameraActivity.customContrast, CameraActivity.customPivot,
                        CameraActivity.customToe, CameraActivity.customShoulder,
                        CameraActivity.customGamma)
                        - (CameraActivity.blackLevel + CameraActivity.blackCompensation);
                CameraActivity.OY = DisplayUtils.customCurve(CameraActivity.curveWhiteLevel
                        + CameraActivity.curveWhiteCompensation + 1.0F, CameraActivity.customLift,
                        CameraActivity.customShadows, CameraActivity.customMidtones,
                        CameraActivity.customHighlights, CameraActivity.customGainRed,
                        CameraActivity.customContrast, CameraActivity.customPivot,
                        CameraActivity.customToe, CameraActivity.customShoulder,
                        CameraActivity.customGamma) - 1.0F
                        - (CameraActivity.curveWhiteLevel + CameraActivity.curveWhiteCompensation);
            }
            // curveScale is applied to each channel after the transfer and before packing.
            DisplayUtils.scaleCurve(redCurve, curveScale);
            DisplayUtils.scaleCurve(greenCurve, curveScale);
            DisplayUtils.scaleCurve(blueCurve, curveScale);
            for (int i = 0; i < steps; i++) {
                int p4 = i * 4;
                int xIdx = i * 2;
                int yIdx = xIdx + 1;
                // Each step packs y minus x per channel, so an identity curve packs to all zeros.
                // The fourth float is always 0.
                packed[p4] = redCurve[yIdx] - redCurve[xIdx];
                packed[p4 + 1] = greenCurve[yIdx] - greenCurve[xIdx];
                packed[p4 + 2] = blueCurve[yIdx] - blueCurve[xIdx];
                packed[p4 + 3] = 0.0F;
            }
            // The packed array holds steps x 4 floats, which refreshPreview writes into the shared
            // curve buffer.
            return packed;
        }

        if (modeId == 21) {
            // With fixedVal only curve[0] is set, to the transfer of that single input, and the
            // rest stays 0. applyTonemap uses this with 0 and 1 to read the curve's start and end.
            // These early returns skip the level statics.
            if (fixedVal != null) {
                curve[0] = DisplayUtils.curveMode21(fixedVal, inverseGain);
                return curve;
            }
            for (int i = 0; i < steps; i++) {
                int idx = i * 2;
                // x and y come from the contrast-shaped grid built at the start, and both are
                // clamped to [0, 1] before use.
                curve[idx] = DisplayUtils.clamp(xs[i], 0f, 1f);
                curve[idx + 1] = DisplayUtils.normalize(DisplayUtils.curveMode21(DisplayUtils.clamp(ys[i], 0f, 1f), inverseGain));
            }
            // The last y minus 1 becomes curveWhiteLevel and the first y becomes blackLevel. A
            // curve ending at 0.97 and starting at 0.02 gives -0.03 and 0.02.
            CameraActivity.curveWhiteLevel = clampUnit(curve[pairCount - 1]) - 1f;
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
            CameraActivity.curveWhiteLevel = clampUnit(curve[pairCount - 1]) - 1f;
            CameraActivity.blackLevel = clampUnitValue(curve[1]);
            return curve;
        }
        float previousY = -1.0F;
        // Modes 23, 24, 25 and 26 skip to the scaledCurve code at the end. Every other mode is
        // tried in turn below.
        if (modeId != 24 && (modeId != 25 && modeId != 23 && modeId != 26)) {
            if (modeId == 27) {
                if (fixedVal != null) {
                    // Mode 27 takes warmth, tint and balance factors from the current levels, with
                    // -1 as the previous-value seed.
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
                CameraActivity.curveWhiteLevel = clampUnit(curve[pairCount - 1]) - 1f;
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
                CameraActivity.curveWhiteLevel = clampUnit(curve[pairCount - 1]) - 1f;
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
                CameraActivity.curveWhiteLevel = clampUnit(curve[pairCount - 1]) - 1f;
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
                CameraActivity.curveWhiteLevel = clampUnit(curve[pairCount - 1]) - 1f;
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
                CameraActivity.curveWhiteLevel = clampUnit(curve[pairCount - 1]) - 1f;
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
                CameraActivity.curveWhiteLevel = clampUnit(curve[pairCount - 1]) - 1f;
                CameraActivity.blackLevel = clampUnitValue(curve[1]);
                return curve;
            }
            if (modeId == 56) {
                if (fixedVal != null) {
                    curve[0] = DisplayUtils.curveMode56((int) inverseGain, fixedVal);
                    return curve;
                }
                for (int i = 0; i < steps; i++) {
                    int idx = i * 2;
                    curve[idx] = DisplayUtils.clamp(xs[i], 0f, 1f);
                    curve[idx + 1] = DisplayUtils.normalize(DisplayUtils.curveMode56((int) inverseGain, DisplayUtils.clamp(ys[i], 0f, 1f)));
                }
                CameraActivity.curveWhiteLevel = clampUnit(curve[pairCount - 1]) - 1f;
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
                CameraActivity.curveWhiteLevel = clampUnit(curve[pairCount - 1]) - 1f;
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
                CameraActivity.curveWhiteLevel = clampUnit(curve[pairCount - 1]) - 1f;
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
                CameraActivity.curveWhiteLevel = clampUnit(curve[pairCount - 1]) - 1f;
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
                CameraActivity.curveWhiteLevel = clampUnit(curve[pairCount - 1]) - 1f;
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
                CameraActivity.curveWhiteLevel = clampUnit(curve[pairCount - 1]) - 1f;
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
                CameraActivity.curveWhiteLevel = clampUnit(curve[pairCount - 1]) - 1f;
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
                CameraActivity.curveWhiteLevel = clampUnit(curve[pairCount - 1]) - 1f;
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
                CameraActivity.curveWhiteLevel = clampUnit(curve[pairCount - 1]) - 1f;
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
                CameraActivity.curveWhiteLevel = clampUnit(curve[pairCount - 1]) - 1f;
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
                CameraActivity.curveWhiteLevel = clampUnit(curve[pairCount - 1]) - 1f;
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
                CameraActivity.curveWhiteLevel = clampUnit(curve[pairCount - 1]) - 1f;
                CameraActivity.blackLevel = clampUnitValue(curve[1]);
                return curve;
            }
            // Preset curves are built elsewhere
            if (modeId > 1000) {
                // Preset ids above 1000 return DisplayUtils.buildPresetCurve directly, without
                // setting curveWhiteLevel or blackLevel. 1027 adds warmth, tint and balance
                // factors.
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
                            CameraSettingsController.levelOneEnabled, CameraSettingsController.levelOneProgress,
                            CameraSettingsController.levelTwoEnabled, CameraSettingsController.cachedSelection,
                            1f, 0f, 0.5f,
                            DisplayUtils.warmthFactor(CameraActivity.warmthLevel, 27),
                            DisplayUtils.tintFactor(CameraActivity.tintLevel),
                            DisplayUtils.balanceFactor(CameraActivity.balanceLevel));
                }
                // Ids other than 1003 to 1005 and 1100 to 1500 pass the constants 1, 0, 0.5, 10,
                // 1, 1.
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
                            CameraSettingsController.levelOneEnabled, CameraSettingsController.levelOneProgress,
                            CameraSettingsController.levelTwoEnabled, CameraSettingsController.cachedSelection,
                            1f, 0f, 0.5f, 10f, 1f, 1f);
                }
                // 1003 to 1005 and 1100 to 1500 pass the tone strength, offset and midpoint in
                // place of 1, 0, 0.5.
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
                        CameraSettingsController.levelOneEnabled, CameraSettingsController.levelOneProgress,
                        CameraSettingsController.levelTwoEnabled, CameraSettingsController.cachedSelection,
                        CameraActivity.toneStrength, CameraActivity.toneOffset, CameraActivity.toneMidpoint,
                        10f, 1f, 1f);
            }
            if (fixedVal != null) {
                // The parametric curve with fixedVal uses -1 as its previous value, like the first
                // point of the loop below.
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
                // lastY starts at -1 and carries each output into the next call, so the points are
                // built strictly from first to last.
                lastY = DisplayUtils.normalize(DisplayUtils.parametricCurve(y, lastY,
                        CameraActivity.toneBlack, CameraActivity.toneShadows,
                        CameraActivity.toneShadowWidth, CameraActivity.toneStrength, yCap,
                        CameraActivity.toneHighlights, CameraActivity.toneHighlightWidth,
                        CameraActivity.toneOffset, CameraActivity.toneWhite, CameraActivity.toneMidpoint));
                curve[idx + 1] = lastY;
            }
            CameraActivity.curveWhiteLevel = clampUnit(curve[pairCount - 1]) - 1f;
            CameraActivity.blackLevel = clampUnitValue(curve[1]);
            return curve;
        }
        // Modes 25 and 26 both scale by 1.0, 24 by 0.95 and 23 by 0.87. previousY chains outputs
        // as in the parametric loop.
        float t;
        if (modeId == 24) {
            t = 0.95F;
        } else if (modeId == 23) {
            t = 0.87F;
        } else {
            t = 1.0F;
        }
        if (fixedVal != null) {
            curve[0] = DisplayUtils.scaledCurve(fixedVal, t, -1f);
            return curve;
        }
        for (int i = 0; i < steps; i++) {
            int idx = i * 2;
            curve[idx] = DisplayUtils.clamp(xs[i], 0f, 1f);
            previousY = DisplayUtils.normalize(DisplayUtils.scaledCurve(DisplayUtils.clamp(ys[i], 0f, 1f), t, previousY));
            curve[idx + 1] = previousY;
        }
        CameraActivity.curveWhiteLevel = clampUnit(curve[pairCount - 1]) - 1f;
        CameraActivity.blackLevel = clampUnitValue(curve[1]);
        return curve;
    }

    public static Boolean fpsSyncFlag;

    public final void updateIndicatorVisibility() {
        // The indicator shows while either count is above 0.
        if (CameraActivity.primaryIndicatorCount > 0 || CameraActivity.secondaryIndicatorCount > 0) {
            this.activity.indicatorView.setVisibility(0);
        } else {
            this.activity.indicatorView.setVisibility(8);
        }
    }

    public final void updateControlsState() {
        SurfaceFrameRenderer sfr = activity.surfaceRenderer;
        // HDR controls need an EGL helper that supports colour spaces and at least one of scRGB
        // linear, BT.2020 HLG or BT.2020 PQ. Without a renderer or helper, the panel is hidden.
        boolean isHdrCapable = sfr != null && sfr.eglHelper != null
                && sfr.eglHelper.glColorspaceSupported
                && (sfr.eglHelper.scrgbLinearSupported
                || sfr.eglHelper.bt2020HlgSupported
                || sfr.eglHelper.bt2020PqSupported);

        if (isHdrCapable) {
            activity.colorSpacePanel.setVisibility(View.VISIBLE);
            // The panel stays visible but is dimmed to half opacity, with both controls
            // unclickable, when HDR controls cannot be used or output is raw.
            boolean isActive = CameraActivity.canUseHdrControls() && !CameraActivity.videoCodec.equals("raw");
            activity.colorSpacePanel.setAlpha(isActive ? 1f : 0.5f);
            activity.colorSpaceButton.setClickable(isActive);
            activity.colorSpaceOption.setClickable(isActive);
        } else {
            activity.colorSpacePanel.setVisibility(View.GONE);
        }
    }

    public final void loadDotDensity() {
        // Density is stored per profile and variant under "new_dot_density_<profile>_<variant>",
        // and defaults to 100.
        CameraActivity.dotDensity = ((SharedPreferences) activity.settingsStore.target).getInt("new_dot_density_"
                + CameraActivity.dotDensityProfile + "_" + CameraActivity.dotDensityVariant, 100);
    }

    // Picks the capture mode id from the current device and output settings; falls back to the given one.
    public final int getEffectiveMode(int original) {
        // Checks run in order and the first match wins. Either override flag with a vendor mode
        // and processingMode 1, or API 30+ output with extension mode 10, gives 1055. After that,
        // the extended override with processingMode 2 gives 1030.
        if (!CameraActivity.primaryModeOverride && !CameraActivity.secondaryModeOverride) {
            CameraActivity.manufacturer.equalsIgnoreCase("xiaomi");
        } else if (activity.capabilities.hasVendorMode() && CameraActivity.processingMode.equals(1)) {
            return 1055;
        }

        if (Build.VERSION.SDK_INT >= 30
                && ((activity.primaryOutputEnabled && activity.primaryOutputSupported) || activity.alternateOutputEnabled)
                && activity.extendedRangeEnabled && activity.capabilities.hasVendorExtension()
                && activity.capabilities.vendorExtensionMode().equals(10)) {
            return 1055;
        }

        if (CameraActivity.extendedModeOverride && activity.capabilities.hasVendorMode()
                && CameraActivity.processingMode.equals(2) && activity.extendedRangeEnabled
                && activity.capabilities.hasVendorExtension() && activity.capabilities.vendorExtensionMode().equals(10))
            return 1030;

        // outputProfile 1, 7, 6 and 3 map to 1001, 1026, 1055 and 1021. For example, 1000 with
        // profile 3 and no earlier match gives 1021. Any other profile returns the argument.
        return switch (CameraActivity.outputProfile) {
            case 1 -> 1001;
            case 7 -> 1026;
            case 6 -> 1055;
            case 3 -> 1021;
            default -> original;
        };
    }

    public final boolean matchesWbPreset() {
        // Built-in presets below 100 always report a match. User presets compare fields 2 and 3
        // with the red and blue slider values, and an absent record reports no match. "1000"
        // parses to 1000.0, which equals a slider of 1000.
        if (CameraActivity.currentWbPresetId >= 100) {
            String raw = activity.wbPresetPrefs.getString("wb_preset_" + CameraActivity.currentWbPresetId, null);
            if (raw == null) return false;
            String[] pd = raw.split("\\|", -1);
            return Float.valueOf(pd[2]).floatValue() == CameraActivity.wbRedSlider.intValue()
                    && Float.valueOf(pd[3]).floatValue() == CameraActivity.wbBlueSlider.intValue();
        }
        return true;
    }

    public final void populateSpinner() {
        CameraActivity activity = this.activity;
        // The spinner is looked up by its resource id on every call.
        Spinner spinner = (Spinner) activity.rootView.findViewById(2131232405);
        // The adapter is built once. Later calls only move the selection until refreshItems clears
        // dirty.
        if (!dirty) {
            ArrayList<String> items = new ArrayList<>();
            for (Object entry : activity.builtInWbPresets) {
                String s = (String) entry;
                Integer id = Integer.valueOf(s.split("\\|", -1)[0]);
                // The built-in auto id shows a string resource, and other built-ins show their
                // formatted name.
                items.add(activity.autoWbPresetId.equals(id) ? activity.resources.getString(2131690411) : activity.formatWbPreset(id, false));
            }
            for (Object entry : activity.customWbPresets) {
                String s = (String) entry;
                // Custom records show field 1 with field 0 in brackets, so "105|Office|..."
                // appears as "Office (105)".
                items.add(s.split("\\|", -1)[1] + " (" + s.split("\\|", -1)[0] + ")");
            }
            // Drop-down layout, selection listener and styling are set only when the adapter is
            // first built.
            SpinnerItemAdapter adapter = new SpinnerItemAdapter(this, activity.context, items, (byte) 0);
            adapter.setDropDownViewResource(2131427403);
            spinner.setAdapter(adapter);
            spinner.setOnItemSelectedListener(new PresetSelectedListener(this, (byte) 0));
            DisplayUtils.styleSpinner(spinner);
            dirty = true;
        }
        // The selection index comes from wbPresetIds, so that list must follow the same order as
        // the items: built-ins first, then custom presets. An id not in the list gives -1.
        spinner.setSelection(activity.wbPresetIds.indexOf(CameraActivity.currentWbPresetId));
    }

    // Compares the stored GPU preset values with the current ones, unless ignoreCheck is set.
    public final boolean matchesGpuPreset(Integer preset, boolean ignoreCheck) {
        // A built-in id not found in gpuValues gives no match. Field 5 is skipped, and every other
        // field is parsed even when ignoreCheck is set.
        int index = activity.gpuValues.indexOf(preset);
        String raw = preset < 100
                ? (index > -1 ? (String) activity.gpuRows.get(index) : null)
                : activity.gpuPresetPrefs.getString("gpu_preset_" + preset, null);
        if (raw == null) return false;
        String[] pd = raw.split("\\|", -1);
        // Records need at least 15 fields. With ignoreCheck true, only the lookup and parsing must
        // succeed, which is how computeMode tests whether a preset record exists.
        return (Float.valueOf(pd[2]).floatValue() == CameraActivity.gpuGamma.floatValue() || ignoreCheck)
                && (Float.valueOf(pd[3]).floatValue() == CameraActivity.gpuContrast.floatValue() || ignoreCheck)
                && (Float.valueOf(pd[4]).floatValue() == CameraActivity.gpuCenter.floatValue() || ignoreCheck)
                && (Float.valueOf(pd[6]).floatValue() == CameraActivity.gpuHeight.floatValue() || ignoreCheck)
                && (Float.valueOf(pd[7]).floatValue() == CameraActivity.gpuRed.floatValue() || ignoreCheck)
                && (Float.valueOf(pd[8]).floatValue() == CameraActivity.gpuGreen.floatValue() || ignoreCheck)
                && (Float.valueOf(pd[9]).floatValue() == CameraActivity.gpuBlue.floatValue() || ignoreCheck)
                && (Float.valueOf(pd[10]).floatValue() == CameraActivity.gpuShadows.floatValue() || ignoreCheck)
                && (Float.valueOf(pd[11]).floatValue() == CameraActivity.gpuHighlights.floatValue() || ignoreCheck)
                && (Float.valueOf(pd[12]).floatValue() == CameraActivity.gpuBlack.floatValue() || ignoreCheck)
                && (Float.valueOf(pd[13]).floatValue() == CameraActivity.gpuMiddles.floatValue() || ignoreCheck)
                && (Float.valueOf(pd[14]).floatValue() == CameraActivity.gpuBrightness.floatValue() || ignoreCheck);
    }

    // Compares the stored tone preset values with the current ones; longer records carry more values.
    public final boolean matchesLogPreset(Integer preset, boolean ignoreCheck) {
        // Ids from 91 up index past presetOffset (92 reads presetOffset + 1); other
        // built-in ids not listed in presetValues fall back to entry 0, and ids from 100 up read
        // the stored "preset_<id>" record.
        String raw = preset < 100
                ? (String) activity.presetRows.get(preset > 90
                ? activity.presetOffset + preset - 91
                : activity.presetValues.indexOf(preset) >= 0
                ? activity.presetValues.indexOf(preset)
                : 0)
                : activity.presetPrefs.getString("preset_" + preset, null);
        if (raw == null) return false;
        String[] pd = raw.split("\\|", -1);
        // Records of 7 fields compare fields 2, 3, 4 and 6. 10 fields add 7 to 9, and 12 fields
        // add 10 and 11. Longer records also compare 12 to 14 and need more than 14 fields. Field
        // 5 is never compared.
        return (Float.valueOf(pd[2]).floatValue() == CameraActivity.presetGamma.floatValue() || ignoreCheck)
                && (Float.valueOf(pd[3]).floatValue() == CameraActivity.presetContrast.floatValue() || ignoreCheck)
                && (Float.valueOf(pd[4]).floatValue() == CameraActivity.presetCenter.floatValue() || ignoreCheck)
                && (Float.valueOf(pd[6]).floatValue() == CameraActivity.presetHeight.floatValue() || ignoreCheck)
                && (pd.length == 7
                || (Float.valueOf(pd[7]).floatValue() == CameraActivity.presetRed.floatValue() || ignoreCheck)
                && (Float.valueOf(pd[8]).floatValue() == CameraActivity.presetGreen.floatValue() || ignoreCheck)
                && (Float.valueOf(pd[9]).floatValue() == CameraActivity.presetBlue.floatValue() || ignoreCheck)
                && (pd.length == 10
                || (Float.valueOf(pd[7]).floatValue() == CameraActivity.presetRed.floatValue() || ignoreCheck)
                && (Float.valueOf(pd[8]).floatValue() == CameraActivity.presetGreen.floatValue() || ignoreCheck)
                && (Float.valueOf(pd[9]).floatValue() == CameraActivity.presetBlue.floatValue() || ignoreCheck)
                && (Float.valueOf(pd[10]).floatValue() == CameraActivity.presetShadows.floatValue() || ignoreCheck)
                && (Float.valueOf(pd[11]).floatValue() == CameraActivity.presetHighlights.floatValue() || ignoreCheck)
                && (pd.length == 12
                || (Float.valueOf(pd[12]).floatValue() == CameraActivity.presetBlack.floatValue() || ignoreCheck)
                && (Float.valueOf(pd[13]).floatValue() == CameraActivity.presetMiddles.floatValue() || ignoreCheck)
                && (Float.valueOf(pd[14]).floatValue() == CameraActivity.presetBrightness.floatValue() || ignoreCheck)
                && pd.length > 14)));
    }

    public final boolean matchesImagePreset(Integer preset) {
        String raw = preset < 100
                ? (String) activity.imagePresetValues.get(activity.imagePresetIds.indexOf(preset))
                : activity.imagePresetPrefs.getString("image_preset_" + preset, null);
        if (raw == null) return false;
        String[] pd = raw.split("\\|", -1);
        // These are the same fields loadImagePreset copies, so right after a load the preset
        // matches. Any exact float difference after that reports no match.
        return Float.valueOf(pd[4]).floatValue() == MainActivity.imagePresetField4.floatValue()
                && Float.valueOf(pd[5]).floatValue() == MainActivity.imagePresetField5.floatValue()
                && Float.valueOf(pd[6]).floatValue() == MainActivity.imagePresetField6.floatValue()
                && Float.valueOf(pd[7]).floatValue() == MainActivity.imagePresetField7.floatValue()
                && Float.valueOf(pd[8]).floatValue() == MainActivity.imagePresetField8.floatValue()
                && Float.valueOf(pd[9]).floatValue() == MainActivity.imagePresetField9.floatValue()
                && Float.valueOf(pd[10]).floatValue() == MainActivity.imagePresetField10.floatValue()
                && Float.valueOf(pd[11]).floatValue() == MainActivity.imagePresetField11.floatValue()
                && Float.valueOf(pd[13]).floatValue() == MainActivity.imagePresetField13.floatValue();
    }

    public final void updatePointerView() {
        if (activity.wbPointerView != null) {
            // Blue maps to x and inverted red to y over the 0-2000 range. Sliders at 1000 place
            // the pointer at 0.5, 0.5, and a red slider of 2000 gives y 0.
            float x = CameraActivity.wbBlueSlider.intValue() / 2000.0f;
            float z = (1.0f - (CameraActivity.wbRedSlider.intValue() / 2000.0f));
            activity.wbPointerView.pointerX = x;
            activity.wbPointerView.pointerY = z;
            activity.wbPointerView.refresh();
            // The posted PointerRunnable, selector 1, runs later on the host view's message queue.
            activity.wbPointerView.host.post(new PointerRunnable(activity.wbPointerView, (byte) 1));
        }
    }

    public final void syncSliders() {
        int progressT = CameraActivity.wbToTemperature(CameraActivity.wbRedSlider, CameraActivity.wbBlueSlider);
        // Both values are clamped to 0.5-1.25 of 2000, that is 1000 to 2500 steps. A temperature
        // progress of 3000 shows as 2500 and 800 as 1000.
        int progressG = Math.round(DisplayUtils.clamp(CameraActivity.wbToTint(CameraActivity.wbRedSlider, CameraActivity.wbBlueSlider) / 2000f, 0.5f, 1.25f) * 2000f);
        progressT = Math.round(DisplayUtils.clamp(progressT / 2000f, 0.5f, 1.25f) * 2000f);
        activity.temperatureSeekBar.setProgress(progressT);
        activity.tintSeek.setProgress(progressG);
    }

    public final void updateVisibility() {
        CameraActivity activity = this.activity;
        // Sliders and pointer are synced only when auto white balance support is reported.
        if (activity.capabilities.awbEnabled) {
            syncSliders();
            updatePointerView();
        }
        // Manual mode 0 shows the manual panel, with the custom preset button only for user
        // presets of 100 and above.
        if (CameraActivity.wbMode.equals(0)) {
            activity.manualWbPanel.setVisibility(View.VISIBLE);
            activity.customPresetButton.setVisibility(CameraActivity.currentWbPresetId >= 100 ? View.VISIBLE : View.GONE);
        } else {
            activity.customPresetButton.setVisibility(View.GONE);
            activity.manualWbPanel.setVisibility(View.GONE);
        }
    }

    public final void showInputDialog() {
        CameraActivity activity = this.activity;
        FrameLayout container = new FrameLayout(activity.context);
        // The input has 20 dp side padding and takes plain text limited to 30 characters.
        container.setPadding(DisplayUtils.dpToPx(20.0F), 0, DisplayUtils.dpToPx(20.0F), 0);
        EditText input = new EditText(activity.context);
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
        container.addView(input);
        DialogBuilder buil = new DialogBuilder(activity.context);
        buil.setMessage(2131689785);
        buil.setView(container);
        // The save listener receives the EditText so it can read the name when pressed. Cancel and
        // dismiss each have their own listener.
        buil.setPositiveButton(2131690327, new PresetSaveClickListener(this, input, (byte) 0));
        buil.setNegativeButton(2131689723, new PresetClickListener2(this, (byte) 5));
        ((AlertParams) buil.p).cancelListener = new DialogCancelListener(this, (byte) 2);
        buil.show();
    }

    // True when the cached state is active and was stored for the current calibration key.
    public final boolean isTrackedSelected() {
        KirinWbProfile state = cachedState;
        Boolean trackingFlag = CameraActivity.presetTrackingFlag;
        // Needs isKirin and an active profile. calibrationKey must then equal the camera the
        // profile was cached for, and a null key gives false.
        if (isKirin && state != null && state.active) {
            String fn = activity.calibrationKey;
            return fn != null && fn.equals(cachedKeyC);
        }
        return false;
    }

    public final boolean isSonyRestricted(int mode) {
        // All four must hold: the manufacturer string tested case-insensitively, vendor tuning,
        // manual white balance mode 0 and a non-zero mode argument.
        return CameraActivity.manufacturer.equalsIgnoreCase("sony") && activity.vendorTuningEnabled
                && (CameraActivity.wbMode.equals(0)) && mode != 0;
    }

    public final String getPresetLabel(Integer preset, boolean logProfile, boolean fullNames) {
        String prefix;
        ArrayList presets = activity.presetRows;

        // Raw codec gives an empty label for every preset, and a log-profile preset 0 also gives
        // an empty label.
        if (logProfile && preset.equals(0) || CameraActivity.videoCodec.equals("raw")) return "";

        if (fullNames) {
            // Full names read field 1 of the record. Id 0 uses a string resource.
            if (preset == 0) return activity.resources.getString(2131689690);

            String raw = null;
            if (logProfile) {
                // GPU ids below 100 are looked up through gpuValues. An unknown one leaves raw
                // null and falls through to the short label.
                int index = activity.gpuValues.indexOf(preset);
                raw = preset < 100
                        ? (index > -1 ? (String) activity.gpuRows.get(index) : null)
                        : activity.gpuPresetPrefs.getString("gpu_preset_" + preset, null);
            } else if (preset < 100) {
                // Ids 91 to 99 index past presetOffset. An id below 91 that is not in presetValues
                // becomes -1 and later shows as "unknown".
                if (preset > 90) {
                    raw = (String) presets.get(activity.presetOffset + preset - 91);
                } else {
                    int si = activity.presetValues.indexOf(preset);
                    if (si > -1) raw = (String) presets.get(si);
                    else preset = -1;
                }
            } else {
                raw = activity.presetPrefs.getString("preset_" + preset, null);
            }
            // When no record name is found, for instance for a deleted user preset 105, the short
            // label follows: "tmc_preset_105".
            if (raw != null) return raw.split("\\|", -1)[1];
        }

        // Short labels are prefixed gpu_ or tmc_. Ids 1 to 5 add _mod when the current values
        // differ from their record, so tone preset 3 with an edited contrast gives
        // "tmc_mlog60_mod".
        prefix = logProfile ? "gpu_" : "tmc_";
        if (preset.equals(-1))      return prefix + "unknown";
        if (preset.equals(0))       return prefix + "auto";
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
        // Unlisted ids fall back to "preset_" plus the id.
        return prefix + "preset_" + preset.toString();
    }

    public final String getCurveName(int cc, boolean full) {
        // Full names come from string resources for display. The short form is a constant id, with
        // "off" for anything outside 1 to 6.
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
        // The label follows flashMode: 0, 1, 2 and 99 each have a string, and mode 2 uses a
        // different string from API 34 (UPSIDE_DOWN_CAKE) on. Unknown modes and raw codec use the
        // mode-0 string.
        int mode = CameraActivity.flashMode;
        int txt;
        if (mode == 0) txt = 2131690077;
        else if (mode == 1) txt = 2131690120;
        else if (mode == 2) txt = Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE ? 2131690099 : 2131690121;
        else if (mode == 99) txt = 2131690168;
        else txt = 2131690077;
        if (CameraActivity.videoCodec.equals("raw")) txt = 2131690077;
        this.activity.flashModeLabel.setText(txt);
    }

    public final String getCorrectionLabel() {
        CctResult cr = computeCorrection();
        // No label when no valid correction exists, so updateLabels keeps the old text.
        if (cr == null) return null;
        Calibration result = getCachedResult(activity.calibrationKey);
        String s = ColorMath.formatTemperature(cr.cct, cr.duv);
        // A calibration marked tableK prefixes the temperature with "≈".
        if (result != null && result.tableK) s = "≈" + s;
        return s;
    }

    public final CctResult computeCorrection() {
        CameraActivity activity = this.activity;
        Calibration result = getCachedResult(activity.calibrationKey);
        // Needs a cached calibration for calibrationKey and auto white balance support.
        if (result == null || !activity.capabilities.awbEnabled) return null;
        RggbChannelVector wb = buildWbGains();
        // toRgbGains turns the four-channel vector into three RGB gains, or gives null.
        double[] gains = DisplayUtils.toRgbGains(wb);
        // Gains of zero or below give no answer, since their inverses are taken next.
        if (gains == null || gains[0] <= 0 || gains[1] <= 0 || gains[2] <= 0) return null;
        // The solver takes the inverse gains, so gains 2.0, 1.0 and 2.0 become 0.5, 1.0 and 0.5.
        SolveResult solved = result.solve(new double[]{1/gains[0], 1/gains[1], 1/gains[2]});
        CctResult cr = new CctResult(solved.xy, solved.converged);
        // Only a valid result with a positive temperature is returned.
        return cr.valid && cr.cct > 0 ? cr : null;
    }

    public boolean dirty2 = false;

    // ==================== TONEMAP ====================

    public final void applyTonemap(boolean refresh) {
        // Curves go into captureBuilder; with no builder nothing changes, not even the curve
        // statics.
        if (activity.captureBuilder == null) return;

        // The four curve start and gain statics are cleared each call, and only the branch that
        // applies sets them again.
        CameraActivity.curveStartA = CameraActivity.curveGainA = CameraActivity.curveStartB = CameraActivity.curveGainB = 0f;
        // prevTonemapActive is kept so tonemapChanged can tell whether the state flipped during
        // this call.
        boolean prevTonemapActive = activity.tonemapActive;
        activity.tonemapActive = false;
        activity.tonemapChanged = false;
        activity.context.getString(2131690043);

        // Disable tonemap for RAW format or mode 0
        if (CameraActivity.toneMode.equals(0) || CameraActivity.videoCodec.equals("raw")) {
            // In this path the state counts as active, and tonemapChanged is true only if it was
            // inactive before. Stored curves are dropped and the UI is told through selector 2.
            activity.tonemapActive = true;
            activity.tonemapChanged = !prevTonemapActive;
            activity.curveR = null;
            activity.curveG = null;
            activity.curveB = null;
            activity.curveA = null;
            activity.hostActivity.runOnUiThread(new UiStateUpdateRunnable(this, (byte) 2));

            // A constant curve is used when the legacy AWB flag, extended range and awbVariant 2
            // hold. Otherwise it is used with the legacy flags, extended range and awbVariant 1,
            // with API 30+ plus the vendor curve flag and ready state, or with forceRebuild.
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
                // Both values come from the interpolation at strength 10, quantized and clamped.
                // curveStartA is taken at input 0, and curveGainA at input 1 minus 1.
                CameraActivity.curveStartA = clampUnitValue(DisplayUtils.quantizeUnit(DisplayUtils.interpolate(0f, 10f)));
                CameraActivity.curveGainA = clampUnit(DisplayUtils.quantizeUnit(DisplayUtils.interpolate(1f, 10f))) - 1f;
            }
            try {
                // The custom curve is removed from the capture request, and an exception from the
                // builder is ignored.
                activity.captureBuilder.set(CaptureRequest.TONEMAP_CURVE, null);
            } catch (Exception ignored) {
            }
        } else if (activity.curveSize >= 16) {
            float[] curveR, curveG, curveB, curveA;
            // Log modes 21 to 79 build one curve and copy it to all four channels. Other modes
            // build four curves through buildFloatArray with yCap 0.5 and curveParamA, B and C,
            // sized by lutSize.
            if (CameraActivity.toneMode > 20 && CameraActivity.toneMode < 80) {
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

            // Copies are kept on the activity before the locals are adjusted or overwritten below,
            // so the stored curves stay as built.
            activity.curveR = curveR.clone();
            activity.curveG = curveG.clone();
            activity.curveB = curveB.clone();
            activity.curveA = curveA.clone();

            int toneMode = CameraActivity.toneMode > 20 && CameraActivity.toneMode < 80 ? CameraActivity.toneMode : 0;
            // With fixedVal 0 and 1, buildCurve returns only the transfer of black and white in
            // element 0. f(0) = 0.02 and f(1) = 0.98 give curveStartA 0.02 and curveGainA -0.02.
            // These calls return before any level static is written.
            float[] linearCurve = buildCurve(1024, 0.5f, toneMode, 1024, null, 0f);
            int tonePMode = CameraActivity.toneMode > 20 && CameraActivity.toneMode < 80 ? CameraActivity.toneMode : 0;
            float[] linearCurveP = buildCurve(1024, 0.5f, tonePMode, 1024, null, 1f);
            CameraActivity.curveStartA = clampUnitValue(linearCurve[0]);
            CameraActivity.curveGainA = clampUnit(linearCurveP[0]) - 1f;

            final float[] gammaR = curveR.clone(), gammaG = curveG.clone(), gammaB = curveB.clone(), gammaA = curveA.clone();
            // The UI copy is handed over as green, blue, A and red, in that order.
            activity.hostActivity.runOnUiThread(new RangeTask(this, gammaG, gammaB, gammaA, gammaR, (byte) 1));

            // Color mode adjustments
            float contrast = 0f, brightness = 1f;
            // colorMode 1 and 2 use constant contrast and brightness pairs, and any other positive
            // mode passes 0 and 1 to adjustCurve. The adjusted copies go to the UI through
            // selector 2.
            if (CameraActivity.colorMode > 0) {
                if (CameraActivity.colorMode.equals(1)) {
                    contrast = 0.0627451f;
                    brightness = 0.92156863f;
                } else if (CameraActivity.colorMode.equals(2)) {
                    brightness = 1.0913242f;
                    contrast = -0.07305936f;
                }
                final float[] tr = DisplayUtils.adjustCurve(curveR, contrast, brightness);
                final float[] tg = DisplayUtils.adjustCurve(curveG, contrast, brightness);
                final float[] tb = DisplayUtils.adjustCurve(curveB, contrast, brightness);
                final float[] ta = DisplayUtils.adjustCurve(curveA, contrast, brightness);
                activity.hostActivity.runOnUiThread(new RangeTask(this, tg, tb, ta, tr, (byte) 2));
            }

            // Manual AWB: mark the tonemap active when the curve gain is above -0.01 and color mode isn't 1
            if (CameraActivity.awbMode.equals(0)) {
                // A curve gain above -0.01, meaning the white end f(1) sits above 0.99, marks the
                // tonemap active unless colorMode is 1.
                if (CameraActivity.curveGainA > -0.01f && !CameraActivity.colorMode.equals(1)) {
                    activity.tonemapActive = true;
                }
                // tonemapChanged is recomputed only in manual AWB mode; in other modes it stays
                // false.
                activity.tonemapChanged = activity.tonemapActive != prevTonemapActive;

                // Tonemap type 1: replace the curve outputs with resampled curves
                if (CameraActivity.tonemapType == 1 && !activity.tonemapActive) {
                    // Type 1 with an inactive tonemap overwrites each y value with a curve built
                    // at size round(curveSize x scaleFactor). With curveSize 64 and scaleFactor
                    // 0.5, 32 pairs are copied and the remaining 32 get the final y.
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

                    for (int paramIdx = 0; paramIdx < activity.curveSize * 2; paramIdx += 2) {
                        if (paramIdx < rGamma.length) {
                            curveR[paramIdx + 1] = rGamma[paramIdx + 1];
                            curveG[paramIdx + 1] = gGamma[paramIdx + 1];
                            curveB[paramIdx + 1] = bGamma[paramIdx + 1];
                            curveA[paramIdx + 1] = aGamma[paramIdx + 1];
                        } else {
                            // Beyond the resampled data, the value used is the array's final
                            // element, its last y.
                            curveR[paramIdx + 1] = rGamma[rGamma.length - 1];
                            curveG[paramIdx + 1] = gGamma[gGamma.length - 1];
                            curveB[paramIdx + 1] = bGamma[bGamma.length - 1];
                            curveA[paramIdx + 1] = aGamma[aGamma.length - 1];
                        }
                    }
                }
            }

            // The adjustment is applied again to the three curves that go into the request. curveR
            // is left out because it is not sent.
            if (CameraActivity.colorMode > 0) {
                curveG = DisplayUtils.adjustCurve(curveG, contrast, brightness);
                curveB = DisplayUtils.adjustCurve(curveB, contrast, brightness);
                curveA = DisplayUtils.adjustCurve(curveA, contrast, brightness);
            }

            if (activity.captureBuilder != null) {
                try {
                    // TonemapCurve takes red, green and blue in that order, filled here from
                    // curveG, curveB and curveA. A malformed curve makes the constructor throw,
                    // and the catch only logs it.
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
        // The colour transform is re-sent only when the tonemap state flipped. With refresh, a
        // positive updateCounter gets a full refreshPreview without curves. Otherwise the shader
        // parameters and curve tables are rebuilt and the activity finishes the update.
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
        SettingsStore entry = cachedResult;
        // A null entry or key gives null. target holds the camera id and extra holds the
        // Calibration.
        if (entry == null || cacheKey == null) return null;
        if (((String) entry.target).equals(cacheKey)) {
            Calibration result = (Calibration) entry.extra;
            // A matching key is not enough; the calibration's source must also be OK.
            if (result.source == ResultStatus.OK) return result;
        }
        return null;
    }

    // ==================== CAPTURE REQUEST: AWB MODE ====================

    public final void applyAwbMode() {
        if (activity.captureBuilder == null) return;
        final Integer savedAwbId = activity.defaultAwbMode;

        // In Camera2, CONTROL_AWB_MODE 1 is AUTO and 0 is OFF.
        if (CameraActivity.awbMode.equals(1)) {
            activity.captureBuilder.set(CaptureRequest.CONTROL_AWB_MODE, 1);
        } else if (CameraActivity.awbMode.equals(0)) {
            if (activity.deviceInfo.awbEnabled) {
                activity.captureBuilder.set(CaptureRequest.CONTROL_AWB_MODE, 0);
                // For user presets or the default preset id, the stored red and blue values in
                // fields 2 and 3 are loaded before the correction is applied. An absent record
                // keeps the previous values.
                if (CameraActivity.wbPreset >= 100 || CameraActivity.wbPreset.equals(savedAwbId)) {
                    String wbValue = activity.prefs.getString("wb_preset_" + CameraActivity.wbPreset, null);
                    if (wbValue != null) {
                        String[] values = wbValue.split("\\|", -1);
                        CameraActivity.wbPresetR = Integer.valueOf(values[2]);
                        CameraActivity.wbPresetB = Integer.valueOf(values[3]);
                    }
                }
                applyColorCorrection(false);
            } else {
                // Without AWB support, manual mode falls back to AUTO.
                activity.captureBuilder.set(CaptureRequest.CONTROL_AWB_MODE, 1);
            }
        } else if (CameraActivity.awbMode.intValue() < 100 && !CameraActivity.awbMode.equals(savedAwbId)) {
            int awbVal = (activity.wbModes.isEmpty() || activity.wbModes.contains(CameraActivity.awbMode)) ? CameraActivity.awbMode : 1;
            activity.captureBuilder.set(CaptureRequest.CONTROL_AWB_MODE, awbVal);
        }
    }

    // ==================== AWB REFRESH ====================

    public final void refreshAwb() {
        // Only manual mode re-applies the correction, here with forceAwbOff true.
        if (CameraActivity.awbMode.equals(0)) {
            applyColorCorrection(true);
        }
        activity.refreshCaptureState();
        Handler handler = activity.backgroundHandler;
        if (handler != null) {
            try {
                // Selector 5 runs on the background handler, not the UI thread, and is skipped
                // without a handler.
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

        // forceAwbOff turns AWB OFF only for modes other than 0 and 1. Mode 1 keeps AUTO, and
        // applyAwbMode already sends OFF for mode 0.
        if (forceAwbOff && !(CameraActivity.awbMode.intValue() == 1) && !(CameraActivity.awbMode.intValue() == 0)) {
            activity.captureBuilder.set(CaptureRequest.CONTROL_AWB_MODE, 0);
        }
        // COLOR_CORRECTION_MODE 0 is TRANSFORM_MATRIX, so the gains and transform set here are
        // used as given.
        activity.captureBuilder.set(CaptureRequest.COLOR_CORRECTION_MODE, 0);
        RggbChannelVector wbGains = buildWbGains();
        // colorGains must be stored before applyColorTransform runs, because that method reads the
        // gains from the activity.
        activity.colorGains = wbGains;
        activity.captureBuilder.set(CaptureRequest.COLOR_CORRECTION_GAINS, wbGains);

        CameraActivity.deviceModel.equalsIgnoreCase("huaweip20pro");
        applyColorTransform();
        // applyTonemap(true) may end in refreshPreview or in a rebuild of the shader parameters
        // and curve tables.
        applyTonemap(true);

        String currentKey = getCurrentKey();
        String previousKey = cachedKeyA;
        // The null-aware comparison refreshes the capture state once per change of camera or
        // gains. On the first call, with cachedKeyA null, it refreshes whenever gains exist.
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
        // Both green channels are summed into one green value before the transform.
        float[] rgb = {red, gains.getGreenOdd() + greenEven, gains.getBlue()};
        float[][] matrices = ColorMathTables.TRANSFORM_MATRICES;
        float[] row0 = matrices[0];
        float x = row0[2] * rgb[2] + (row0[1] * rgb[1] + row0[0] * rgb[0]);
        float[] row1 = matrices[1];
        float y = row1[2] * rgb[2] + (row1[1] * rgb[1] + row1[0] * rgb[0]);
        float[] row2 = matrices[2];
        // x and y are chromaticity: each row result is divided by the sum of all three rows, so
        // together with the third share they add up to 1.
        float sum = x + y + (row2[2] * rgb[2] + (row2[1] * rgb[1] + row2[0] * rgb[0]));
        // The last three values are channel values scaled as value / 3 x 255, so a red gain of 2.0
        // becomes 170. count 5 matches the array length.
        float[] values = {x / sum, y / sum, rgb[0] / 3.0f * 255.0f, rgb[1] / 3.0f * 255.0f, rgb[2] / 3.0f * 255.0f};
        float[][] defaultMatrix = colorMath.matrix = ColorMathTables.DEFAULT_MATRIX;
        colorMath.values = values;
        colorMath.activeMatrix = defaultMatrix;
        colorMath.table = ColorMathTables.DEFAULT_TABLE;
        colorMath.count = 5;

        ColorSpaceTransform transform;
        if (CameraActivity.videoCodec.equals("raw")) {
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
        excludeKeys.add(CaptureRequest.CONTROL_AWB_LOCK.getName());
        excludeKeys.add(CaptureRequest.CONTROL_AWB_MODE.getName());
        excludeKeys.add(CaptureRequest.COLOR_CORRECTION_MODE.getName());
        excludeKeys.add(CaptureRequest.COLOR_CORRECTION_GAINS.getName());

        activity.setExcludedKeys(excludeKeys, false);

        applyAwbMode();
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
                activity.deviceInfo.availableKeys.contains(ResultKeys.DATA_SPACE_KEY.getName())) {
            boolean hasDataSpaceA = false, hasDataSpaceB = false;
            for (int i : activity.dataSpaces) {
                if (i == 281083904) hasDataSpaceB = true;
                else if (i == 147193856) hasDataSpaceA = true;
            }
            if (CameraActivity.dataSpaceMode.equals(1) && hasDataSpaceA) {
                activity.applyDataSpace(activity.captureBuilder, ResultKeys.DATA_SPACE_KEY, 147193856, "applySonyDataSpace");
            } else if (hasDataSpaceB) {
                activity.applyDataSpace(activity.captureBuilder, ResultKeys.DATA_SPACE_KEY, 281083904, "applySonyDataSpace");
            }
        }

        buildCaptureRequest();
        updateModeLabel();
        postUiUpdate();
        activity.lutOverlay.setVisibility(0);
        activity.lutOverlay.setActivated(true);
        activity.settings.putIntPref(MathUtils.prefixed(activity.settings, "preview_lut_").append(CameraActivity.lutName).toString(), CameraActivity.lutPreset);
        activity.deviceInfo.refreshRequest();
    }

  //region Class AdapterHolder
  //----------------------------------------------------------------------------------------------------------------------------------

  //region Fields
  //----------------------------------------------------------------------------------------------------------------

  //endregion

  //region Methods
  //----------------------------------------------------------------------------------------------------------------

  //region Methods: (Visibility)
  //--------------------------------------------------------------------------------------------------------------

  public final void updateModifiedViewByGpuPreset() {
    if (matchesGpuPreset(CameraActivity.gpuPresetId, false)) activity.presetModifiedView.setVisibility(View.GONE);
    else activity.presetModifiedView.setVisibility(View.VISIBLE);
  }

  public final void updatePresetVisibility() {
    //Initialize Variables
    String s = (CameraActivity.nrPresetId < 100)
        ? (String) activity.builtInPresetValues.get(activity.builtInPresetIds.indexOf(CameraActivity.nrPresetId))
        : activity.preferences.getString("nr_preset_" + CameraActivity.nrPresetId, null);

    //Process Command
    if (s != null) {
      String[] sArr = s.split("\\|", -1);
      if (Float.valueOf(sArr[2]).floatValue() == CameraActivity.nrSharpness.floatValue() && Float.valueOf(sArr[3]).floatValue() == CameraActivity.nrRadius.floatValue() && Float.valueOf(sArr[4]).floatValue() == CameraActivity.nrContrast.floatValue() && Float.valueOf(sArr[5]).floatValue() == CameraActivity.nrLight.floatValue())
        activity.presetModifiedView.setVisibility(View.GONE);
      else activity.presetModifiedView.setVisibility(View.VISIBLE);
    } else activity.presetModifiedView.setVisibility(View.VISIBLE);
  }

  public final void updateCustomPresetViewByImagePreset() {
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
    activity.modeLabel.setText(CameraActivity.videoCodec.equals("raw") ? 2131690141 : resId);
  }

  public final void syncSeekBarsA() {
    //Initialize Variables
    int           progress1 = Math.round(CameraActivity.leftLevel), progress2 = Math.round(CameraActivity.leftGain * 10);

    //Execute Command
    activity.leftLevelSeekBar.setProgress(progress1);
    activity.leftGainSeekBar.setProgress(progress2);
  }

  public final void syncSeekBarsB() {
    //Initialize Variables
    int           progress1 = Math.round(CameraActivity.rightLevel), progress2 = Math.round(CameraActivity.rightGain * 10);

    //Execute Command
    activity.rightLevelSeekBar.setProgress(progress1);
    activity.rightGainSeekBar.setProgress(progress2);
  }

  public final void updateLayoutHeights() {
    //Initialize Variables
    final int     height = (CameraActivity.nrPresetId < 1) ? 0 : DisplayUtils.dpToPx(204f);

    //Execute Command
    activity.firstOptionsView.setVisibility(View.GONE);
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

    updateCustomPresetViewByNrPreset();
  }

  //endregion

  //region Methods: (Params)
  //--------------------------------------------------------------------------------------------------------------

  public final void buildCaptureRequest() {
    //Initialize Variables
    final int     mode0 = computeMode(CameraActivity.captureMode, false, false);
    final int     value2 = (CameraActivity.presetId.intValue() + 1000 == 1000) ? getEffectiveMode(CameraActivity.presetId.intValue() + 1000) : CameraActivity.presetId.intValue() + 1000;
    final int value3 = (CameraActivity.outputFormat == 4) ? 1 : (CameraActivity.outputFormat == 6) ? 3 : (CameraActivity.outputFormat == 5) ? 2 : CameraActivity.outputFormat;

    //Process Command - primary params
    // Sharpness, contrast and exposure are the grading settings in mode 2 and the curve's otherwise.
    final float[] array = BufferUtils.buildShaderParams(CameraActivity.processingMode, CameraActivity.gpuPresetId, getRecordingModeValue(value2, 0), 0, CameraActivity.colorProfile, value2, CameraActivity.rotation, CameraActivity.rotation, CameraSettingsController.mapModeCode(CameraActivity.captureMode), CameraSettingsController.orientationCode(CameraActivity.captureMode), value3, CameraActivity.toneShadows, CameraActivity.toneMidtones, CameraActivity.toneHighlights, CameraSettingsController.levelOneEnabled, CameraSettingsController.levelOneProgress, CameraSettingsController.levelTwoEnabled, CameraSettingsController.cachedSelection,
        getSharpnessValue(mode0), getContrastValue(mode0), getExposureValue(mode0), CameraActivity.tintRed, CameraActivity.tintGreen, CameraActivity.tintBlue, computeMode(CameraActivity.captureMode, false, false), Build.VERSION.SDK_INT < 34 && CameraActivity.dynamicRangeMode.equals(2) && isFlashActive());
    activity.primaryParams = array;
    fillPrimaryBuffer(array);

    //Process Command - secondary params
    final float[] array2 = BufferUtils.buildShaderParams(CameraActivity.processingMode, CameraActivity.gpuPresetId, getRecordingModeValue(value2, CameraActivity.presetVariant), CameraActivity.overlayStrength, CameraActivity.colorProfile, value2, CameraActivity.rotation, CameraActivity.rotation, CameraSettingsController.mapModeCode(1), 0, MathUtils.outputBitsCode(10, CameraActivity.outputFormat), CameraActivity.toneShadows, CameraActivity.toneMidtones, CameraActivity.toneHighlights, 1, 500, 1, 500,
        getSharpnessValue(mode0), getContrastValue(mode0), getExposureValue(mode0), CameraActivity.tintRed, CameraActivity.tintGreen, CameraActivity.tintBlue, computeMode(CameraActivity.captureMode, false, false), Build.VERSION.SDK_INT < 34 && CameraActivity.dynamicRangeMode.equals(2) && isFlashActive());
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

  public final boolean isAutoModeActive() {
    //Initialize Variables
    boolean       b1 = (activity.cameraState != null && activity.autoEnabled && CameraActivity.captureState == 0 && CameraActivity.frameCounter > 0);

    //Return Result
    return (b1 || activity.autoModeForced);
  }

  public final boolean isFlashActive() {
    //Initialize Variables
    boolean       b1 = (activity.cameraState != null && CameraActivity.flashEnabled && CameraActivity.captureState == 0 && CameraActivity.frameCounter > 0);

    //Return Result
    return (b1 || activity.flashForced);
  }

  public final boolean isLowLightMode() {
    return (activity.unlockAll || CameraActivity.imagePresetId.equals(0) || CameraActivity.imagePresetId.equals(1) && matchesImagePreset(1));
  }

  public final int computeCurrentMode() {
    return computeMode(CameraActivity.captureMode, true, true);
  }

  //endregion

  //region Methods: (Operation)
  //--------------------------------------------------------------------------------------------------------------

  //Returns 0, 1 or 2 depending on the active presets
  public final int computeMode(final int mode, final boolean isStrict, final boolean modeOverride) {
    if (CameraActivity.videoCodec.equals("raw")) return 0;
    if (CameraActivity.processingMode.equals(0)) {
      if (CameraActivity.previewMode.equals(1) || CameraActivity.previewMode.equals(2) && !activity.stabilizationActive || modeOverride) {
        if (mode > 0 || isStrict) {
          if (CameraActivity.presetId.equals(1) && (matchesLogPreset(1, true) || activity.unlockAll) || CameraActivity.presetId.equals(3) && (matchesLogPreset(3, true) || activity.unlockAll) || CameraActivity.presetId
              .equals(4) && (matchesLogPreset(4, true) || activity.unlockAll) || CameraActivity.presetId.equals(5) && (matchesLogPreset(5, true) || activity.unlockAll) || CameraActivity.presetId.intValue() > 20 && CameraActivity.presetId.intValue() < 80 || CameraActivity.presetId.intValue() >= 100 || CameraActivity.presetId.equals(0) && (CameraActivity.sceneType.equals(
              7) || CameraActivity.sceneType.equals(6))) return 1;
        } else return 0;
      } else return 0;
    } else if (CameraActivity.processingMode.equals(1)) {
      if (mode > 0 || isStrict) {
        if ((CameraActivity.presetId.equals(1) && (matchesLogPreset(1, true) || activity.unlockAll) || CameraActivity.presetId.equals(3) && (matchesLogPreset(3, true) || activity.unlockAll) || CameraActivity.presetId.equals(4) && (matchesLogPreset(4, true) || activity.unlockAll) || CameraActivity.presetId.equals(5) && (matchesLogPreset(5, true) || activity.unlockAll) || CameraActivity.presetId
            .intValue() > 20 && CameraActivity.presetId.intValue() < 80 || CameraActivity.presetId.intValue() >= 100) && CameraActivity.gpuPresetId.equals(0) && isLowLightMode()) return 1;
        if ((CameraActivity.gpuPresetId.equals(3) && (matchesGpuPreset(3, true) || activity.unlockAll) || CameraActivity.gpuPresetId.equals(4) && (matchesGpuPreset(4, true) || activity.unlockAll) || CameraActivity.gpuPresetId.equals(5) && (matchesGpuPreset(5, true) || activity.unlockAll) || CameraActivity.gpuPresetId.intValue() > 20 && CameraActivity.gpuPresetId.intValue() < 80 || CameraActivity.gpuPresetId.intValue() >= 100) && CameraActivity.lowLightEnabled && isLowLightMode())
          return 2;
      } else return 0;
    }
    return 0;
  }

  public final void applyTonemapMode() {
    if (activity.previewRequestBuilder != null) {
      applyTonemap(false);
      if (CameraActivity.presetId.equals(0) || CameraActivity.videoCodec.equals("raw")) activity.previewRequestBuilder
          .set(CaptureRequest.TONEMAP_MODE, CaptureRequest.TONEMAP_MODE_FAST);
      else
        //noinspection ConstantConditions
        if (activity.deviceLevel >= 16 && activity.previewRequestBuilder != null) {
        try {
          activity.previewRequestBuilder.set(CaptureRequest.TONEMAP_MODE, CaptureRequest.TONEMAP_MODE_CONTRAST_CURVE);
        } catch (Exception e) {
          activity.reportError(e, new Pair[0]);
          e.printStackTrace();
        }
      }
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
      CameraActivity.paramsDirty = true;
    } catch (final BufferOverflowException e) {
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

  //region Methods: (White balance and noise presets)
  //--------------------------------------------------------------------------------------------------------------

  /** Shows the solved white point of the current gains on the white balance label. */
  public final void updateLabels() {
    String label = getCorrectionLabel();
    if (label != null) activity.wbLabel.setText(label);
  }

  /** Builds the white balance preset list again, after presets were added or removed. */
  public final void refreshItems() {
    dirty = false;
    populateSpinner();
  }

  /** Brings the manual panel, sliders and pointer in line with the chosen preset, and its warning when asked. */
  public final void updateSelection(boolean refreshWarning) {
    updateVisibility();
    if (refreshWarning) activity.hostActivity.runOnUiThread(new UiStateUpdateRunnable(this, (byte) 3));
  }

  /** The white balance state that applyColorCorrection last sent: the gains under the calibration key. */
  public final String getCurrentKey() {
    RggbChannelVector gains = activity.colorGains;
    return gains == null ? null : activity.calibrationKey + "|" + gains;
  }

  /** The first noise stage runs when the loaded preset gives it a strength (record field 2). */
  public final boolean isPrimaryNrActive() {
    return CameraActivity.nrRadius != null && CameraActivity.nrRadius.floatValue() > 0.0f;
  }

  /** The second pass runs when the loaded preset gives it a strength (record field 4). */
  public final boolean isSecondaryNrActive() {
    return CameraActivity.sharpenRadius != null && CameraActivity.sharpenRadius.floatValue() > 0.0f;
  }

  /**
   * The preview's output colour space is the screen mode's, in the codes the EGL surfaces take:
   * 0 SDR, 1 BT.2020 PQ, 2 BT.2020 HLG (PQ before Android 14), 99 scRGB linear.
   */
  public final void updateOutputColorSpace() {
    CameraActivity.outputColorSpace = CameraActivity.screenMode;
  }


  /** The two white balance slider values that the measured gains give, as the labels show them. */
  public final String[] computeLabels(RggbChannelVector gains) {
    int[] values = vectorToSliderValues(gains);
    return new String[]{String.valueOf(values[0]), String.valueOf(values[1])};
  }
  //endregion

  /** Before a saved preset is loaded, the picker's chosen value goes back to 0. */
  public final void resetForPreset() {
    resetSelectedPickerValue();
  }

  /** The preset rows' markers: modified and custom views of the image preset, preset visibility and the noise preset's custom view. */
  public final void refreshPresetControls() {
    updateModifiedViewByImagePreset();
    updateCustomPresetViewByImagePreset();
    updatePresetVisibility();
    updateCustomPresetViewByNrPreset();
  }

  /** The curve shape row's seek bar shows Settings.curveShape, scaled like the other curve bars (x1000). */
  public final void syncCurveSeekBars() {
    android.view.ViewGroup row = activity.curveShapeRow;
    for (int i = 0; i < row.getChildCount(); i++) {
      if (row.getChildAt(i) instanceof android.widget.SeekBar) {
        ((android.widget.SeekBar) row.getChildAt(i)).setProgress(Math.round(lv.brivirio.mcpro24fps.Settings.curveShape * 1000.0f));
      }
    }
  }
}
