// Stands in for AppCompat's ActionMenuView: the row that holds a menu's action buttons and the overflow button.
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import unnamed.ActionMenuPresenter;
import unnamed.ActionModeCallback;
import unnamed.ItemClickListener;
import unnamed.ItemInvoker;
import unnamed.MenuItemImpl;
import unnamed.MenuView;

public class ActionMenuView extends LinearLayout implements MenuView, ItemInvoker {
    /** The presenter that fills this view. */
    public ActionMenuPresenter D;
    /** Told of action-mode item clicks and of the mode's end. */
    public ActionModeCallback E;
    /** Told of a click on a menu item. */
    public ItemClickListener J;
    public boolean overflowReserved;

    public ActionMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOverflowReserved(boolean reserveOverflow) {
        this.overflowReserved = reserveOverflow;
    }

    /** Runs a tapped action button's item: its click listener, when enabled. */
    @Override
    public boolean invokeItem(MenuItemImpl item) {
        // Only calls the click listener, unlike AppCompat, whose invokeItem runs the menu's
        // performItemAction, which also reaches callbacks, intents and submenus.
        return item.isEnabled() && item.clickListener != null && item.clickListener.onMenuItemClick(item);
    }
}
