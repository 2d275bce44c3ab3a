// Stands in for AppCompat's MenuItemHoverListener: hover enter and exit on a dropdown's menu items.
package unnamed;

import android.view.MenuItem;

public interface MenuItemCallback {
    void onMenuItemClick(MenuBuilder menu, MenuItem item);

    void onMenuModeChanged(MenuBuilder menu, MenuItemImpl item);
}
