// Stands in for AppCompat's MenuPresenter: what a menu asks of the views that show it.
package unnamed;

import android.content.Context;

public interface MenuPresenter {
    void initForMenu(Context context, ApiResult menu);

    void updateMenuView();

    void setCallback(ItemCallback callback);

    boolean onSubMenuSelected(SubMenuBuilder subMenu);

    void onCloseMenu(ApiResult menu, boolean allMenusAreClosing);

    boolean flagActionItems();

    boolean shouldShowItem(MenuItemImpl item);

    boolean collapseItemActionView(MenuItemImpl item);
}
