/*
 * A Runnable that finishes one file row: it sets three texts and then appends the row to the
 * activity's file list container, so rows appear in the order in which these tasks run.
 */
package unnamed;

import android.widget.LinearLayout;
import android.widget.TextView;

import lv.brivirio.mcpro24fps.CameraSettingsController;

/** Fills a built file row's creation date, info and extra texts on the UI thread and adds the row to the list. */
public final class ItemInfoUpdater implements Runnable {
    public final CameraSettingsController controller;
    public final TextView createdView;
    public final String created;
    public final TextView infoView;
    public final String info;
    public final TextView extraView;
    public final String extra;
    public final LinearLayout row;

    public ItemInfoUpdater(CameraSettingsController controller, TextView createdView, String created, TextView infoView,
                           String info, TextView extraView, String extra, LinearLayout row) {
        this.controller = controller;
        this.createdView = createdView;
        this.created = created;
        this.infoView = infoView;
        this.info = info;
        this.extraView = extraView;
        this.extra = extra;
        this.row = row;
    }

    @Override
    public final void run() {
        // The texts are set before addView, so the row never appears in the list unfilled; unlike
        // InfoUpdater, a null text is passed to setText as it is rather than skipped.
        createdView.setText(created);
        infoView.setText(info);
        extraView.setText(extra);
        controller.activity.fileListContainer.addView(row);
    }
}
