// Stands in for AppCompat's StandardMenuPopup: a dropdown of a menu's items (or of its overflow items) that runs an item's click listener.
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

public class MenuPopupListView extends ListPopupView {
    public final ApiResult menu;
    public final boolean overflowOnly;
    public final ArrayList<MenuItemImpl> shown = new ArrayList<>();
    public boolean forceShowIcon;

    public MenuPopupListView(Context context, ApiResult menu, View anchor, boolean overflowOnly) {
        super(context, null, 0);
        this.menu = menu;
        this.overflowOnly = overflowOnly;
        this.anchorView = anchor;
        this.hidden = true;
    }

    public void setForceShowIcon(boolean forceShowIcon) {
        this.forceShowIcon = forceShowIcon;
    }

    @Override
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
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, titles);
        super.show();
        dropDownList.setOnItemClickListener((parent, view, position, id) -> {
            MenuItemImpl item = shown.get(position);
            // Only the item's own click listener runs here. AppCompat's popup goes through
            // MenuBuilder.performItemAction, which can also use the menu's callback, the item's
            // intent or its action provider.
            if (item.isEnabled() && item.clickListener != null) item.clickListener.onMenuItemClick(item);
            dismiss();
        });
    }
}
