/*
 * Holds everything about one file row. On a click it builds an OpenClickListener from those values
 * and runs its onClick at once with the same view, so the dialog's behaviour lives entirely there.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;

import java.io.File;

import lv.brivirio.mcpro24fps.CameraSettingsController;

/**
 * The menu button of a file row in the recordings folder: it asks whether to delete the file
 * (OpenClickListener); a video's side files go with it.
 */
public final class ItemActionListener implements View.OnClickListener {
    public final Context context;
    public final Uri uri;
    public final LinearLayout row;
    public final File file;
    public final CameraSettingsController controller;
    public final boolean isVideo;

    public ItemActionListener(Context context, Uri uri, LinearLayout row, File file,
                              CameraSettingsController controller, boolean isVideo) {
        this.context = context;
        this.uri = uri;
        this.row = row;
        this.file = file;
        this.controller = controller;
        this.isVideo = isVideo;
    }

    @Override
    public final void onClick(View view) {
        new OpenClickListener(controller, context, uri, isVideo, file.getName(), isVideo ? "video/*" : null, row).onClick(view);
    }
}
