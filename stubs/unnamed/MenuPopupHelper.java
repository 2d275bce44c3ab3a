// Stands in for AppCompat's ActionMenuPresenter popups (overflow and action-button submenu): a MenuPopupHelper that its presenter opened.
package unnamed;

import android.content.Context;
import android.view.View;

public final class MenuPopupHelper extends BasePopupHelper {
    public final ActionMenuPresenter presenter;

    public MenuPopupHelper(ActionMenuPresenter presenter, Context context, ApiResult menu, View anchorView) {
        super(context, menu, anchorView);
        this.presenter = presenter;
    }
}
