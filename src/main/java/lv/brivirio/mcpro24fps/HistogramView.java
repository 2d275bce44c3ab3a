/*
 * Draws one of two live displays from camera analysis data: filled histogram paths (one luma path,
 * or red, green and blue paths blended additively) or, for types 3 and above, a bitmap stretched
 * over the whole view with three guide lines. submitHistogram throttles incoming bin arrays, takes
 * a snapshot of the current size, bin range, maximum and type, and hands them with this view to a
 * HistogramPathTask on CameraActivity.executor. setType also sets RecorderState.histogramMode and
 * posts an InitRunnable to the main looper. onSizeChanged recomputes the per-bin width and queues
 * updateLimits, which passes the limits to a UiUpdateTask2 on the same executor.
 */
package lv.brivirio.mcpro24fps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import unnamed.DisplayUtils;
import unnamed.ExecutorHolder;
import unnamed.HistogramPathTask;
import unnamed.InitRunnable;
import unnamed.RecorderState;
import unnamed.UiUpdateTask2;

public class HistogramView extends View {
    public static final int ZERO_VALUE = 0;
    /**
     * Volatile so a value written on another thread is seen by onDraw; setType clears it for every
     * type below 3.
     */
    public volatile Bitmap            waveformBitmap;
    /**
     * Default 512; passed unchanged into each HistogramPathTask.
     */
    public int                        maximum;
    public int                        type;
    public float                      viewWidth;
    public float                      viewHeight;
    /**
     * Horizontal pixels per bin, set in onSizeChanged as viewWidth / 127.
     */
    public float                      binWidth;
    public final Paint                lumaPaint;
    public final Path                 lumaPath;
    public final Paint                redPaint;
    public final Path                 redPath;
    public final Paint                greenPaint;
    public final Path                 greenPath;
    public final Paint                bluePaint;
    public final Path                 bluePath;
    /**
     * Start at the full range, 0 to 1; onSizeChanged re-sends whatever they hold to updateLimits.
     */
    public float                      limitTop;
    public float                      limitBottom;
    /**
     * Each of these six flags makes onDraw paint one coloured square; submitHistogram sets all six
     * to false before queueing work.
     */
    public boolean                    showRedLeft;
    public boolean                    showGreenLeft;
    public boolean                    showBlueLeft;
    public boolean                    showRedRight;
    public boolean                    showGreenRight;
    public boolean                    showBlueRight;
    /**
     * Default bin range 0 to 127, copied into each HistogramPathTask.
     */
    public int                        lowBin;
    public int                        highBin;
    /**
     * Left squares span x from dpToPx(2) to dpToPx(6) + dpToPx(2), a 6 dp square inset 2 dp from
     * the edge.
     */
    public final float                leftMarkerStart;
    public final float                leftMarkerEnd;
    /**
     * Both start at 0 and this class never changes them, so until they are set elsewhere the right
     * squares have zero width.
     */
    public float                      rightMarkerStart;
    public float                      rightMarkerEnd;
    /**
     * With s = dpToPx(6) and g = dpToPx(2), red spans g..s+g, green s+2g..2s+2g and blue
     * 2s+3g..3s+3g: three s-tall bands, each separated by g.
     */
    public final float                redMarkerTop;
    public final float                redMarkerBottom;
    public final float                greenMarkerTop;
    public final float                greenMarkerBottom;
    public final float                blueMarkerTop;
    public final float                blueMarkerBottom;
    public final Paint                redMarkerPaint;
    public final Paint                greenMarkerPaint;
    public final Paint                blueMarkerPaint;
    public final Handler              mainHandler;
    /**
     * Re-entry guard for onDraw; reset in its finally block, so an exception while drawing does
     * not leave it set.
     */
    public boolean                    drawing;
    /**
     * Wall-clock milliseconds of the last accepted submitHistogram call.
     */
    public long                       lastSubmitTime;
    public final Paint                bitmapPaint;
    public final Paint                guideLinePaint;
    public final Rect                 destRect;
    public int                        lastIndex;

    public HistogramView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Paint borderPaint = new Paint();
        this.maximum = 512;
        this.type = 0;
        this.viewWidth = 0.0F;
        this.viewHeight = 0.0F;
        this.binWidth = 0.0F;
        this.lumaPaint = new Paint();
        this.lumaPath = new Path();
        this.redPaint = new Paint();
        this.redPath = new Path();
        this.greenPaint = new Paint();
        this.greenPath = new Path();
        this.bluePaint = new Paint();
        this.bluePath = new Path();
        this.limitTop = 1.0F;
        this.limitBottom = 0.0F;
        this.showRedLeft = false;
        this.showGreenLeft = false;
        this.showBlueLeft = false;
        this.showRedRight = false;
        this.showGreenRight = false;
        this.showBlueRight = false;
        this.lowBin = 0;
        this.highBin = 127;
        this.leftMarkerStart = DisplayUtils.dpToPx(2.0F);
        this.leftMarkerEnd = DisplayUtils.dpToPx(6.0F) + DisplayUtils.dpToPx(2.0F);
        this.rightMarkerStart = 0.0F;
        this.rightMarkerEnd = 0.0F;
        this.redMarkerTop = DisplayUtils.dpToPx(2.0F);
        this.redMarkerBottom = DisplayUtils.dpToPx(6.0F) + DisplayUtils.dpToPx(2.0F);
        this.greenMarkerTop = DisplayUtils.dpToPx(6.0F) + DisplayUtils.dpToPx(2.0F) * 2.0F;
        this.greenMarkerBottom = DisplayUtils.dpToPx(6.0F) * 2.0F + DisplayUtils.dpToPx(2.0F) * 2.0F;
        this.blueMarkerTop = DisplayUtils.dpToPx(6.0F) * 2.0F + DisplayUtils.dpToPx(2.0F) * 3.0F;
        this.blueMarkerBottom = DisplayUtils.dpToPx(6.0F) * 3.0F + DisplayUtils.dpToPx(2.0F) * 3.0F;
        this.redMarkerPaint = new Paint();
        this.greenMarkerPaint = new Paint();
        this.blueMarkerPaint = new Paint();
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.drawing = false;
        this.lastSubmitTime = 0L;
        // Flag value 2 is Paint.FILTER_BITMAP_FLAG, so the scaled bitmap is filtered rather than
        // sampled to the nearest pixel.
        this.bitmapPaint = new Paint(2);
        this.guideLinePaint = new Paint();
        this.destRect = new Rect();
        this.lastIndex = -1;
        borderPaint.setColor(-16777216);
        borderPaint.setStrokeWidth(2.0F);
        this.lumaPaint.setColor(Color.argb(255, 255, 255, 255));
        this.lumaPaint.setStyle(Paint.Style.FILL);
        this.redPaint.setColor(Color.argb(255, 255, 0, 0));
        this.redPaint.setStyle(Paint.Style.FILL);
        // ADD mode sums the colours where paths overlap: red over green gives yellow, and all
        // three give white.
        this.redPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.ADD));
        this.greenPaint.setColor(Color.argb(255, 0, 255, 0));
        this.greenPaint.setStyle(Paint.Style.FILL);
        this.greenPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.ADD));
        this.bluePaint.setColor(Color.argb(255, 0, 0, 255));
        this.bluePaint.setStyle(Paint.Style.FILL);
        this.bluePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.ADD));
        this.redMarkerPaint.setColor(Color.argb(200, 255, 0, 0));
        this.redMarkerPaint.setStyle(Paint.Style.FILL);
        this.greenMarkerPaint.setColor(Color.argb(200, 0, 255, 0));
        this.greenMarkerPaint.setStyle(Paint.Style.FILL);
        this.blueMarkerPaint.setColor(Color.argb(200, 0, 0, 255));
        this.blueMarkerPaint.setStyle(Paint.Style.FILL);
        this.guideLinePaint.setColor(Color.argb(90, 255, 255, 255));
        this.guideLinePaint.setStrokeWidth(1.0F);
    }

    public float getLimitBottom() {
        return this.limitBottom;
    }

    public float getLimitTop() {
        return this.limitTop;
    }

    public int getMaximum() {
        return this.maximum;
    }

    public int getType() {
        return this.type;
    }

    public void setMaximum(int maximum) {
        this.maximum = maximum;
    }

    public void setType(int type) {
        this.type = type;
        // Type 3 maps to histogram mode 1, type 4 to mode 2, and any other type, including 0 to 2
        // and values above 4, to mode 0.
        if (type == 3) {
            RecorderState.histogramMode = 1;
        } else if (type == 4) {
            RecorderState.histogramMode = 2;
        } else {
            RecorderState.histogramMode = 0;
        }

        if (type < 3) {
            this.waveformBitmap = null;
        }

        // Posting to a Handler on the main looper runs InitRunnable on the UI thread even when
        // setType is called from elsewhere.
        this.mainHandler.post(new InitRunnable(this, type, (byte)0));
    }

    @Override
    public final void onDraw(Canvas canvas) {
        if (this.drawing) {
            return;
        }
        this.drawing = true;
        System.nanoTime();

        try {
            super.onDraw(canvas);
            // The volatile field is read once into a local, so a replacement written during this
            // frame cannot change the bitmap in the middle of drawing.
            Bitmap bitmap = this.waveformBitmap;
            int currentType = this.type;
            // If the type is 3 or above but no bitmap has arrived yet, drawing falls through to
            // the path branch, and because the type is not 1 it draws the luma path.
            if (currentType >= 3 && bitmap != null) {
                this.destRect.set(0, 0, this.getWidth(), this.getHeight());
                // A null source rect draws the whole bitmap, scaled into destRect, which is reset
                // to the current view size every frame.
                canvas.drawBitmap(bitmap, (Rect)null, this.destRect, this.bitmapPaint);
                float[] levels = new float[]{0.1F, 0.5F, 0.9F};

                // Horizontal guide lines at 10%, 50% and 90% of the height
                for (int index = 0; index < 3; ++index) {
                    float level = levels[index];
                    // For a height of 200, levels 0.1, 0.5 and 0.9 put lines at y = 180, 100 and
                    // 20, because screen y grows downward.
                    float lineY = this.getHeight() * (1.0F - level);
                    canvas.drawLine(0.0F, lineY, this.getWidth(), lineY, this.guideLinePaint);
                }
                // Returning here skips the marker squares; the finally block still clears drawing.
                return;
            }

            // Type 1 draws three additive channel paths; every other type, including 0 and 2,
            // draws only the white luma path.
            if (currentType == 1) {
                canvas.drawPath(this.redPath, this.redPaint);
                canvas.drawPath(this.greenPath, this.greenPaint);
                canvas.drawPath(this.bluePath, this.bluePaint);
            } else {
                canvas.drawPath(this.lumaPath, this.lumaPaint);
            }

            if (this.showRedLeft) {
                canvas.drawRect(this.leftMarkerStart, this.redMarkerTop, this.leftMarkerEnd, this.redMarkerBottom, this.redMarkerPaint);
            }

            if (this.showGreenLeft) {
                canvas.drawRect(this.leftMarkerStart, this.greenMarkerTop, this.leftMarkerEnd, this.greenMarkerBottom, this.greenMarkerPaint);
            }

            if (this.showBlueLeft) {
                canvas.drawRect(this.leftMarkerStart, this.blueMarkerTop, this.leftMarkerEnd, this.blueMarkerBottom, this.blueMarkerPaint);
            }

            if (this.showRedRight) {
                canvas.drawRect(this.rightMarkerStart, this.redMarkerTop, this.rightMarkerEnd, this.redMarkerBottom, this.redMarkerPaint);
            }

            if (this.showGreenRight) {
                canvas.drawRect(this.rightMarkerStart, this.greenMarkerTop, this.rightMarkerEnd, this.greenMarkerBottom, this.greenMarkerPaint);
            }

            if (this.showBlueRight) {
                canvas.drawRect(this.rightMarkerStart, this.blueMarkerTop, this.rightMarkerEnd, this.blueMarkerBottom, this.blueMarkerPaint);
            }
        } finally {
            this.drawing = false;
        }

        System.nanoTime();
    }

    @Override
    public final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // A GONE view keeps its old sizes and sends no limit update.
        if (getVisibility() == View.GONE) {
            return;
        }
        float newWidth = this.viewWidth = (float)width;
        this.viewHeight = (float)height;
        // Dividing by 127 spans bins 0 to 127 across the width: for a width of 254, each bin is 2
        // px wide.
        this.binWidth = newWidth / 127.0F;
        // Re-sends the unchanged limits so work that depends on the new size is queued again.
        this.updateLimits(this.limitBottom, this.limitTop);
    }

    public final void submitHistogram(int[] redBins, int[] greenBins, int[] blueBins) {
        // Throttle submissions to roughly 12 per second
        if (System.currentTimeMillis() - this.lastSubmitTime >= 83L) {
            // The time is stored before the executor check, so a call that queues no task still
            // starts the next 83 ms window; calls inside the window are dropped, not deferred.
            this.lastSubmitTime = System.currentTimeMillis();
            // Snapshot of the fields into locals, so the queued task gets the values as of this
            // call even if setters run later.
            int currentMaximum = this.maximum;
            float height = this.viewHeight;
            float currentBinWidth = this.binWidth;
            int high = this.highBin;
            int low = this.lowBin;
            int currentType = this.type;
            // All six marker flags are cleared even when no task is queued below.
            this.showBlueRight = false;
            this.showGreenRight = false;
            this.showRedRight = false;
            this.showBlueLeft = false;
            this.showGreenLeft = false;
            this.showRedLeft = false;
            ExecutorHolder executorHolder = CameraActivity.executor;
            // When the executor is missing or shut down, the bins are discarded without any error.
            if (executorHolder != null && !executorHolder.executorService.isShutdown()) {
                CameraActivity.executor.execute(new HistogramPathTask(this, redBins, greenBins, blueBins, currentType, height, low, high, currentMaximum, currentBinWidth));
            }
        }
    }

    /**
     * Writes no fields itself: the values go only to a UiUpdateTask2, and nothing happens if the
     * executor is null or shut down.
     */
    public final void updateLimits(float bottom, float top) {
        ExecutorHolder executorHolder = CameraActivity.executor;
        if (executorHolder != null && !executorHolder.executorService.isShutdown()) {
            CameraActivity.executor.execute(new UiUpdateTask2(this, bottom, top, (byte)0));
        }
    }
}
