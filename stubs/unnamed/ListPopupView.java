// Stands in for AppCompat's ListPopupWindow: a popup window holding a dropdown list, shown below its anchor view.
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.PopupWindow;

public class ListPopupView implements Dismissible {
    public final Context context;
    public final PopupWindow popup;
    public DialogWindow dropDownList;
    public ListAdapter adapter;
    public View anchorView;
    /** Modal: the popup keeps the focus, and a layout change does not move it. */
    public boolean hidden;
    public int horizontalOffset;
    public int verticalOffset;

    public ListPopupView(Context context, AttributeSet attrs, int defStyleAttr) {
        this.context = context;
        this.popup = new PopupWindow(context, attrs, defStyleAttr);
    }

    public DialogWindow createPopupView(Context context, boolean hijackFocus) {
        return new DialogWindow(context, hijackFocus);
    }

    public void show() {
        if (dropDownList == null) {
            dropDownList = createPopupView(context, !hidden);
            popup.setContentView(dropDownList);
        }
        dropDownList.setAdapter(adapter);
        if (anchorView == null) return;
        if (popup.isShowing()) popup.update(anchorView, horizontalOffset, verticalOffset, -1, -1);
        else popup.showAsDropDown(anchorView, horizontalOffset, verticalOffset);
    }

    /** Lays the showing popup out again at its anchor. */
    public void refresh() {
        show();
    }

    @Override
    public boolean isShowing() {
        return popup.isShowing();
    }

    @Override
    public void release() {
        show();
    }

    @Override
    public void dismiss() {
        popup.dismiss();
        popup.setContentView(null);
        dropDownList = null;
    }

    @Override
    public DialogWindow getTarget() {
        return dropDownList;
    }
}
