/*
 * Captures the views and their ready-made strings when it is built, so run only copies text into
 * views. It keeps no other state and can be run more than once with the same result.
 */
package unnamed;

import android.widget.TextView;

/**
 * Fills the texts of a row of the media-store listing on the UI thread: size and duration, name,
 * date and resolution. A row without a date keeps its date text.
 */
public final class DetailsUpdater implements Runnable {
    public final TextView sizeView;
    public final String size;
    public final TextView nameView;
    public final String name;
    public final String date;
    public final TextView dateView;
    public final String dateText;
    public final TextView resolutionView;
    public final String resolution;

    public DetailsUpdater(TextView sizeView, String size, TextView nameView, String name, String date,
                          TextView dateView, String dateText, TextView resolutionView, String resolution) {
        this.sizeView = sizeView;
        this.size = size;
        this.nameView = nameView;
        this.name = name;
        this.date = date;
        this.dateView = dateView;
        this.dateText = dateText;
        this.resolutionView = resolutionView;
        this.resolution = resolution;
    }

    @Override
    public final void run() {
        sizeView.setText(size);
        nameView.setText(name);
        // Only date is tested. When it is non-null, dateText is shown exactly as given; when it is
        // null, the view keeps whatever text it had before.
        if (date != null) {
            dateView.setText(dateText);
        }
        resolutionView.setText(resolution);
    }
}
