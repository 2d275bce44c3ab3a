/*
 * Image button that calls showOverflowMenu on its presenter when clicked and asks for no divider
 * on either side. Whenever its frame changes, it centres the background's hotspot on the padded
 * content area.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

public final class ClickableIconView extends BaseImageView implements MenuChildView {
    public final ActionMenuPresenter callback;

    public ClickableIconView(ActionMenuPresenter actionMenuPresenter, Context context) {
        // default style attribute
        super(context, null, 2130903073);
        this.callback = actionMenuPresenter;
        setClickable(true);
        setFocusable(true);
        setVisibility(0);
        setEnabled(true);
        // The tooltip is taken from the content description present at construction; nothing here
        // updates it later.
        HashIndexUtils.setTooltipText(this, getContentDescription());
        setOnTouchListener(new MenuItemAction(this, this));
    }

    public final boolean needsDividerBefore() {
        return false;
    }

    public final boolean needsDividerAfter() {
        return false;
    }

    public final boolean performClick() {
        // If a click listener already handled the click, the menu is not shown. Either way the
        // click is reported as handled.
        if (!super.performClick()) {
            playSoundEffect(0);
            this.callback.showOverflowMenu();
        }
        return true;
    }

    public final boolean setFrame(int i, int i2, int i3, int i4) {
        boolean frame = super.setFrame(i, i2, i3, i4);
        Drawable drawable = getDrawable();
        Drawable background = getBackground();
        if (!(drawable == null || background == null)) {
            int width = getWidth();
            int height = getHeight();
            // The hotspot is a square whose half-side is half the larger dimension, centred on the
            // padding-adjusted middle. For 100x60 with left padding 10 and all other padding 0:
            // max 50, centre (55, 30), bounds (5, -20, 105, 80).
            int max = Math.max(width, height) / 2;
            int paddingLeft = (getPaddingLeft() - getPaddingRight()) + width;
            int paddingTop = (getPaddingTop() - getPaddingBottom()) + height;
            int i5 = paddingLeft / 2;
            int i6 = paddingTop / 2;
            background.setHotspotBounds(i5 - max, i6 - max, i5 + max, i6 + max);
        }
        return frame;
    }
}
