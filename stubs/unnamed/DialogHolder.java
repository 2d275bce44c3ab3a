// Stands in for AndroidX DialogFragment's dismiss runnable: the dialog and the listener told of its dismissal.
package unnamed;

import android.content.DialogInterface;

public final class DialogHolder {
    public final DialogInterface dialog;
    public final DialogInterface.OnDismissListener listener;

    public DialogHolder(DialogInterface dialog, DialogInterface.OnDismissListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }
}
