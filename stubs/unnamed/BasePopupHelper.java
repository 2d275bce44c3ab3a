// Stands in for AppCompat's MenuPopupHelper: shows a menu's popup anchored to a view, made when it is first shown.
package unnamed;

import android.content.Context;
import android.view.View;

public class BasePopupHelper {
    public final Context context;
    public final ApiResult menu;
    public View anchorView;
    public boolean forceShowIcon;
    public MenuPopupListView popup;

    public BasePopupHelper(Context context, ApiResult menu, View anchorView) {
        this.context = context;
        this.menu = menu;
        this.anchorView = anchorView;
    }

    public MenuPopupListView getPopup() {
        if (popup == null) {
            popup = new MenuPopupListView(context, menu, anchorView, !(menu instanceof SubMenuBuilder));
            popup.setForceShowIcon(forceShowIcon);
        }
        return popup;
    }

    public boolean isShowing() {
        return popup != null && popup.isShowing();
    }

    public void showPopup(int xOffset, int yOffset, boolean useOffsets, boolean showTitle) {
        // showTitle is ignored and offsets are kept as given; AppCompat passes showTitle on and,
        // for end gravity, moves xOffset left by the anchor's width.
        MenuPopupListView menuPopup = getPopup();
        if (useOffsets) {
            menuPopup.horizontalOffset = xOffset;
            menuPopup.verticalOffset = yOffset;
        }
        menuPopup.show();
    }

    /** Shows the popup unless it shows already; false when there is no anchor to show it at. */
    public boolean tryShow() {
        if (isShowing()) return true;
        if (anchorView == null) return false;
        showPopup(0, 0, false, false);
        return true;
    }
}
