/*
 * Every click dismisses the banner; the banner and the kind byte are both fixed when the listener
 * is built.
 */
package unnamed;

import android.view.View;

/** Кнопка «скрыть» плашки конвертации. */
public final class ViewClickListener implements View.OnClickListener {
    public final StatusBanner banner;
    public final byte kind;

    public ViewClickListener(StatusBanner banner, byte kind) {
        this.banner = banner;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        banner.dismiss();
    }
}
