// Stands in for AppCompat's ListMenuItemView: one row of an overflow menu list.
package androidx.appcompat.view.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ListMenuItemView extends LinearLayout {
    public ListMenuItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
