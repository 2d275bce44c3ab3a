// Stands in for AppCompat's MenuPopupWindow.MenuDropDownListView: a dropdown list that tells a listener of hovers over its menu items.
package unnamed;

import android.content.Context;

public final class MenuDropdownListView extends DialogWindow {
    public MenuItemCallback hoverListener;

    public MenuDropdownListView(Context context, boolean hijackFocus) {
        super(context, hijackFocus);
    }

    public void setHoverListener(MenuItemCallback hoverListener) {
        this.hoverListener = hoverListener;
    }
}
