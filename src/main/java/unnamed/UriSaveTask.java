/*
 * Deletes the content behind a Uri through the ContentResolver and, when saveRequested is set,
 * passes Uri, display name and MIME type to the controller's deleteMediaFiles. An exception from
 * either step goes to the activity's reportException with no extra pairs, and the progress view is
 * hidden afterwards either way.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.util.Pair;
import android.widget.LinearLayout;

import lv.brivirio.mcpro24fps.CameraSettingsController;

public final class UriSaveTask implements Runnable {
    public final CameraSettingsController owner;
    public final Context context;
    public final String displayName;
    public final boolean saveRequested;
    public final String mimeType;
    public final LinearLayout progressView;
    public final Uri uri;

    public UriSaveTask(CameraSettingsController owner, Context context, Uri uri, boolean saveRequested, String displayName, String mimeType, LinearLayout progressView) {
        this.owner = owner;
        this.context = context;
        this.uri = uri;
        this.saveRequested = saveRequested;
        this.displayName = displayName;
        this.mimeType = mimeType;
        this.progressView = progressView;
    }

    @Override
    public final void run() {
        CameraSettingsController controller = this.owner;
        Context applicationContext = this.context;
        Uri uri = this.uri;
        String displayName = this.displayName;
        String mimeType = this.mimeType;
        try {
            // The delete runs first, so if it throws, deleteMediaFiles is skipped.
            applicationContext.getContentResolver().delete(uri, null, null);
            if (this.saveRequested) {
                controller.deleteMediaFiles(applicationContext, uri, displayName, mimeType);
            }
        } catch (Exception e) {
            controller.activity.reportException(e, new Pair[0]);
        }
        // 8 is View.GONE; being after the catch, it runs on success and failure alike.
        this.progressView.setVisibility(8);
    }
}
