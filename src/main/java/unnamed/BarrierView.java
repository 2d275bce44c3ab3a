/*
 * Holds the settings of a barrier helper: the margin and the gone-widget flag are read and written
 * through the layoutParams object, so it must be set before those accessors run, while the
 * direction type is kept on the view and resolved for text direction when helper state is applied.
 */
package unnamed;

import android.content.Context;

public final class BarrierView extends ConstraintHelper {
    public BarrierLayoutParams layoutParams;
    public int type;

    public boolean getAllowsGoneWidget() {
        return this.layoutParams.allowsGoneWidget;
    }

    public int getMargin() {
        return this.layoutParams.margin;
    }

    public int getType() {
        return this.type;
    }

    @Override // unnamed.ConstraintHelper
    public final void applyHelperState(LayoutWidget widget, boolean isRtl) {
        // Types 5 and 6 are resolved by layout direction: with RTL, 5 becomes 1 and 6 becomes 0;
        // otherwise 5 becomes 0 and 6 becomes 1; any other type passes through unchanged.
        int i = this.type;
        int newType = i;
        if (isRtl) {
            if (i == 5) {
                newType = 1;
            } else if (i == 6) {
                newType = 0;
            }
        } else if (i == 5) {
            newType = 0;
        } else if (i == 6) {
            newType = 1;
        }
        if (widget instanceof BarrierLayoutParams) {
            ((BarrierLayoutParams) widget).type = newType;
        }
    }

    public void setAllowsGoneWidget(boolean allowsGoneWidget) {
        this.layoutParams.allowsGoneWidget = allowsGoneWidget;
    }

    public void setDpMargin(int margin) {
        // Converts density-independent units to pixels, rounding half up: 8 at density 2.75 gives
        // 22.0 + 0.5, truncated to 22.
        int px = (int) ((margin * getResources().getDisplayMetrics().density) + 0.5f);
        this.layoutParams.margin = px;
    }

    public void setMargin(int margin) {
        this.layoutParams.margin = margin;
    }

    public void setType(int type) {
        this.type = type;
    }

    public BarrierView(Context context) {
        super(context);
    }
}
