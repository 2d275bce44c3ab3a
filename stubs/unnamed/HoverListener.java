// Stands in for AppCompat's MenuItemHoverListener: hover enter and exit on a cascading menu's items.
package unnamed;

import android.view.MenuItem;

public interface HoverListener {
    void onMenuItemAction(MenuBuilder menu, MenuItem item);

    void scheduleItem(MenuBuilder menu, MenuItemImpl item);
}
