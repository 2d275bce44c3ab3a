/*
 * Builds the histogram's filled outline paths from 128 bins of red, green and blue counts, then
 * posts a TaskRunnable2 for the view to its mainHandler. Mode 1 fills the three per-channel paths;
 * any other mode fills one luma path using Rec. 709 weights. While walking the bins it raises the
 * view's left or right clipping flag for each channel with counts at or below lowClipIndex or at
 * or above highClipIndex. Each path starts at (0, baseY), steps stepX per bin with heights scaled
 * against scaleMax, and closes back along the baseline.
 */
package unnamed;

import android.graphics.Path;

import lv.brivirio.mcpro24fps.HistogramView;

public final class HistogramPathTask implements Runnable {
    public final HistogramView view;
    public final int[] red;
    public final int[] green;
    public final int[] blue;
    public final int mode;
    /**
     * Y of the zero line; a bar's height is measured upward from here, toward 0.
     */
    public final float baseY;
    public final int lowClipIndex;
    public final int highClipIndex;
    /**
     * Weighted count at which a bar reaches y = 0; larger counts are clamped there.
     */
    public final int scaleMax;
    public final float stepX;

    public HistogramPathTask(HistogramView view, int[] red, int[] green, int[] blue, int mode, float baseY, int lowClipIndex, int highClipIndex, int scaleMax, float stepX) {
        this.view = view;
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.mode = mode;
        this.baseY = baseY;
        this.lowClipIndex = lowClipIndex;
        this.highClipIndex = highClipIndex;
        this.scaleMax = scaleMax;
        this.stepX = stepX;
    }


    @Override
    public final void run() {
        int[] red;
        int[] green;
        int[] blue;
        red = this.red;
        green = this.green;
        blue = this.blue;
        Path blueSubPath = this.view.bluePath;
        Path greenSubPath = this.view.greenPath;
        Path redSubPath = this.view.redPath;
        Path vectorSubPath = this.view.lumaPath;

        // All three arrays must be present and hold at least 128 entries; otherwise nothing is
        // drawn and nothing is posted.
        if (red != null && green != null && blue != null) {
            int subMode = mode;
            float segmentStartY = baseY;
            if (subMode == 1) {
                redSubPath.reset();
                redSubPath.moveTo(0.0f, segmentStartY);
                greenSubPath.reset();
                greenSubPath.moveTo(0.0f, segmentStartY);
                blueSubPath.reset();
                blueSubPath.moveTo(0.0f, segmentStartY);
            } else {
                vectorSubPath.reset();
                vectorSubPath.moveTo(0.0f, segmentStartY);
            }

            final int targetCount = 128;
            for (int index = 0; index < targetCount; index++) {
                // Flags are only ever set to true here, never cleared.
                if (index <= lowClipIndex) {
                    if (red[index] > 0) {
                        this.view.showRedLeft = true;
                    }

                    if (green[index] > 0) {
                        this.view.showGreenLeft = true;
                    }

                    if (blue[index] > 0) {
                        this.view.showBlueLeft = true;
                    }
                } else if (index >= highClipIndex) {
                    if (red[index] > 0) {
                        this.view.showRedRight = true;
                    }

                    if (green[index] > 0) {
                        this.view.showGreenRight = true;
                    }

                    if (blue[index] > 0) {
                        this.view.showBlueRight = true;
                    }
                }


                int scaleValue = scaleMax;

                if (subMode == 1) {
                    float redValue = red[index];
                    // Counts above 39 are scaled by 0.8 and others by 1.2. With baseY 100 and
                    // scaleMax 200, a count of 100 weighs 80 and is drawn at 100-80*100/200=60.
                    float redWeighted = redValue * (redValue > 39.0f?0.8F:1.2F);
                    float redHeight = segmentStartY;

                    if (redWeighted > scaleValue) {
                        redHeight = 0.0f;
                    } else {
                        redHeight -= redWeighted * segmentStartY / scaleValue;
                    }

                    redSubPath.lineTo(index * stepX, redHeight);
                    float greenValue = green[index];
                    float greenWeighted = greenValue * (greenValue > 39.0f?0.8F:1.2F);
                    float greenHeight = segmentStartY;

                    if (greenWeighted > scaleValue) {
                        greenHeight = 0.0f;
                    } else {
                        greenHeight -= greenWeighted * segmentStartY / scaleValue;
                    }

                    greenSubPath.lineTo(index * stepX, greenHeight);
                    float blueValue = blue[index];
                    float blueWeighted = blueValue * (blueValue > 39.0f ? 0.8F : 1.2F);
                    float blueHeight = segmentStartY;

                    if (blueWeighted > scaleValue) {
                        blueHeight = 0.0f;
                    } else {
                        blueHeight -= blueWeighted * segmentStartY / scaleValue;
                    }

                    blueSubPath.lineTo(index * stepX, blueHeight);
                } else {
                    // Rec. 709 luma weights mix the three channel counts of this bin.
                    float luminanceValue = (((red[index] * 0.2126F) + (green[index] * 0.7152F) + (blue[index] * 0.0722F)));
                    float weightedLuminance = luminanceValue * (luminanceValue > 39.0f?0.8F:1.2F);
                    float luminanceHeight = segmentStartY;

                    if (weightedLuminance > scaleValue) {
                        luminanceHeight = 0.0f;
                    } else {
                        luminanceHeight -= weightedLuminance * segmentStartY / scaleValue;
                    }

                    vectorSubPath.lineTo(index * stepX, luminanceHeight);
                }
            }

            if (subMode == 1) {
                // The last bin is at x = 127*stepX; the outline drops to the baseline at 128*stepX
                // and closes back to (0, baseY), giving a fillable shape.
                float bottomX = stepX * targetCount;
                redSubPath.lineTo(bottomX, segmentStartY);
                redSubPath.close();
                greenSubPath.lineTo(bottomX, segmentStartY);
                greenSubPath.close();
                blueSubPath.lineTo(bottomX, segmentStartY);
                blueSubPath.close();
            } else {
                vectorSubPath.lineTo(stepX * targetCount, segmentStartY);
                vectorSubPath.close();
            }

            this.view.mainHandler.post(new TaskRunnable2(this.view, (byte) 19));
        }
    }
}
