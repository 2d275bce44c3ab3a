/*
 * Forwards drag touches to menu popups in two modes fixed by the constructor: mode 0 for an
 * ActionMenuItemView opening its submenu, mode 1 for an overflow icon whose presenter owns the
 * overflow popup. getPopup finds the popup through the presenter, onForwardTriggered opens it and
 * dismissPopup closes it, each branching on mode.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.view.menu.ActionMenuItemView;

public final class MenuItemAction extends TouchForwarder {
    public final byte mode;
    public final View anchorView;

    public MenuItemAction(ActionMenuItemView view) {
        super(view);
        mode = 0;
        anchorView = view;
    }

    /**
     * Touches come from source, while anchor supplies the presenter callback.
     */
    public MenuItemAction(ClickableIconView anchor, ClickableIconView source) {
        super(source);
        mode = 1;
        anchorView = anchor;
    }

    @Override
    public final Dismissible getPopup() {
        byte mode = this.mode;
        View anchor = anchorView;
        switch (mode) {
            case 0:
                // Any missing link in this chain yields null.
                PopupCallback popupCallback = ((ActionMenuItemView) anchor).mPopupCallback;
                if (popupCallback != null) {
                    MenuPopupHelper menuPopupHelper = popupCallback.presenter.subMenuPopup;
                    if (menuPopupHelper != null) {
                        return menuPopupHelper.getPopup();
                    }
                }
                return null;
            default:
                MenuPopupHelper menuPopupHelper = ((ClickableIconView) anchor).callback.overflowPopup;
                return menuPopupHelper != null ? menuPopupHelper.getPopup() : null;
        }
    }

    @Override
    public final boolean onForwardTriggered() {
        byte mode = this.mode;
        View anchor = anchorView;
        boolean z = true;
        switch (mode) {
            case 0:
                ActionMenuItemView actionMenuItemView = (ActionMenuItemView) anchor;
                ItemInvoker invoker = actionMenuItemView.mItemInvoker;
                // Success requires both an invoked item and a submenu popup now showing; an item
                // without a submenu returns false.
                if (invoker != null && invoker.invokeItem(actionMenuItemView.mItemData)) {
                    Dismissible dismissible = getPopup();
                    if (dismissible == null || !dismissible.isShowing()) {
                        z = false;
                    }
                } else {
                    z = false;
                }
                return z;
            default:
                ActionMenuPresenter callback = ((ClickableIconView) anchor).callback;
                // Overflow mode reports success whenever it asks to show the menu.
                callback.showOverflowMenu();
                return true;
        }
    }

    @Override
    public boolean dismissPopup() {
        switch (mode) {
            case 1:
                ActionMenuPresenter callback = ((ClickableIconView) this.anchorView).callback;
                // While an open request is pending, nothing is hidden and false is returned.
                if (callback.openOverflowRunnable != null) {
                    return false;
                }
                callback.hideOverflowMenu();
                return true;
        }
        return super.dismissPopup();
    }
}
