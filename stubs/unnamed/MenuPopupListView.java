// Stands in for AppCompat's StandardMenuPopup: a list popup of a menu's items (or of its overflow items) that runs an item's click listener.
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;

import java.util.ArrayList;

public class MenuPopupListView {
    public final ListPopupWindow window;
    public final ApiResult menu;
    public final boolean overflowOnly;
    public final ArrayList<MenuItemImpl> shown = new ArrayList<>();
    public boolean forceShowIcon;

    public MenuPopupListView(Context context, ApiResult menu, View anchor, boolean overflowOnly) {
        this.menu = menu;
        this.overflowOnly = overflowOnly;
        this.window = new ListPopupWindow(context);
        window.setAnchorView(anchor);
        window.setModal(true);
        window.setOnItemClickListener((parent, view, position, id) -> {
            MenuItemImpl item = shown.get(position);
            if (item.isEnabled() && item.clickListener != null) item.clickListener.onMenuItemClick(item);
            dismiss();
        });
    }

    public void setForceShowIcon(boolean forceShowIcon) {
        this.forceShowIcon = forceShowIcon;
    }

    public void show() {
        shown.clear();
        if (overflowOnly) {
            menu.flagActionItems();
            shown.addAll(menu.nonActionItems);
        } else {
            shown.addAll(menu.getVisibleItems());
        }
        ArrayList<CharSequence> titles = new ArrayList<>();
        for (MenuItemImpl item : shown) titles.add(item.getTitle());
        window.setAdapter(new ArrayAdapter<>(window.getAnchorView().getContext(), android.R.layout.simple_list_item_1, titles));
        window.show();
    }

    public boolean isShowing() {
        return window.isShowing();
    }

    public void dismiss() {
        window.dismiss();
    }
}
