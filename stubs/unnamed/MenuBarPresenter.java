// Stands in for AppCompat's BaseMenuPresenter as its menu callbacks read it: the menu shown and the callback told of it.
package unnamed;

public interface MenuBarPresenter {
    ApiResult getMenu();

    ItemCallback getCallback();
}
