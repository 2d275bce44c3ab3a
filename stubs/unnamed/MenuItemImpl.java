// Stands in for AppCompat's MenuItemImpl: a menu item with its group, its show-as-action setting and whether it is an action button.
package unnamed;

import android.view.ActionProvider;

public class MenuItemImpl extends MenuEntry {
    /** The menu this item belongs to. */
    public ApiResult menu;
    /** 32: shown as an action button. */
    public int flags;
    /** 1: if room, 2: always, 8: collapsible action view. */
    public int showAsAction;
    public int groupId;
    public boolean actionViewExpanded;
    /** Told when the item's action provider shows or hides its view. */
    public ActionProvider.VisibilityListener actionProvider;

    @Override
    public int getGroupId() {
        return groupId;
    }

    public boolean hasCollapsibleActionView() {
        // This is always false in this stub, because getActionView always gives null. AppCompat's
        // MenuItemImpl first asks the item's action provider to create the view.
        return (showAsAction & 8) != 0 && getActionView() != null;
    }

    public void setIsActionButton(boolean isActionButton) {
        if (isActionButton) flags |= 32;
        else flags &= ~32;
    }
}
