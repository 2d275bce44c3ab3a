// Stands in for AppCompat's MenuView.ItemView: a view bound to one menu item.
package unnamed;

public interface MenuItemView {
    void initialize(MenuItemImpl item);

    MenuItemImpl getItemData();
}
