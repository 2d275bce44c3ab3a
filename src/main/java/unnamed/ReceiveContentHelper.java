/*
 * Puts clip content into a TextView's editable text. The first non-null item replaces the current
 * selection, and each later item goes in at the cursor after a newline. When the details report
 * flags equal to 2, the content is returned untouched; otherwise it is inserted and null is
 * returned.
 */
package unnamed;

import android.content.ClipData;
import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import java.util.Objects;

public final class ReceiveContentHelper {
    public static ReceivedContent onReceiveContent(View view, ReceivedContent contentInfo) {

            if (Log.isLoggable("ReceiveContent", 3)) {
                Objects.toString(contentInfo);
            }
            ReceivedContentData details = contentInfo.details;
            if (details.getFlags2() == 2) {
                return contentInfo;
            }
            ClipData clip2 = details.getClip2();
            int source2 = details.getSource2();
            // The view must be a TextView whose text is Editable; any other view fails these
            // casts.
            TextView textView = (TextView) view;
            Editable editable = (Editable) textView.getText();
            Context context = textView.getContext();
            boolean b = false;
            for (int i = 0; i < clip2.getItemCount(); i = i + 1) {
                Object text;
                ClipData.Item itemAt = clip2.getItemAt(i);
                // When source bit 1 is set, items are coerced to plain text and any spans are
                // stripped; otherwise styled text keeps its formatting.
                if ((source2 & 1) != 0) {
                    text = itemAt.coerceToText(context);
                    if (text instanceof Spanned) {
                        text = ((CharSequence) text).toString();
                    }
                } else {
                    text = itemAt.coerceToStyledText(context);
                }
                if (text != null) {
                    // Items after the first are inserted at the selection end, each with a newline
                    // before it.
                    if (b) {
                        editable.insert(Selection.getSelectionEnd(editable), "\n");
                        editable.insert(Selection.getSelectionEnd(editable), (CharSequence) text);
                    } else {
                        int selectionStart = Selection.getSelectionStart(editable);
                        int selectionEnd = Selection.getSelectionEnd(editable);
                        // Orders the two bounds and clamps them at 0, so a reversed or absent (-1)
                        // selection still gives a valid range. For example, start 8 and end 3
                        // replace 3..8.
                        int max = Math.max(0, Math.min(selectionStart, selectionEnd));
                        selectionStart = Math.max(0, Math.max(selectionStart, selectionEnd));
                        // The selection is collapsed to its end before the replace, so later items
                        // inserted at getSelectionEnd land after the pasted text.
                        Selection.setSelection(editable, selectionStart);
                        editable.replace(max, selectionStart, (CharSequence) text);
                        b = true;
                    }
                }
            }

            return null;
    }
}
