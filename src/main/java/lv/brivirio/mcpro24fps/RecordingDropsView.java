/*
 * A count badge: a filled box pinned to the right edge, sized to the digit count plus padding on
 * each side, with the count drawn centred inside it. setDrops stores the text, and reset restores
 * the starting text and colours. The firstUpdate flag makes the first setDrops after construction
 * or reset switch both paints to the alternate colours. Every state change is followed by posting
 * a task to a handler bound to the main looper, so that task runs on the UI thread whichever
 * thread called the setter.
 */
package lv.brivirio.mcpro24fps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import java.util.Collections;

import unnamed.AppRuntimeUtils;
import unnamed.DisplayUtils;
import unnamed.InvalidateTask;

public class RecordingDropsView extends View {
    /**
     * Kept at 0 until onSizeChanged runs while the view is not GONE; onDraw positions the box from
     * these values.
     */
    public float viewWidth = 0;
    public float viewHeight = 0;
    public final Rect fillRect = new Rect();
    public final Paint fillPaint = new Paint();
    public final Paint textPaint = new Paint();
    /**
     * The string actually drawn; paddedText is the one measured, so the two must always have equal
     * length.
     */
    public String dropsText = "0";
    public String paddedText = "0";
    public final Rect textBounds = new Rect();
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Starts true, so the first setDrops after construction, not only after reset, switches to the
     * alternate colours.
     */
    public boolean firstUpdate = true;

    public RecordingDropsView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        textPaint.setAntiAlias(true);
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        // Same colour pair that setRed(false) applies, so a fresh view and a reset view look
        // alike.
        fillPaint.setColor(AppRuntimeUtils.widthModeC);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setColor(AppRuntimeUtils.heightModeD);
        textPaint.setTextSize(DisplayUtils.dpToPx(14.0F));
    }

    public final void reset() {
        firstUpdate = true;
        // Restores the normal colours, undoing the switch that the first setDrops made.
        setRed(false);
        dropsText = String.valueOf(0);
        paddedText = "0";
        handler.post(new InvalidateTask(this, (byte) 1));
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        textPaint.getTextBounds(paddedText, 0, paddedText.length(), textBounds);
        int paddingInDp = 8;
        // The box reaches from the right edge leftwards by the measured text width plus 8dp on
        // each side; for a 30px text and 2dp = 4px per dp that is viewWidth - 30 - 64.
        int fillLeft = (int) (viewWidth - textBounds.width() - 2 * DisplayUtils.dpToPx(paddingInDp));
        fillRect.set(fillLeft, 0, (int) viewWidth, (int) viewHeight);
        canvas.drawRect(fillRect, fillPaint);

        // Equals the box centre minus half the text width minus textBounds.left, so the glyphs'
        // ink, not the pen origin, is centred horizontally.
        float x = fillRect.left + fillRect.width() / 2f + textBounds.width() / 2f - textBounds.right;
        float y = fillRect.top + fillRect.height() / 2f + textBounds.height() / 2f - textBounds.bottom;
        canvas.drawText(dropsText, x, y, textPaint);
    }

    @Override
    public final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        if (getVisibility() == GONE) return;
        viewWidth = width;
        viewHeight = height;
        handler.post(new InvalidateTask(this, (byte) 0));
    }

    public void setDrops(int count) {
        if (firstUpdate) {
            setRed(true);
            firstUpdate = false;
        }
        // The count is not range-checked, so a negative value adds a "-" to the text and one more
        // zero to paddedText.
        dropsText = String.valueOf(count);
        // A string of zeros as long as the count, used only to measure the box width
        StringBuilder sb = new StringBuilder();
        // For count 1234, dropsText has length 4, so paddedText becomes "0000"; the box width
        // follows the number of digits rather than which digits they are.
        for (String s: Collections.nCopies(dropsText.length(), "0")) {
            sb.append(s);
        }
        paddedText = sb.toString();
        handler.post(new InvalidateTask(this, (byte) 0));
    }

    /**
     * Changes only the paints and posts nothing, so callers rely on a later post (reset and
     * setDrops both post) for the new colours to be drawn.
     */
    public void setRed(boolean isRed) {
        Paint text = this.textPaint;
        Paint fill = this.fillPaint;
        if (isRed) {
            fill.setColor(AppRuntimeUtils.flagE);
            text.setColor(AppRuntimeUtils.flagF);
        } else {
            fill.setColor(AppRuntimeUtils.widthModeC);
            text.setColor(AppRuntimeUtils.heightModeD);
        }
    }
}
