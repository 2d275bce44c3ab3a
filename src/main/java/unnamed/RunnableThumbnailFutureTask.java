package unnamed;

import android.content.Context;
import android.net.Uri;
import android.widget.LinearLayout;

import java.io.File;

import lv.brivirio.mcpro24fps.CameraSettingsController;

/**
 * A file row's delete action, kept per URI in callbacksByUri: deleting the selection runs it for
 * each selected file (DialogClickListener kind 1). A video also takes its side files with it; the
 * row is hidden.
 */
public final class RunnableThumbnailFutureTask implements Runnable {
    public final Context context;
    public final Uri uri;
    public final LinearLayout row;
    public final File file;
    public final CameraSettingsController controller;
    public final boolean isVideo;

    public RunnableThumbnailFutureTask(Context context, Uri uri, LinearLayout row, File file,
                                       CameraSettingsController controller, boolean isVideo) {
        this.context = context;
        this.uri = uri;
        this.row = row;
        this.file = file;
        this.controller = controller;
        this.isVideo = isVideo;
    }

    @Override
    public final void run() {
        // run does no work of its own, so the deletion happens on whichever thread runs this task.
        new UriSaveTask(controller, context, uri, isVideo, file.getName(), isVideo ? "video/*" : null, row).run();
    }
}
