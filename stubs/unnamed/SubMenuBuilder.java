// Stands in for AppCompat's SubMenuBuilder as the action menu reads it: its parent menu and the item that opens it.
package unnamed;

public abstract class SubMenuBuilder extends ApiResult {
    public final ApiResult parentMenu;
    public final MenuItemImpl item;

    public SubMenuBuilder(ApiResult parentMenu, MenuItemImpl item) {
        this.parentMenu = parentMenu;
        this.item = item;
    }

    @Override
    public ApiResult getRootMenu() {
        return parentMenu.getRootMenu();
    }
}
