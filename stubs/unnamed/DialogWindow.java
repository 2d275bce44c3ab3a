// Stands in for AppCompat's DropDownListView: the list inside a dropdown popup, which can take touches forwarded from its anchor.
package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

public class DialogWindow extends ListView {
    public final boolean hijackFocus;

    public DialogWindow(Context context, boolean hijackFocus) {
        super(context);
        this.hijackFocus = hijackFocus;
    }

    /** Selects the item under the forwarded pointer and clicks it on release; true while the forwarding goes on. */
    public boolean dispatchTouch(MotionEvent event, int activePointerId) {
        int index = event.findPointerIndex(activePointerId);
        if (index < 0) return false;
        int action = event.getActionMasked();
        int position = pointToPosition((int) event.getX(index), (int) event.getY(index));
        if (action == MotionEvent.ACTION_CANCEL) return false;
        if (position == INVALID_POSITION) return action != MotionEvent.ACTION_UP;
        View child = getChildAt(position - getFirstVisiblePosition());
        if (action == MotionEvent.ACTION_UP) {
            performItemClick(child, position, getItemIdAtPosition(position));
            return false;
        }
        setSelection(position);
        return true;
    }
}
