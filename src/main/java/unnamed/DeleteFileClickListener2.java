/*
 * Dialog button handler that deletes a media file after the user confirms. It removes the content
 * URI through the content resolver and, when asked to, also has the owning controller delete
 * related media records. It then hides the file's row and refreshes the activity's file list. The
 * button index is never read, so any button wired to this handler runs the delete.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.util.Pair;
import android.widget.LinearLayout;

import lv.brivirio.mcpro24fps.CameraActivity;

public final class DeleteFileClickListener2 implements DialogInterface.OnClickListener {
    public final OpenClickListener owner;
    public final Context context;
    public final Uri uri;
    public final boolean recordInDb;
    public final String fileName;
    public final String filePath;
    public final LinearLayout layout;

    public DeleteFileClickListener2(OpenClickListener deleteFileClickListener, Context contextParam, Uri uriParam, boolean recordInDbParam, String fileNameParam, String filePathParam, LinearLayout layoutParam) {
        this.owner = deleteFileClickListener;
        this.context = contextParam;
        this.uri = uriParam;
        this.recordInDb = recordInDbParam;
        this.fileName = fileNameParam;
        this.filePath = filePathParam;
        this.layout = layoutParam;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Uri fileUri = this.uri;
        String fileNameStr = this.fileName;
        String filePathStr = this.filePath;

        CameraActivity cameraActivity = this.owner.controller.activity;
        Context context = this.context;

        ContentResolver contentResolver = context.getContentResolver();

        try {
            // If this delete throws, the controller cleanup is skipped and a toast is shown; the
            // row is still hidden and the list refreshed afterwards.
            contentResolver.delete(fileUri, null, null);
            // When recordInDb is set, the extra controller cleanup runs, using the file's name and
            // path.
            if (this.recordInDb) {
                this.owner.controller.deleteMediaFiles(context, fileUri, fileNameStr, filePathStr);
            }
        } catch (Exception e) {
            cameraActivity.logError(e, new Pair[0]);
            cameraActivity.showToast(0, "Problem with file deleting");
        }

        // The row is set to GONE even when deletion failed, so it disappears until the list
        // refresh redraws it.
        this.layout.setVisibility(8);
        cameraActivity.fileList.refresh();
    }
}
