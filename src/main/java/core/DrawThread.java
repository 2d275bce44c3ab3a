package core;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Build;
import android.view.SurfaceHolder;

import lv.brivirio.mcpro24fps.DrawInterface;

/**
 * Draws a DrawInterface overlay on its surface while the view is running: a frame whenever the
 * view asks for a redraw (every frame in demo mode), at most one per frameIntervalNanos. A group
 * of indicators is shown while the indicators are visible and the group is enabled.
 */
public final class DrawThread extends Thread {
    public final DrawInterface view;
    public final SurfaceHolder holder;

    public DrawThread(DrawInterface view, SurfaceHolder holder) {
        super("DrawThread");
        this.view = view;
        this.holder = holder;
    }

    @Override
    public final void run() {
        DrawInterface view = this.view;
        long lastFrame = 0L;
        while (view.running) {
            long now = System.nanoTime();
            long wait = view.frameIntervalNanos - (now - lastFrame);
            if (wait <= 0L && view.surfaceReady && (view.needsRedraw || view.demoMode)) {
                lastFrame = now;
                view.needsRedraw = false;
                Canvas canvas = null;
                try {
                    canvas = Build.VERSION.SDK_INT >= 26 ? this.holder.lockHardwareCanvas() : this.holder.lockCanvas(null);
                    if (canvas != null) {
                        drawFrame(canvas);
                    }
                } finally {
                    if (canvas != null) {
                        this.holder.unlockCanvasAndPost(canvas);
                    }
                }
                continue;
            }
            try {
                // Nothing to draw yet: waits out the frame, or a whole interval when it is over.
                Thread.sleep(Math.max(1L, (wait > 0L ? wait : view.frameIntervalNanos) / 1000000L));
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** Lays the indicators out again when what is shown changed. */
    public final void updateShown() {
        DrawInterface v = this.view;
        boolean visible = v.indicatorsVisible;
        boolean changed = v.histogramShown != (visible && v.histogramEnabled)
                || v.meterShown != (visible && v.meterEnabled)
                || v.evShown != (visible && v.evEnabled)
                || v.wbShown != (visible && v.wbEnabled)
                || v.lutShown != (visible && v.lutEnabled)
                || v.lut2Shown != (visible && v.lut2Enabled)
                || v.btShown != (visible && v.btEnabled)
                || v.recShown != (visible && v.recEnabled)
                || v.infoShown != (visible && v.infoEnabled)
                || v.hdrShown != (visible && v.hdrEnabled)
                || v.progressShown != (visible && v.progressEnabled);
        if (changed) {
            v.histogramShown = visible && v.histogramEnabled;
            v.meterShown = visible && v.meterEnabled;
            v.evShown = visible && v.evEnabled;
            v.wbShown = visible && v.wbEnabled;
            v.lutShown = visible && v.lutEnabled;
            v.lut2Shown = visible && v.lut2Enabled;
            v.btShown = visible && v.btEnabled;
            v.recShown = visible && v.recEnabled;
            v.infoShown = visible && v.infoEnabled;
            v.hdrShown = visible && v.hdrEnabled;
            v.progressShown = visible && v.progressEnabled;
            v.layoutIndicators();
        }
    }

    public final void drawFrame(Canvas canvas) {
        DrawInterface v = this.view;
        canvas.drawColor(0, PorterDuff.Mode.CLEAR);
        updateShown();
        if (v.histogramShown) {
            drawHistogram(canvas);
        }
        if (v.meterShown) {
            drawMeter(canvas);
        }
        if (v.evShown) {
            if (v.evBackgroundVisible) {
                canvas.drawRect(v.evRect, v.evBackgroundPaint);
            }
            drawText(canvas, v.evText, v.evRect.left, v.evRect, v.evTextPaint);
        }
        if (v.wbShown) {
            canvas.drawRect(v.wbRect, v.wbPaint);
            drawText(canvas, v.colorTemperatureText, v.wbRect.left, v.wbRect, v.evTextPaint);
        }
        if (v.lutShown) {
            canvas.drawRect(v.lutRect, v.lutInactivePaint);
            canvas.drawRect(v.lutFillRect, v.lutActivePaint);
            drawText(canvas, v.lutText, v.lutRect.left, v.lutRect, v.lutTextPaint);
        }
        if (v.lut2Shown) {
            canvas.drawRect(v.lut2Rect, v.lutInactivePaint);
            drawText(canvas, v.lut2Text, v.lut2Rect.left, v.lut2Rect, v.lutTextPaint);
        }
        if (v.infoShown) {
            canvas.drawRect(v.infoRect, v.infoPaint);
            drawText(canvas, v.infoText, v.infoRect.left, v.infoRect, v.infoTextPaint);
        }
        if (v.hdrShown) {
            canvas.drawRect(v.hdrRect, v.hdrPaint);
            drawText(canvas, v.hdrText, v.hdrRect.left, v.hdrRect, v.hdrTextPaint);
        }
        if (v.btShown) {
            canvas.drawCircle(v.btCenterX, v.btCenterY, v.btHalfSize, v.btBackgroundPaint);
            if (v.bluetoothIcon != null) {
                canvas.drawBitmap(v.bluetoothIcon, v.btIconX, v.btIconY, v.btIconPaint);
            }
        }
        if (v.recShown) {
            canvas.drawCircle(v.recCenterX, v.recCenterY, v.recRect.width() / 2.0F, v.recPaint);
            v.recTextPaint.getTextBounds(v.recText, 0, v.recText.length(), v.recTextBounds);
            canvas.drawText(v.recText, v.recCenterX - v.recTextBounds.width() / 2.0F - v.recTextBounds.left,
                    v.recCenterY + v.recTextBounds.height() / 2.0F - v.recTextBounds.bottom, v.recTextPaint);
        }
        if (v.progressShown && v.progressLength > 0.0F) {
            canvas.drawRect(v.histogramX, 0.0F, v.histogramX + v.progressLength, v.progressThickness, v.progressPaint);
        }
        if (v.timerVisible && v.timerText != null) {
            drawText(canvas, v.timerText, v.timerRect.left, v.timerRect, v.timerTextPaint);
        }
        if (v.lutsaveActive) {
            canvas.drawText(v.lutsaveText, v.surfaceWidth / 2.0F, v.surfaceHeight / 2.0F + v.lutsaveTextBounds.height() / 2.0F, v.lutsavePaint);
        }
    }

    /**
     * The luma of the red, green and blue counts as a filled outline through one point per bin,
     * histogramBinWidth apart, a count of histogramScale reaching the top.
     */
    private void drawHistogram(Canvas canvas) {
        DrawInterface v = this.view;
        float left = v.histogramX;
        float top = v.histogramY;
        float bottom = top + v.histogramHeight;
        canvas.drawRect(left, top, left + v.histogramWidth, bottom, v.histogramBackgroundPaint);
        int[] red = v.redHistogram;
        int[] green = v.greenHistogram;
        int[] blue = v.blueHistogram;
        if (red == null || green == null || blue == null || v.histogramScale <= 0) {
            return;
        }
        int bins = Math.min(v.histogramBins, Math.min(red.length, Math.min(green.length, blue.length)));
        v.histogramPath.reset();
        v.histogramPath.moveTo(left, bottom);
        for (int i = 0; i < bins; i++) {
            float luma = red[i] * 0.2126F + green[i] * 0.7152F + blue[i] * 0.0722F;
            v.histogramPath.lineTo(left + i * v.histogramBinWidth, bottom - Math.min(1.0F, luma / v.histogramScale) * v.histogramHeight);
        }
        v.histogramPath.lineTo(left + (bins - 1) * v.histogramBinWidth, bottom);
        v.histogramPath.close();
        canvas.drawPath(v.histogramPath, v.histogramLumaPaint);
    }

    /** The two level bars over the meter's scale; index 0 draws green, 1 yellow, 2 and above red. */
    private void drawMeter(Canvas canvas) {
        DrawInterface v = this.view;
        canvas.drawRect(v.meterRect, v.meterBackgroundPaint);
        float start = (v.meterVertical ? v.meterRect.top : v.meterRect.left) + v.meterInset;
        float across = (v.meterVertical ? v.meterRect.left : v.meterRect.top) + v.meterInset;
        drawMeterBar(canvas, start, across, v.meterValueA, v.meterIndexA);
        drawMeterBar(canvas, start, across + v.meterBarSize + 2.0F * v.meterInset, v.meterValueB, v.meterIndexB);
        if (v.meterGridLines != null) {
            canvas.drawLines(v.meterGridLines, v.meterOutlinePaint);
        }
    }

    private void drawMeterBar(Canvas canvas, float start, float across, float value, int index) {
        DrawInterface v = this.view;
        float length = Math.max(0.0F, Math.min(1.0F, value)) * v.meterScaleLength;
        if (length <= 0.0F) {
            return;
        }
        v.meterBarPaint.setColor(index <= 0 ? v.greenPaint.getColor() : index == 1 ? v.yellowPaint.getColor() : v.redPaint.getColor());
        v.meterBarPaint.setAlpha(200);
        if (v.meterVertical) {
            // A vertical level grows upward from the bottom of the scale.
            float end = start + v.meterScaleLength;
            canvas.drawRect(across, end - length, across + v.meterBarSize, end, v.meterBarPaint);
        } else {
            canvas.drawRect(start, across, start + length, across + v.meterBarSize, v.meterBarPaint);
        }
    }

    private static void drawText(Canvas canvas, String text, float left, Rect box, Paint paint) {
        if (text == null || text.isEmpty()) {
            return;
        }
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        canvas.drawText(text, left + (box.width() - bounds.width()) / 2.0F - bounds.left,
                box.exactCenterY() + bounds.height() / 2.0F - bounds.bottom, paint);
    }
}
