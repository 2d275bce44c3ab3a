/*
 * A Runnable that carries three view and text pairs; run sets each text on its view, so it must
 * run on the thread that owns those views.
 */
package unnamed;

import android.widget.TextView;

import lv.brivirio.mcpro24fps.CameraSettingsController;

/** Shows a RAW file's stream info, date and resolution in its row's texts, on the UI thread. */
public final class InfoUpdater implements Runnable {
    public final CameraSettingsController controller;
    public final TextView infoView;
    public final String info;
    public final TextView dateView;
    public final String date;
    public final TextView resolutionView;
    public final String resolution;
    public final byte kind;

    public InfoUpdater(CameraSettingsController controller, TextView infoView, String info, TextView dateView, String date,
                       TextView resolutionView, String resolution, byte kind) {
        this.controller = controller;
        this.infoView = infoView;
        this.info = info;
        this.dateView = dateView;
        this.date = date;
        this.resolutionView = resolutionView;
        this.resolution = resolution;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // A text that was not found keeps what the view shows.
        if (info != null) {
            infoView.setText(info);
        }
        // The three checks are independent, so a single run can update any combination of the
        // texts.
        if (date != null) {
            dateView.setText(date);
        }
        if (resolution != null) {
            resolutionView.setText(resolution);
        }
    }
}
