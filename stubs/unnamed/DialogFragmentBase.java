// Stands in for AndroidX's DialogFragment as its view-lifecycle observer reads it: whether it shows a dialog, the dialog and its view.
package unnamed;

import android.app.Dialog;
import android.view.View;

public class DialogFragmentBase {
    public boolean showsDialog = true;
    public Dialog dialog;
    public View view;

    public View requireContentView() {
        if (view == null) {
            throw new IllegalStateException("Fragment " + this + " did not return a View from onCreateView() or this was called before onCreateView().");
        }
        return view;
    }
}
