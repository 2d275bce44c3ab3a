// Stands in for AppCompat's MenuBuilder.ItemInvoker: what runs a menu item that an action button was tapped for.
package unnamed;

public interface ItemInvoker {
    boolean invokeItem(MenuItemImpl item);
}
