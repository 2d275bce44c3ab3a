/*
 * Forwards menu item expand and collapse events to a callback, first passing the raw item through
 * mapper.wrapMenuItem so the callback gets the wrapped item, and returns whatever the callback
 * returns.
 */
package unnamed;

import android.view.MenuItem;

public final class MenuItemActionListener implements MenuItem.OnActionExpandListener {
    public final MenuItemWrapper mapper;

    public final MenuItem.OnActionExpandListener callback;

    public MenuItemActionListener(MenuItemWrapper mapper, MenuItem.OnActionExpandListener callback) {
        this.mapper = mapper;
        this.callback = callback;
    }

    @Override
    public final boolean onMenuItemActionCollapse(MenuItem item) {
        MenuItem wrapped = this.mapper.wrapMenuItem(item);
        return this.callback.onMenuItemActionCollapse(wrapped);
    }

    @Override
    public final boolean onMenuItemActionExpand(MenuItem item) {
        MenuItem wrapped = this.mapper.wrapMenuItem(item);
        return this.callback.onMenuItemActionExpand(wrapped);
    }
}
