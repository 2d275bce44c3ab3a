/*
 * Keeps a list popup in sync with its adapter data, showing it again on change and dismissing it
 * on invalidation.
 */
package unnamed;

import android.database.DataSetObserver;

public final class PopupDataObserver extends DataSetObserver {

    public final ListPopupView owner;

    public PopupDataObserver(ListPopupView listPopupView) {
        this.owner = listPopupView;
    }

    @Override
    public final void onChanged() {
        ListPopupView listPopupView = this.owner;
        // Data changes call show only while the popup is already visible, so an update never opens
        // a hidden popup.
        if (listPopupView.popup.isShowing()) {
            listPopupView.show();
        }
    }

    @Override
    public final void onInvalidated() {
        // Invalidated data always dismisses, whether or not the popup is showing.
        this.owner.dismiss();
    }
}
