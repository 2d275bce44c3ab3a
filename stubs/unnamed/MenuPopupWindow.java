// Stands in for AppCompat's cascading menu popup: the open dropdowns over an anchor view and the handler of their hover callbacks.
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;

public class MenuPopupWindow {
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final ArrayList<SourceBinding> entries = new ArrayList<>();
    public View anchorView;

    public boolean isShowing() {
        return !entries.isEmpty() && entries.get(0).source.isShowing();
    }

    /** Closes the dropdowns from the innermost out. */
    public void dismiss() {
        for (int i = entries.size() - 1; i >= 0; i--) {
            entries.get(i).source.dismiss();
        }
        entries.clear();
    }
}
