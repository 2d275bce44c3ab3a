package unnamed;

import android.view.View;

import lv.brivirio.rawplayer.ConvActivity;

/** Раскладка листа конвертации при смене размера корня. */
public final class TaggedLayoutListener implements View.OnLayoutChangeListener {
    public final Object target;
    public final byte kind;

    public TaggedLayoutListener(Object target, byte kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        ((ConvActivity) target).updateLayout(false);
    }
}
