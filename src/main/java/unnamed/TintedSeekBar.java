/*
 * SeekBar that hands thumb state and tick drawing to a ThumbTintHelper. When the drawable state
 * changes, the new state is copied onto the helper's thumb if the thumb is stateful. Jumps to the
 * current state are passed on to the thumb, and the helper draws ticks after the bar itself is
 * painted.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;

public final class TintedSeekBar extends SeekBar {
    public final ThumbTintHelper helper;

    public TintedSeekBar(Context context, AttributeSet attrs) {
        // The third argument is the default style attribute for the superclass; the same value is
        // passed to the helper when it reads the styled attributes.
        super(context, attrs, 2130903601);
        Context context2 = getContext();
        ThemeChecker.checkTheme(this, context2);
        ThumbTintHelper helper = new ThumbTintHelper(this);
        this.helper = helper;
        helper.applyStyledAttributes(attrs, 2130903601);
    }

    @Override
    public final void drawableStateChanged() {
        super.drawableStateChanged();
        ThumbTintHelper helper = this.helper;
        View view = helper.seekBar;
        Drawable drawable = helper.thumb;
        // True only when a thumb is present; without one, the state copy below is skipped.
        boolean didChange = drawable != null;
        boolean isStateful;
        if (didChange) {
            // drawable.isStateful(): true if the drawable should update state based on its view's state
            isStateful = drawable.isStateful();
        } else {
            isStateful = false;
        }

        if (isStateful) {
            int[] drawableState = view.getDrawableState();
            // setState returns true only when the thumb's appearance changed, so the view is
            // invalidated only in that case.
            boolean change = drawable.setState(drawableState);
            if (change) {
                // Redraw the view with the thumb's new state.
                view.invalidateDrawable(drawable);
            }
        }

    }

    @Override
    public final void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        Drawable drawable = this.helper.thumb;
        if (drawable != null) {
            drawable.jumpToCurrentState();
        }

    }

    /**
     * Ticks are drawn after super.onDraw, so they are painted over the bar.
     */
    @Override
    public final synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        helper.drawTicks(canvas);
    }
}
