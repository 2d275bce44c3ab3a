// Stands in for AppCompat's MenuBuilder: a menu that knows its root menu and can be closed with all its open submenus.
package unnamed;

import android.view.Menu;

import java.util.ArrayList;

public abstract class ApiResult implements Menu {
    /** The top menu of a submenu chain; a root menu is its own root. */
    public ApiResult getRootMenu() {
        return this;
    }

    /** Closes this menu; allMenusAreClosing tells the presenters that the whole tree closes. */
    public abstract void close(boolean allMenusAreClosing);

    public final ArrayList<MenuItemImpl> items = new ArrayList<>();
    public final ArrayList<MenuItemImpl> visibleItems = new ArrayList<>();
    public final ArrayList<MenuItemImpl> actionItems = new ArrayList<>();
    public final ArrayList<MenuItemImpl> nonActionItems = new ArrayList<>();
    /** The presenters that decide which items show as action buttons. */
    public final ArrayList<MenuPresenter> presenters = new ArrayList<>();
    /** The visible items must be listed again. */
    public boolean dirty = true;
    /** The action items must be sorted out again. */
    public boolean actionItemsStale = true;

    public ArrayList<MenuItemImpl> getVisibleItems() {
        if (dirty) {
            visibleItems.clear();
            for (MenuItemImpl item : items) {
                if (item.isVisible()) visibleItems.add(item);
            }
            dirty = false;
            actionItemsStale = true;
        }
        return visibleItems;
    }

    /** Lets the presenters flag the action buttons, then splits the visible items into action and overflow items. */
    public void flagActionItems() {
        ArrayList<MenuItemImpl> visible = getVisibleItems();
        if (!actionItemsStale) return;
        boolean flagged = false;
        for (MenuPresenter presenter : presenters) {
            flagged |= presenter.flagActionItems();
        }
        actionItems.clear();
        nonActionItems.clear();
        for (MenuItemImpl item : visible) {
            if (flagged && (item.flags & 32) == 32) actionItems.add(item);
            else nonActionItems.add(item);
        }
        actionItemsStale = false;
    }

    /** The items changed; a structural change makes the visible and action items be listed again, and the presenters update. */
    public void refresh(boolean structureChanged) {
        if (structureChanged) {
            dirty = true;
            actionItemsStale = true;
        }
        // Presenters are told at once and get no structureChanged flag; AppCompat's MenuBuilder
        // can hold back this dispatch while item changes are stopped and replay it later.
        for (MenuPresenter presenter : presenters) {
            presenter.updateMenuView();
        }
    }

    /** Switches between the action-bar and the overflow mode; no window callback listens on this stand-in. */
    public void changeMenuMode() {
    }
}
