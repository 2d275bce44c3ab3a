// Stands in for AppCompat's MenuBuilder: a menu that knows its root menu and can be closed with all its open submenus.
package unnamed;

import android.view.Menu;

public abstract class ApiResult implements Menu {
    /** The top menu of a submenu chain; a root menu is its own root. */
    public ApiResult getRootMenu() {
        return this;
    }

    /** Closes this menu; allMenusAreClosing tells the presenters that the whole tree closes. */
    public abstract void close(boolean allMenusAreClosing);
}
