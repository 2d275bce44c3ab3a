/*
 * Click handler for a media file row's delete button that opens a confirmation dialog instead of
 * deleting at once. It keeps the file's uri, name, path, database flag and row layout only to hand
 * them to the positive button's listener. The built dialog is stored in the camera activity's
 * dialogHolder before it is shown, so the screen holds a reference to the dialog it has open.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;

import lv.brivirio.mcpro24fps.CameraActivity;
import lv.brivirio.mcpro24fps.CameraSettingsController;

/**
 * The delete button of a media file's row: it asks first. The dialog is kept as the screen's open
 * dialog; deleting goes through DeleteFileClickListener2, declining closes it (ActionClickListener4
 * kind 1).
 */
public final class OpenClickListener implements View.OnClickListener {
    public final CameraSettingsController controller;
    public final Context context;
    public final Uri uri;
    public final boolean recordInDb;
    public final String fileName;
    public final String filePath;
    public final LinearLayout layout;

    public OpenClickListener(CameraSettingsController controller, Context context, Uri uri, boolean recordInDb, String fileName, String filePath, LinearLayout layout) {
        this.controller = controller;
        this.context = context;
        this.uri = uri;
        this.recordInDb = recordInDb;
        this.fileName = fileName;
        this.filePath = filePath;
        this.layout = layout;
    }

    @Override
    public final void onClick(View v) {
        CameraActivity activity = this.controller.activity;
        DialogBuilder builder = new DialogBuilder(activity.hostActivity);
        builder.setTitle(2131689797);
        builder.setMessage(2131689796);
        // The delete listener receives this handler and every field, so the delete acts on exactly
        // the row that was tapped.
        builder.setPositiveButton(2131689761, new DeleteFileClickListener2(this, this.context, this.uri, this.recordInDb, this.fileName, this.filePath, this.layout));
        builder.setNegativeButton(2131690189, new ActionClickListener4(this, (byte) 1));
        AlertDialog dialog = builder.create();
        // Stored before show(), so dialogHolder already names this dialog when the dialog appears.
        activity.dialogHolder = dialog;
        dialog.show();
    }
}
