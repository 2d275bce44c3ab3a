// Stands in for AppCompat's SubMenuBuilder: a submenu that belongs to the item that opens it and to its parent menu.
package unnamed;

import android.view.MenuItem;

public abstract class ChildMenu extends ApiResult {
    public final ApiResult parentMenu;
    public final MenuItem item;

    public ChildMenu(ApiResult parentMenu, MenuItem item) {
        this.parentMenu = parentMenu;
        this.item = item;
    }

    @Override
    public ApiResult getRootMenu() {
        return parentMenu.getRootMenu();
    }
}
