// Stands in for AppCompat's ActionMenuItemView: the action bar button of one menu item, which invokes its item when tapped.
package androidx.appcompat.view.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import unnamed.ItemInvoker;
import unnamed.MenuItemImpl;
import unnamed.PopupCallback;

public class ActionMenuItemView extends TextView implements View.OnClickListener {
    public MenuItemImpl mItemData;
    public ItemInvoker mItemInvoker;
    public PopupCallback mPopupCallback;

    public ActionMenuItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    /**
     * Only stores the item, unlike AppCompat, whose initialize also applies the item's title,
     * icon, id, visibility and enabled state.
     */
    public void initialize(MenuItemImpl item) {
        this.mItemData = item;
    }

    public MenuItemImpl getItemData() {
        return this.mItemData;
    }

    public void setItemInvoker(ItemInvoker invoker) {
        this.mItemInvoker = invoker;
    }

    public void setPopupCallback(PopupCallback popupCallback) {
        this.mPopupCallback = popupCallback;
    }

    @Override
    public void onClick(View view) {
        if (this.mItemInvoker != null) {
            this.mItemInvoker.invokeItem(this.mItemData);
        }
    }
}
