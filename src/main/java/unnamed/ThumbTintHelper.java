/*
 * Adds a drawable, kept in thumb, that is drawn at every step of a seek bar alongside the bar's
 * own thumb. applyStyledAttributes reads the bar's thumb, this drawable and its tint list and mode
 * from styled attributes. applyTint then puts that tint on the drawable kept in thumb.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

public final class ThumbTintHelper extends SettingsStore {
    public Drawable thumb;
    public ColorStateList thumbTintList = null;
    public PorterDuff.Mode thumbTintMode = null;
    public boolean hasTint = false;
    public boolean hasTintMode = false;
    public final TintedSeekBar seekBar;

    public ThumbTintHelper(TintedSeekBar seekBar){
        super(seekBar);
        this.seekBar = seekBar;
    }

    public final void applyTint(){
        if (thumb != null && (hasTint || hasTintMode)) {
            // Mutating first keeps the tint from spreading to other users of the same drawable
            // state, and the drawable is then synced to the bar's current state.
            thumb = thumb.mutate();
            if (hasTint) thumb.setTintList(thumbTintList);
            if (hasTintMode) thumb.setTintMode(thumbTintMode);
            if(thumb.isStateful()) thumb.setState(seekBar.getDrawableState());
        }
    }

    // Draws the drawable once at every step of the bar
    public final void drawTicks(Canvas canvas){
        if(thumb != null){
            TintedSeekBar seekBar = this.seekBar;
            int max = seekBar.getMax();
            if (max > 1) {
                int thumbWidth = thumb.getIntrinsicWidth();
                int thumbHeight = thumb.getIntrinsicHeight();
                // A negative intrinsic size falls back to a half-extent of 1, so the bounds stay
                // centred on the origin.
                int halfWidth = thumbWidth >= 0 ? thumbWidth/2 : 1;
                int halfHeight = thumbHeight >= 0 ? thumbHeight/2 : 1;
                thumb.setBounds(-halfWidth, -halfHeight, halfWidth, halfHeight);
                // With width 300, padding 10 on each side and max 4, spacing is 70 px. Five ticks
                // then land 0, 70, 140, 210 and 280 px from the left padding, all at half height.
                float spacing = (float) (seekBar.getWidth() - seekBar.getPaddingLeft() - seekBar.getPaddingRight()) / max;
                int saveCount = canvas.save();
                canvas.translate(seekBar.getPaddingLeft(), seekBar.getHeight() / 2);

                for (int i = 0; i <= max; i++) {
                    thumb.draw(canvas);
                    canvas.translate(spacing, 0f);
                }

                canvas.restoreToCount(saveCount);
            }
        }
    }

    @Override public final void applyStyledAttributes(AttributeSet attrs, int defStyleAttr){
        // The styling attribute passed in is ignored. The same constant default style goes to the
        // superclass, the attribute lookup and ViewHelper.
        super.applyStyledAttributes(attrs, 2130903601);
        TintedSeekBar seekBar = this.seekBar;
        FileAdapter a = FileAdapter.obtain(seekBar.getContext(), attrs, Styleable.SEEK_BAR, 2130903601);
        TypedArray typedArray = (TypedArray) a.typedArray;
        ViewHelper.apply(seekBar, seekBar.getContext(), Styleable.SEEK_BAR, attrs, (TypedArray) a.typedArray, 2130903601);
        Drawable drawable = a.getDrawable(0);
        if (drawable != null) seekBar.setThumb(drawable);

        Drawable tickDrawable = a.getDrawableOrNull(1);
        // Detaching the old drawable's callback keeps it from invalidating the bar after it is
        // replaced.
        if (this.thumb != null) {
            this.thumb.setCallback(null);
        }

        this.thumb = tickDrawable;
        if(tickDrawable != null){
            tickDrawable.setCallback(seekBar);
            tickDrawable.setLayoutDirection(seekBar.getLayoutDirection());
            if(tickDrawable.isStateful()) tickDrawable.setState(seekBar.getDrawableState());
            applyTint();
        }

        seekBar.invalidate();

        if (typedArray.hasValue(3)) {
            this.thumbTintMode = TintModeParser.parseMode(typedArray.getInt(3, -1), this.thumbTintMode);
            this.hasTintMode = true;
        }

        if (typedArray.hasValue(2)) {
            this.thumbTintList = a.getColorStateList(2);
            this.hasTint = true;
        }

        a.recycle();
        // This second applyTint picks up the tint list and mode read above; the earlier call in
        // the drawable branch used only the previous values.
        applyTint();
    }
}
