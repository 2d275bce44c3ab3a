/*
 * On a click, asks for confirmation before a file is deleted. It builds an alert dialog whose
 * positive button passes the context, uri, file name and gallery row to a DeleteFileClickListener.
 * The negative button and a cancel of the dialog each go to a separate handler on the same
 * controller.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;

import lv.brivirio.mcpro24fps.CameraActivity;
import lv.brivirio.mcpro24fps.CameraSettingsController;

public final class ConfirmDialogClickListener implements View.OnClickListener {
    public final Context context;
    public final String fileName;
    public final LinearLayout galleryRow;
    public final CameraSettingsController controller;
    public final Uri uri;

    public ConfirmDialogClickListener(CameraSettingsController neuralLayer, Context context, Uri uri, String fileName, LinearLayout galleryRow) {
        this.controller = neuralLayer;
        this.context = context;
        this.uri = uri;
        this.fileName = fileName;
        this.galleryRow = galleryRow;
    }

    @Override
    public final void onClick(View v) {
        CameraSettingsController neuralLayer = this.controller;
        CameraActivity mainActivity = neuralLayer.activity;
        // The dialog is built on the host activity of the controller's camera activity.
        DialogBuilder builder = new DialogBuilder(mainActivity.hostActivity);
        builder.setTitle(2131689797);
        builder.setMessage(2131689796);
        builder.setPositiveButton(2131689761, new DeleteFileClickListener(neuralLayer, this.context, this.uri, this.fileName, this.galleryRow));
        builder.setNegativeButton(2131690189, new DialogCancelTask(neuralLayer, (byte) 1));
        DialogCancelListener2 dialogCancelListener = new DialogCancelListener2(neuralLayer, (byte) 1);
        // The cancel listener and theme are set directly on the builder's params object, which the
        // builder holds in p.
        AlertParams alertParams = (AlertParams) builder.p;
        alertParams.cancelListener = dialogCancelListener;
        alertParams.themeResId = android.R.drawable.ic_dialog_alert;
        builder.show();
    }
}
