package unnamed;

import android.view.ActionProvider;

public final class ActionProviderVisibilityListener implements ActionProvider.VisibilityListener {
    public final ActionProvider provider;
    public BillingHelper presenter;

    public ActionProviderVisibilityListener(MenuItemWrapper menuItem, ActionProvider provider) {
        this.provider = provider;
    }

    @Override
    public final void onActionProviderVisibilityChanged(boolean z) {
        BillingHelper billingHelper = this.presenter;
        if (billingHelper == null) {
            return;
        }
        bg0 menuItem = (bg0) billingHelper.state;
        ApiResult apiResult = menuItem.n;
        apiResult.dirty = true;
        apiResult.refresh(true);
    }
}
