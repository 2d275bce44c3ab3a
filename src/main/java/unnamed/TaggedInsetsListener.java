package unnamed;

import android.graphics.Insets;
import android.view.View;
import android.view.WindowInsets;

import lv.brivirio.rawplayer.ConvActivity;

/** Отступы листа конвертации от системных панелей и выреза (left, top, right, bottom). */
public final class TaggedInsetsListener implements View.OnApplyWindowInsetsListener {
    public final Object target;
    public final byte kind;

    public TaggedInsetsListener(Object target, byte kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
        ConvActivity activity = (ConvActivity) target;
        Insets bars = insets.getInsets(WindowInsets.Type.systemBars() | WindowInsets.Type.displayCutout());
        activity.padding[0] = bars.left;
        activity.padding[1] = bars.top;
        activity.padding[2] = bars.right;
        activity.padding[3] = bars.bottom;
        activity.updateLayout(true);
        return insets;
    }
}
