package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.util.Pair;
import android.widget.LinearLayout;

import java.io.FileNotFoundException;

import lv.brivirio.mcpro24fps.CameraActivity;
import lv.brivirio.mcpro24fps.CameraSettingsController;

public final class DeleteFileClickListener implements DialogInterface.OnClickListener {

  public final CameraSettingsController activity;
  public final Context context;
  public final Uri uri;
  public final String mimeType;
  public final LinearLayout container;

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    final Uri uri = this.uri;
    final String mimeType = this.mimeType;
    CameraSettingsController controller = this.activity;
    CameraActivity cameraActivity = controller.activity;
    Context context = this.context;
    ContentResolver resolver = context.getContentResolver();

    try {
      DocumentsContract.deleteDocument(resolver, uri);
      if ("video/*".equals(mimeType)) {
        controller.deleteDocumentTree(context, uri);
      }
    } catch (FileNotFoundException e) {
      cameraActivity.logException(e, new Pair[0]);
      cameraActivity.showStatusMessage(0, "Problem with file deleting");
    }

    LinearLayout container = this.container;
    // 8 is View.GONE, so the row takes no space; this and the refresh also run after a failed
    // delete.
    container.setVisibility(8);
    cameraActivity.fileLoader.refresh();
  }

  public DeleteFileClickListener(CameraSettingsController activity,
      Context context,
      Uri uri,
      String mimeType,
      LinearLayout container) {
    this.activity = activity;
    this.context = context;
    this.uri = uri;
    this.mimeType = mimeType;
    this.container = container;
  }
}
