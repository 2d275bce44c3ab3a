/*
 * Carries one peak-meter reading to a meter view. run copies the current peak level and index and
 * the held peak level and index into the view's fields, then posts a HistogramInvalidator to the
 * view's main handler so the redraw happens there. The type byte selects the view class, so the
 * view passed in must match it or the cast in run throws ClassCastException.
 */
package unnamed;

import android.view.View;

import lv.brivirio.mcpro24fps.PeakMeterVerticalView;
import lv.brivirio.mcpro24fps.PeakMeterView;

public final class PeakMeterUpdater implements Runnable {
    /** 0 — вертикальный индикатор, иначе горизонтальный. */
    public final byte type;
    public final float peakLevel, peakHoldLevel;
    public final int peakIndex, peakHoldIndex;
    public final View view;

    public PeakMeterUpdater(View view, float peakLevel, int peakIndex, float peakHoldLevel, int peakHoldIndex, byte type) {
        this.type = type;
        this.view = view;
        this.peakLevel = peakLevel;
        this.peakIndex = peakIndex;
        this.peakHoldLevel = peakHoldLevel;
        this.peakHoldIndex = peakHoldIndex;
    }

    @Override
    public final void run() {
        // Type 0 casts to the vertical view and posts code 28; every other value treats the view
        // as the horizontal one and posts code 29.
        switch (type) {
            case 0: {
                PeakMeterVerticalView v = (PeakMeterVerticalView) view;
                // All four fields are assigned before the post, so the queued invalidator runs
                // after the new values are in place.
                v.peakLevel = peakLevel;
                v.peakIndex = peakIndex;
                v.peakHoldLevel = peakHoldLevel;
                v.peakHoldIndex = peakHoldIndex;
                v.mainHandler.post(new HistogramInvalidator(v, (byte) 28));
                break;
            }
            default: {
                PeakMeterView v = (PeakMeterView) view;
                v.peakLevel = peakLevel;
                v.peakIndex = peakIndex;
                v.peakHoldLevel = peakHoldLevel;
                v.peakHoldIndex = peakHoldIndex;
                v.mainHandler.post(new HistogramInvalidator(v, (byte) 29));
                break;
            }
        }
    }
}
