// Stands in for AppCompat's BaseMenuWrapper: hands a menu item to framework listeners in the framework's MenuItem form.
package unnamed;

import android.view.MenuItem;

public class MenuItemWrapper {
    /** The items here are framework MenuItems already, so each stands for itself. */
    public MenuItem wrapMenuItem(MenuItem item) {
        return item;
    }

    public MenuItem wrapItem(MenuItem item) {
        return wrapMenuItem(item);
    }
}
