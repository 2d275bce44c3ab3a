/*
 * A list popup whose dropdown is a MenuDropdownListView that reports hover events back to this
 * object. This object forwards menu item clicks and mode changes to an optional listener. When the
 * class loads, it looks up a reflective handle to PopupWindow's hidden setTouchModal, but only on
 * API level 28 and below. On later levels, or when the lookup fails, the handle stays null, so
 * every use of it needs a null check.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.widget.PopupWindow;

import java.lang.reflect.Method;

public final class DropdownMenuView extends ListPopupView implements MenuItemCallback {
    public static final Method setTouchModalMethod;
    public BillingHelper listener;

    static {
        Method setTouchModal = null;
        try {
            if (Build.VERSION.SDK_INT <= 28) {
                setTouchModal = PopupWindow.class.getDeclaredMethod("setTouchModal", Boolean.TYPE);
            }
        } catch (NoSuchMethodException e) {
            // left null when the hidden method is unavailable
        }
        setTouchModalMethod = setTouchModal;
    }

    public DropdownMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final DialogWindow createPopupView(Context context, boolean hijackFocus) {
        MenuDropdownListView listView = new MenuDropdownListView(context, hijackFocus);
        listView.setHoverListener(this);
        return listView;
    }

    @Override
    public final void onMenuItemClick(MenuBuilder menu, MenuItem item) {
        // The listener is read once into a local, so the check and the call use the same
        // reference. With no listener set, the click is dropped.
        BillingHelper listener = this.listener;
        if (listener != null) {
            listener.onMenuItemAction(menu, item);
        }

    }

    @Override
    public final void onMenuModeChanged(MenuBuilder menu, MenuItemImpl item) {
        BillingHelper listener = this.listener;
        if (listener != null) {
            listener.scheduleItem(menu, item);
        }

    }
}
