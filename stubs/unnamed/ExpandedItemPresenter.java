// Stands in for AppCompat's Toolbar.ExpandedActionViewMenuPresenter: the item whose action view the toolbar shows expanded.
package unnamed;

public final class ExpandedItemPresenter {
    public MenuItemImpl currentExpandedItem;
}
