/*
 * Runnable that acts on a toolbar according to an action code. Code 0 collapses the menu item
 * whose action view is currently expanded and does nothing if there is none; any other code calls
 * the toolbar's m method.
 */
package unnamed;

import androidx.appcompat.widget.Toolbar;

public final class ToolbarCollapseTask implements Runnable {
    public final Toolbar toolbar;
    public final byte action;

    public ToolbarCollapseTask(Toolbar toolbar, byte action) {
        this.action = action;
        this.toolbar = toolbar;
    }

    @Override
    public void run() {
        byte action = this.action;
        Toolbar toolbar = this.toolbar;
        switch (action) {
            case 0:
                // свернуть раскрытый пункт меню
                ExpandedItemPresenter presenter = toolbar.V;
                // With no presenter or no expanded item, the task is a no-op.
                MenuItemImpl menuItemImpl = presenter == null ? null : presenter.currentExpandedItem;
                if (menuItemImpl != null) {
                    menuItemImpl.collapseActionView();
                    return;
                }
                return;
            default:
                toolbar.m();
                return;
        }
    }
}
