// Stands in for AppCompat's ActionMenuPresenter.ActionMenuPopupCallback: the action item views' link back to their presenter.
package unnamed;

public class PopupCallback {
    public final ActionMenuPresenter presenter;

    public PopupCallback(ActionMenuPresenter presenter) {
        this.presenter = presenter;
    }
}
