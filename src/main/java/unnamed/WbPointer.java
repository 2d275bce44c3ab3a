/*
 * The caller sets pointerX and pointerY and then calls refresh to move the marker; both start
 * centred at 0.5.
 */
package unnamed;

import android.view.View;

/**
 * The pointer of the manual white balance pad: a marker view placed over the pad (host) at
 * pointerX across and pointerY down, both 0 to 1.
 */
public final class WbPointer {
    public final View host;
    public final View marker;
    public float pointerX = 0.5f;
    public float pointerY = 0.5f;

    public WbPointer(View host, View marker) {
        this.host = host;
        this.marker = marker;
    }

    /** Moves the marker to the pointer; before the pad is laid out it stays where it is. */
    public void refresh() {
        // The marker's own size is subtracted so it stays inside the pad. A 1000 px wide pad with
        // a 40 px marker gives 960, so pointerX 0.5 puts the marker 480 px past the pad's left
        // edge.
        int width = host.getWidth() - marker.getWidth();
        int height = host.getHeight() - marker.getHeight();
        if (width > 0 && height > 0) {
            marker.setTranslationX(host.getLeft() + pointerX * width);
            marker.setTranslationY(host.getTop() + pointerY * height);
        }
    }
}
