// Stands in for AppCompat's MenuItemImpl: a menu item that a hover listener is told about; its callers only pass it on.
package unnamed;

public class MenuItemImpl {
}
