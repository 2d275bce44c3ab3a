/*
 * Draws a fixed-size square control: an icon, or failing that a text label, centered in the view,
 * plus one corner mark below and to the end of the center. The corner mark is a pair of stacked
 * indicator drawables when checked, or otherwise a text badge on a filled rectangle when badge is
 * set. The setters store the new state and call invalidate, and onDraw reads the fields fresh on
 * each pass, so fields assigned directly, such as label and badge, show only after the next
 * redraw. Clicks play the standard click sound before normal click handling.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.SoundEffectConstants;
import android.view.View;

/**
 * View with an icon or label centered in it, and either a checked indicator
 * or a text badge drawn below and to the end of the center.
 */
public final class ChipView extends View {
    public final float density;
    /**
     * Side length in dp used by onMeasure. It is stored as a byte, so only values from -128 to 127
     * keep their value through the cast in the constructor.
     */
    public final byte baseSize;
    public final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint badgeBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Drawable primaryIcon;
    public final Drawable secondaryIcon;
    /**
     * Icon side length in dp, 24 by default; setSize narrows it to a byte in the same way as
     * baseSize.
     */
    public byte size = 24;
    public boolean checked;
    public Drawable icon;
    public String label;
    public String badge;

    public ChipView(Context context, int baseSize, int backgroundDrawable) {
        super(context);
        Resources res = context.getResources();
        density = res.getDisplayMetrics().density;
        this.baseSize = (byte) baseSize;

        setBackground(context.getDrawable(backgroundDrawable));
        setClickable(true);
        setFocusable(true);

        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setTypeface(Typeface.DEFAULT_BOLD);
        labelPaint.setTextSize(density * 11f);
        labelPaint.setColor(context.getColor(R.color.tool_icon_inactive));

        badgePaint.setTextAlign(Paint.Align.CENTER);
        badgePaint.setTextSize(density * 9f);
        badgePaint.setColor(context.getColor(R.color.background));
        badgePaint.setFontFeatureSettings("tnum");

        badgeBackgroundPaint.setColor(context.getColor(R.color.clear_active));

        primaryIcon = context.getDrawable(R.drawable.indicator_app);
        secondaryIcon = context.getDrawable(R.drawable.indicator_link);
    }

    public void setIcon(int resId) {
        // A resource id of 0 clears the icon. The label is cleared as well, so nothing is drawn in
        // the center until label is set again.
        icon = resId != 0 ? getContext().getDrawable(resId) : null;
        label = null;
        invalidate();
    }

    public void setSize(int newSize) {
        size = (byte) newSize;
        invalidate();
    }

    public void setChecked(boolean newChecked) {
        if (checked == newChecked) return;
        checked = newChecked;
        invalidate();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the measure specs, so the view is always baseSize dp square; for example,
        // baseSize 40 at density 2.5 gives 100 px on each side.
        int sizePx = Math.round(baseSize * density);
        setMeasuredDimension(sizePx, sizePx);
    }

    @Override
    public void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;

        // Draw icon or label
        if (icon != null) {
            int iconHalf = Math.round(size * density / 2f);
            icon.setBounds((int) cx - iconHalf, (int) cy - iconHalf, (int) cx + iconHalf, (int) cy + iconHalf);
            icon.draw(canvas);
        } else if (label != null) {
            Paint.FontMetrics labelMetrics = labelPaint.getFontMetrics();
            // Shifts the baseline so the middle of the text sits on cy; with ascent -10 and
            // descent 3 the offset is 3.5, which puts the baseline 3.5 px below center.
            float textOffset = -(labelMetrics.ascent + labelMetrics.descent) / 2f;
            canvas.drawText(label, cx, cy + textOffset, labelPaint);
        }

        // Draw indicator in bottom-end corner
        float indCx = cx + 10 * density;
        float indCy = cy + 10 * density;

        // Checked takes precedence over the badge, so a badge is drawn only while unchecked.
        if (checked) {
            // Checked: two indicator drawables stacked on each other
            int indHalf = Math.round(8f * density);
            int iconHalf = Math.round(6f * density);
            primaryIcon.setBounds((int) indCx - indHalf, (int) indCy - indHalf,
                    (int) indCx + indHalf, (int) indCy + indHalf);
            primaryIcon.draw(canvas);
            secondaryIcon.setBounds((int) indCx - iconHalf, (int) indCy - iconHalf,
                    (int) indCx + iconHalf, (int) indCy + iconHalf);
            secondaryIcon.draw(canvas);
        } else if (badge != null) {
            // Not checked: badge text on a filled rectangle
            float textWidth = badgePaint.measureText(badge);
            float badgeW = textWidth + 4 * density;
            float badgeH = 11 * density;
            // Keeps the end edge of the badge inside the view. With width 48, density 1 and 30 px
            // of text, badgeW is 34, indCx is 34 and width - 17 is 31, so bx becomes 31 and the
            // right edge lands at 48.
            float bx = Math.min(indCx, getWidth() - badgeW / 2f);
            canvas.drawRect(bx - badgeW / 2f, indCy - badgeH / 2f,
                    bx + badgeW / 2f, indCy + badgeH / 2f, badgeBackgroundPaint);
            Paint.FontMetrics badgeMetrics = badgePaint.getFontMetrics();
            float badgeOffset = -(badgeMetrics.ascent + badgeMetrics.descent) / 2f;
            canvas.drawText(badge, bx, indCy + badgeOffset, badgePaint);
        }
    }

    @Override
    public boolean performClick() {
        playSoundEffect(SoundEffectConstants.CLICK);
        return super.performClick();
    }
}
