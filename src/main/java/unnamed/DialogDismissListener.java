/*
 * On dismissal, clears the presentation's three surface references and then notifies its dismiss
 * callback, if one is set.
 */
package unnamed;

import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final DisplayPresentation owner;

    public DialogDismissListener(DisplayPresentation presentation) {
        this.owner = presentation;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        DisplayPresentation p = this.owner;
        p.surfaceA = null;
        p.surfaceB = null;
        p.surfaceC = null;
        DismissCallback dc = p.callback;
        if (dc != null) {
            dc.onDialogDismissed();
        }
    }
}
