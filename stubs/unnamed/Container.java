// Stands in for AppCompat's DropDownListView: a ListView that draws one child as pressed while a drag selects it.
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

public class Container extends ListView {
    /** The child drawn pressed, or null. */
    public View pressedView;

    public Container(Context context) {
        super(context);
    }

    @Override
    public void drawableStateChanged() {
        if (pressedView == null) {
            super.drawableStateChanged();
        }
    }
}
