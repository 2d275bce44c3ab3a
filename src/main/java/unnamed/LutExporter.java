/*
 * Writes a 3D colour lookup table as text: a comment line, a TITLE line, a LUT_3D_SIZE line, then
 * one RGB triple per line. Type 0 does the export on the calling thread. It builds the table data
 * with DisplayUtils.buildLutData and walks every grid point. After each row it posts a
 * ProgressTask, and it always finishes by posting ControllerUiTask 24 to the UI thread. Any other
 * type shows the progress view at 0% and starts a new thread that runs a type-0 copy with the same
 * arguments.
 */
package unnamed;

import android.util.Pair;
import android.view.View;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import lv.brivirio.mcpro24fps.CameraActivity;
import lv.brivirio.mcpro24fps.CameraSettingsController;
import lv.brivirio.mcpro24fps.R;

public final class LutExporter implements Runnable {

    public final CameraSettingsController handler;
    public final String lutName;
    public final byte type;
    public final OutputStream out;
    public final boolean showSuccess;

    public LutExporter(CameraSettingsController handler, OutputStream out, String selLutName, boolean showSuccess, byte type) {
        this.type = type;
        this.handler = handler;
        this.out = out;
        this.lutName = selLutName;
        this.showSuccess = showSuccess;
    }

    @Override
    public void run() {
        switch (type) {
            case 0: {
                CameraActivity activity = handler.activity;
                String lutName = this.lutName;
                CameraSettingsController handler = this.handler;
                OutputStream outputStream = this.out;
                try {
                    // A null stream only shows the failure message; the finally block still posts
                    // the completion task.
                    if (outputStream != null) {
                        BufferedOutputStream bw = new BufferedOutputStream(outputStream, 4096);

                        // Example: size 33 gives totalSteps 35937 grid points and lutValueStep
                        // 1/32 = 0.03125, so index 32 maps to exactly 1.0.
                        int size = CameraSettingsController.lutSize; // lut size equal both horizontally and vertically. lut resolution is size X size X size.
                        int totalSteps = size * size * size;
                        float lutValueStep = 1f / (float) (size - 1);

                        int currentMode = activity.uiUpdater.computeCurrentMode();

                        int CSRIa = CameraSettingsController.cachedSelectedValue + 1000;
                        // Only mode 4 uses the external profile offset and curve setting; every
                        // other mode passes 0 for both.
                        int CSRIoffset = (CameraSettingsController.cachedMode == 4 ? CameraActivity.extProfileOffset : 0);
                        Integer CSRIb = LutProfiles.resolveProfile(CSRIa, CSRIoffset);
                        int CSRhI = (CameraSettingsController.cachedMode == 4 ? CameraActivity.extCurveSetting : 0);

                        // The returned array is read in three parts. Entries 0 to curveSize-1 are
                        // the curve used for remap. The next curveSize entries are the per-channel
                        // curve applied before transformColor. Nine matrix coefficients start at
                        // index 2*curveSize.
                        float[] lut = DisplayUtils.buildLutData(
                                CameraActivity.lutSourceSetting, CameraActivity.lutTargetSetting, CSRIb, CSRhI,
                                CameraActivity.lutBaseSetting, CSRIa, CameraActivity.curveSize, CameraActivity.curveSize, CameraSettingsController.cachedInteger,
                                CameraSettingsController.lastFpsValue, CameraActivity.lutToneSetting, CameraActivity.lutColorSetting,
                                CameraSettingsController.lastHdrMode,
                                CameraActivity.lutGradeSetting, CameraSettingsController.levelOneEnabled, CameraSettingsController.levelOneProgress,
                                CameraSettingsController.levelTwoEnabled,
                                CameraSettingsController.cachedSelection, LutProfiles.levelForMode(currentMode),
                                LutProfiles.gainForMode(currentMode),
                                LutProfiles.weightForMode(currentMode), CameraActivity.lutTrimLow,
                                CameraActivity.lutTrimMid, CameraActivity.lutTrimHigh,
                                currentMode, false);

                        String lutCommentData = "# mcpro24fps generated LUT " + activity.uiUpdater.getPresetLabel(CameraSettingsController.cachedSelectedValue, false, true) + "-"
                                + Utf8Impl.describeGamut(CameraSettingsController.lastHdrMode, true) + " to " + activity.uiUpdater.getCurveName(CameraSettingsController.cachedInteger, true) + "-"
                                + Utf8Impl.describeGamut(CameraSettingsController.lastFpsValue, true) + ", size " + size + " \n";
                        lutCommentData += "TITLE \"" + lutName + "\"\n";
                        // The header is encoded with the platform default charset, which is UTF-8
                        // on Android.
                        bw.write((lutCommentData + "LUT_3D_SIZE " + size + "\n").getBytes());

                        // the colour matrix is stored in the table right after the two curves
                        Matrix3x3 matrix3x3noShake = new Matrix3x3(new float[]{1f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 1f});
                        Matrix3x3 matrix3x3 = new Matrix3x3(new float[]{lut[CameraActivity.curveSize * 2], lut[(CameraActivity.curveSize * 2) + 1], lut[(CameraActivity.curveSize * 2) + 2],
                                lut[(CameraActivity.curveSize * 2) + 3], lut[(CameraActivity.curveSize * 2) + 4], lut[(CameraActivity.curveSize * 2) + 5],
                                lut[(CameraActivity.curveSize * 2) + 6], lut[(CameraActivity.curveSize * 2) + 7], lut[(CameraActivity.curveSize * 2) + 8]});
                        // The loops below read coefficients only from matrix3x3noShake, after
                        // applyTransform has been called on it with the table's matrix.
                        matrix3x3noShake.applyTransform(matrix3x3);

                        // Each grid level is offset by the first curve at the nearest index.
                        // Example: size 33 and curveSize 1024 at i=16 give v=0.5. The index is
                        // round(511.5)=512, so remap[16] = 0.5 + lut[512].
                        float[] remap = new float[size];
                        for (int i = 0; i < size; i++) {
                            float v = DisplayUtils.clamp(i * lutValueStep, 0f, 1f);
                            remap[i] = v + lut[(int) DisplayUtils.clamp(Math.round(v * (CameraActivity.curveSize - 1)), 0f, CameraActivity.curveSize - 1)];
                        }

                        // US symbols make the decimal separator always a dot whatever the device
                        // locale. The pattern prints up to ten fraction digits with no trailing
                        // zeros, so 1f prints as 1 and 0.5f as 0.5.
                        DecimalFormat lutHexFormatter = new DecimalFormat("0", DecimalFormatSymbols.getInstance(Locale.US));
                        lutHexFormatter.setMaximumFractionDigits(10);
                        lutHexFormatter.setMinimumFractionDigits(0);
                        float lutIndexLim = (CameraActivity.curveSize - 1), r, g, b, nr, ng, nb;
                        int sthCounter = 0;

                        // Blue is the outer loop and red the inner, so red changes fastest in the
                        // output. Coefficient (row, column) multiplies input column into output
                        // row. The blue term is computed once per b and the green term once per g,
                        // leaving only the red term per point.
                        for (int b_ = 0; b_ < size; b_++) {
                            float rng = (matrix3x3noShake.getMatrixValue(0, 2) * remap[b_]),
                                    ngg = (matrix3x3noShake.getMatrixValue(1, 2) * remap[b_]),
                                    nbb = (matrix3x3noShake.getMatrixValue(2, 2) * remap[b_]);
                            for (int g_ = 0; g_ < size; g_++) {
                                float rg = (matrix3x3noShake.getMatrixValue(0, 1) * remap[g_]) + rng;
                                float gg = (matrix3x3noShake.getMatrixValue(1, 1) * remap[g_]) + ngg;
                                float bg = (matrix3x3noShake.getMatrixValue(2, 1) * remap[g_]) + nbb;
                                for (int r_ = 0; r_ < size; r_++) {
                                    // Each mixed channel is clamped to [0,1] so the second-curve
                                    // lookup index stays within 0..curveSize-1.
                                    r = DisplayUtils.clamp(rg + matrix3x3noShake.getMatrixValue(0, 0) * remap[r_], 0f, 1f);
                                    g = DisplayUtils.clamp(gg + matrix3x3noShake.getMatrixValue(1, 0) * remap[r_], 0f, 1f);
                                    b = DisplayUtils.clamp(bg + matrix3x3noShake.getMatrixValue(2, 0) * remap[r_], 0f, 1f);

                                    // Each channel is shifted by the second curve, which is offset
                                    // by curveSize in the table, before transformColor converts
                                    // the triple.
                                    float[] converted = DisplayUtils.transformColor(
                                            r + lut[(int) DisplayUtils.clamp(Math.round(r * lutIndexLim), 0f, lutIndexLim) + CameraActivity.curveSize],
                                            g + lut[(int) DisplayUtils.clamp(Math.round(g * lutIndexLim), 0f, lutIndexLim) + CameraActivity.curveSize],
                                            b + lut[(int) DisplayUtils.clamp(Math.round(b * lutIndexLim), 0f, lutIndexLim) + CameraActivity.curveSize]);
                                    nr = converted[0];
                                    ng = converted[1];
                                    nb = converted[2];

                                    bw.write((lutHexFormatter.format(nr) + " " + lutHexFormatter.format(ng) + " " + lutHexFormatter.format(nb) + "\n").getBytes());
                                }
                                // Progress is posted once per green row, size entries at a time.
                                // With size 33 that is 1089 posts, and the last one reports
                                // totalSteps.
                                sthCounter += size;
                                activity.uiActivity.runOnUiThread(new ProgressTask(handler, sthCounter, totalSteps, (byte) 2));
                            }
                        }
                        // Closing the buffered stream flushes the remaining bytes, and this must
                        // finish before success is reported.
                        bw.close();
                        outputStream.close();
                        if (showSuccess) {
                            activity.showMessage(R.string.exported_lut, 0);
                        } else {
                            activity.showMessage(R.string.exporting_lut, 0);
                        }
                    } else {
                        activity.showMessage(R.string.exporting_lut_failed, 0);
                    }
                } catch (IOException e) {
                    activity.showMessage(R.string.exporting_lut_failed, 0);
                    activity.reportError(e, new Pair[0]);
                    e.printStackTrace();
                } finally {
                    activity.uiActivity.runOnUiThread(new ControllerUiTask(handler, (byte) 24));
                }
                break;
            }
            // The worker thread receives a new task of type 0, so it goes straight to the export
            // instead of starting another thread.
            default: {
                CameraActivity aw = handler.activity;
                aw.progressView.setVisibility(View.VISIBLE);
                aw.progressText.setText("0%");
                new Thread(new LutExporter(handler, out, lutName, showSuccess, (byte) 0)).start();
                break;
            }
        }
    }
}
