/*
 * Scans one frame of 4-byte pixels (R, G, B, then a skipped byte) and feeds up to three displays.
 * The histogram gets per-channel 128-bin counts and, at most every 80 ms, a per-column waveform
 * built on the background executor. The EV meter gets the mean normalised channel weight over a
 * centre window. At most every 83 ms, weighted RGB totals over another centre window go to a
 * KelvinsTask. Views are held weakly, so a view that has been collected is skipped. Window sizes
 * come from sample steps in AppState and the preview size in RecorderState.
 */
package unnamed;

import android.util.Size;

import java.lang.ref.WeakReference;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.util.Arrays;

import core.AppState;
import lv.brivirio.mcpro24fps.EVMeterView;
import lv.brivirio.mcpro24fps.HistogramView;
import lv.brivirio.mcpro24fps.KelvinsView;

public final class FrameAnalyzer implements Runnable {
    public final ByteBuffer pixels;
    public final WeakReference histogramViewRef;
    public final WeakReference evMeterViewRef;
    public final WeakReference kelvinsViewRef;
    public final boolean histogramEnabled;
    public final boolean kelvinsEnabled;
    public final boolean evEnabled;
    public final int[] bins = new int[128];
    /**
     * Per-channel counts are indexed by value/2, so the 256 byte values fall into 128 bins.
     */
    public final int[] histR = new int[128];
    public final int[] histG = new int[128];
    public final int[] histB = new int[128];
    public final float[] sums = new float[2];

    public FrameAnalyzer(ByteBuffer source, WeakReference histogramWeak, WeakReference evWeak, WeakReference kelvinsWeak, boolean histEnabled, boolean kelvinsFlag, boolean evFlag) {
        histogramViewRef = histogramWeak;
        evMeterViewRef = evWeak;
        kelvinsViewRef = kelvinsWeak;
        histogramEnabled = histEnabled;
        kelvinsEnabled = kelvinsFlag;
        evEnabled = evFlag;
        // The pixel data comes from DisplayUtils.copyBuffer; run does nothing if that returned
        // null.
        pixels = DisplayUtils.copyBuffer(source);
    }

    @Override
    public final void run() {
        // Nothing is computed when all three outputs are off or there is no pixel data.
        if ((histogramEnabled || kelvinsEnabled || evEnabled) && pixels != null) {
            // The buffer is rewound so the scan starts at byte 0; each loop pass consumes four
            // bytes until none remain.
            try {
                ((Buffer) pixels).rewind();
                Arrays.fill(bins, 1);
                sums[0] = 0f;
                sums[1] = 0f;
                Size previewSize = RecorderState.previewSize;
                int previewWidth = previewSize.getWidth();
                int previewHeight = previewSize.getHeight();
                // Margins around the centre area used for the colour temperature.
                int kelvinsMarginRows = previewHeight;
                // Without a positive sample step the margins stay at the full frame size, but the
                // skip flags are only computed for a positive step, so every pixel then counts.
                // For 1920x1080 with step 4, the margins are 270 rows and 480 columns, which
                // leaves rows 270 to 810 and columns 480 to 1440.
                int kelvinsMarginColumns = previewWidth;
                int kelvinsStep;
                if (kelvinsEnabled && (kelvinsStep = AppState.kelvinsSampleStep) > 0) {
                    kelvinsMarginRows = previewHeight / kelvinsStep;
                    kelvinsMarginColumns = previewWidth / kelvinsStep;
                }
                // Margins around the centre area used for the EV meter.
                int evMarginRows = previewHeight;
                int evMarginColumns = previewWidth;
                int evStep;
                if (evEnabled && (evStep = AppState.evSampleStep) > 0) {
                    evMarginRows = previewHeight / evStep;
                    evMarginColumns = previewWidth / evStep;
                }
                // Top and bottom are rows times width, so they are linear pixel positions; one
                // comparison on the pixel index selects the rows before the column test.
                int kelvinsRight = previewWidth - kelvinsMarginColumns;
                int kelvinsTop = kelvinsMarginRows * previewWidth;
                int pixelTotal = previewWidth * previewHeight;
                int kelvinsBottom = pixelTotal - kelvinsTop;
                int evRight = previewWidth - evMarginColumns;
                int evTop = evMarginRows * previewWidth;
                int evBottom = pixelTotal - evTop;
                int histogramMode = histogramEnabled ? RecorderState.histogramMode : 0;
                int index = 0;
                double totalR = 0;
                int[] histogramLuminance = null;
                int[] histogramR = null;
                int[] histogramG = null;
                int[] histogramB = null;
                // Waveform arrays are allocated only when a mode is set and 80 ms have passed
                // since the last one, so most frames update only the bar histograms. Mode 1 builds
                // a luminance waveform; any other positive mode builds one array per channel.
                if (histogramMode > 0 && System.currentTimeMillis() - RecorderState.lastHistogramTime >= 80) {
                    RecorderState.lastHistogramTime = System.currentTimeMillis();
                    if (histogramMode == 1) {
                        // Each array holds 128 rows of previewWidth columns in row-major order,
                        // with row 0 at the top for the brightest level.
                        histogramLuminance = new int[previewWidth * 128];
                    } else {
                        histogramR = new int[previewWidth * 128];
                        histogramG = new int[previewWidth * 128];
                        histogramB = new int[previewWidth * 128];
                    }
                }
                double totalG = 0;
                double totalB = 0;
                long pixelCount = 0;
                int pixelIndex;
                while (pixels.hasRemaining()) {
                    // pixelIndex is 1-based, which matches the exclusive-lower, inclusive-upper
                    // comparisons against the window bounds.
                    pixelIndex = index + 1;
                    boolean skipKelvins = false;
                    if (kelvinsEnabled && AppState.kelvinsSampleStep > 0) {
                        if (pixelIndex > kelvinsTop && pixelIndex <= kelvinsBottom) {
                            int column = pixelIndex % RecorderState.previewSize.getWidth();
                            skipKelvins = !(column > kelvinsMarginColumns && column <= kelvinsRight);
                        } else {
                            skipKelvins = true;
                        }
                    }
                    boolean skipEV = false;
                    if (evEnabled && AppState.evSampleStep > 0) {
                        if (pixelIndex > evTop && pixelIndex <= evBottom) {
                            int column = pixelIndex % RecorderState.previewSize.getWidth();
                            skipEV = !(column > evMarginColumns && column <= evRight);
                        } else {
                            skipEV = true;
                        }
                    }
                    int r = pixels.get() & 0xFF;
                    int g = pixels.get() & 0xFF;
                    int b = pixels.get() & 0xFF;
                    pixels.get();
                    int xPos;
                    if (histogramLuminance != null) {
                        // These are Rec. 709 luma weights. Shifting right by one maps 0..255 onto
                        // levels 0..127, so white (luma 255) gives level 127 and lands in row 0.
                        float luma = r * 0.2126F;
                        luma += g * 0.7152F;
                        luma += b * 0.0722F;
                        int luminanceIndex = (int) luma >> 1;
                        xPos = index % previewWidth;
                        int yPos = 127 - luminanceIndex;
                        histogramLuminance[yPos * previewWidth + xPos]++;
                    } else if (histogramR != null) {
                        xPos = index % previewWidth;
                        int yPos = 127 - (r >> 1);
                        histogramR[yPos * previewWidth + xPos]++;
                        yPos = 127 - (g >> 1);
                        histogramG[yPos * previewWidth + xPos]++;
                        yPos = 127 - (b >> 1);
                        histogramB[yPos * previewWidth + xPos]++;
                    }
                    // A negative weight for any channel value excludes the pixel from both the EV
                    // and colour-temperature sums. The pixel still counts in the histograms.
                    if (AppState.redWeights[r] < 0 || AppState.greenWeights[g] < 0 || AppState.blueWeights[b] < 0) {
                        skipEV = true;
                        skipKelvins = true;
                    }
                    if (kelvinsEnabled && !skipKelvins) {
                        totalR += (double) AppState.redWeights[r];
                        totalG += (double) AppState.greenWeights[g];
                        totalB += (double) AppState.blueWeights[b];
                        pixelCount++;
                    }
                    if (evEnabled && !skipEV) {
                        // Each pixel adds its three weights divided by 255 and a count of 3, so
                        // the ratio of the two sums is the mean normalised weight. For example,
                        // weights 255, 128 and 0 add 1.502 and 3.
                        sums[0] += AppState.redWeights[r] / 255f + AppState.greenWeights[g] / 255f + AppState.blueWeights[b] / 255f;
                        sums[1] += 3;
                    }
                    // floor(value / 2) equals value >> 1 for bytes 0..255, which gives bins
                    // 0..127.
                    int binR = (int) Math.floor(r / 2f);
                    int binG = (int) Math.floor(g / 2f);
                    int binB = (int) Math.floor(b / 2f);
                    histR[binR]++;
                    histG[binG]++;
                    histB[binB]++;
                    index = pixelIndex;
                }
                ((Buffer) pixels).clear();
                if (histogramEnabled) {
                    HistogramView histogramView = (HistogramView) histogramViewRef.get();
                    if (histogramView != null) {
                        histogramView.submitHistogram(histR, histG, histB);
                        // The waveform task is queued only when a waveform was built in this run
                        // and the view's type is 3 or higher.
                        if ((histogramLuminance != null || histogramR != null) && histogramView.type >= 3) {
                            ExecutorHolder executor = AppState.backgroundExecutor;
                            // Tasks go only to a background executor that exists and is not shut
                            // down; otherwise this frame's result is dropped.
                            if (executor != null && !executor.service.isShutdown()) {
                                AppState.backgroundExecutor.execute(new HistogramTask(histogramView, previewHeight, histogramLuminance, previewWidth, histogramR, histogramG, histogramB));
                            }
                        }
                    }
                }
                if (evEnabled) {
                    EVMeterView evView = (EVMeterView) evMeterViewRef.get();
                    if (evView != null) {
                        evView.setData(MathUtils.clampRatio(sums[0], sums[1], 100f) / 100f);
                    }
                }
                if (kelvinsEnabled) {
                    KelvinsView kelvinsView = (KelvinsView) kelvinsViewRef.get();
                    // Colour-temperature updates are throttled per view through its
                    // lastUpdateTime. They are also skipped when no pixel passed both the window
                    // and the weight filters.
                    if (kelvinsView != null && System.currentTimeMillis() - kelvinsView.lastUpdateTime >= 83 && pixelCount > 0) {
                        kelvinsView.lastUpdateTime = System.currentTimeMillis();
                        ExecutorHolder executor = AppState.backgroundExecutor;
                        if (executor != null && !executor.service.isShutdown()) {
                            AppState.backgroundExecutor.execute(new KelvinsTask(kelvinsView, totalR, pixelCount, totalG, totalB));
                        }
                    }
                }
                FloatBuffer renderBuffer = RecorderState.renderBuffer;
            } catch (Exception exception) {
                // Any exception during the scan is logged, and none of the views are updated after
                // that point.
                MathUtils.logError(AppState.logTag, exception);
            }
        }
    }
}
