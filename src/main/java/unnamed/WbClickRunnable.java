/*
 * Only sets the view selected; clearing the other options is left to whoever posts this, before it
 * runs.
 */
package unnamed;

import android.view.View;

/** Marks the white balance option just clicked; its row was cleared before the click was handled. */
public final class WbClickRunnable implements Runnable {
    public final View view;

    public WbClickRunnable(View view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.setSelected(true);
    }
}
