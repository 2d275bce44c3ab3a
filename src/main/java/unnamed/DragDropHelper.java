package unnamed;

import android.app.Activity;
import android.content.ClipData;
import android.os.Build;
import android.text.Selection;
import android.text.Spannable;
import android.view.DragEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Static helpers for handling drop events on TextView and View targets: request permissions,
 * and forward the clip data to the view via setDragData.
 */
public abstract class DragDropHelper {
  /**
   * Handles a drop event on a TextView: requests drag permissions, positions the cursor at the drop
   * offset, calls {@link TextView#beginBatchEdit()}, forwards clip data via {@link
   * ViewHelper#setDragData}, then {@link TextView#endBatchEdit()}.
   */
  public static boolean handleTextDrop(DragEvent event, TextView target, Activity activity) {
    // Permissions are requested before the clip is read, so content URIs in it from another app
    // can be opened.
    activity.requestDragAndDropPermissions(event);
    int offset = target.getOffsetForPosition(event.getX(), event.getY());
    // Selection and insertion share one batch edit. The finally block ends it even if forwarding
    // throws.
    target.beginBatchEdit();
    try {
      // getText() must return a Spannable, so the TextView must hold editable text or this cast
      // throws.
      Selection.setSelection((Spannable) target.getText(), offset);
      ClipData clipData = event.getClipData();
      RequestBuilder dragData;
      // API 31 and above use BillingHelper, older versions use ClipBuilder. Both get the same clip
      // and flags 3.
      if (Build.VERSION.SDK_INT >= 31) {
        dragData = new BillingHelper(clipData, 3);
      } else {
        ClipBuilder clipBuilder = new ClipBuilder();
        dragData = clipBuilder;
        clipBuilder.clipData = clipData;
        clipBuilder.flags = 3;
      }
      ViewHelper.setDragData(target, dragData.build());
    } finally {
      target.endBatchEdit();
    }
    // The drop is always reported as handled.
    return true;
  }

  /**
   * Handles a drop event on a generic View: requests drag permissions and forwards clip data via
   * {@link ViewHelper#setDragData}.
   */
  public static boolean handleViewDrop(DragEvent event, View target, Activity activity) {
    activity.requestDragAndDropPermissions(event);
    ClipData clipData = event.getClipData();
    RequestBuilder dragData;
    if (Build.VERSION.SDK_INT >= 31) {
      dragData = new BillingHelper(clipData, 3);
    } else {
      ClipBuilder clipBuilder = new ClipBuilder();
      dragData = clipBuilder;
      clipBuilder.clipData = clipData;
      clipBuilder.flags = 3;
    }
    ViewHelper.setDragData(target, dragData.build());
    return true;
  }
}
