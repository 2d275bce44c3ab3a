package unnamed;

import android.view.View;

import lv.brivirio.rawplayer.ConvActivity;

/** Нажатие на фон вокруг листа конвертации действует как «назад». */
public final class TaggedClickListener implements View.OnClickListener {
    public final Object target;
    public final byte kind;

    public TaggedClickListener(Object target, byte kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        ((ConvActivity) target).onBackPressed();
    }
}
