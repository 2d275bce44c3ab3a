/*
 * Reacts to an action provider's visibility change by marking the owning menu's ApiResult dirty
 * and refreshing it. The presenter is assigned after construction; until then, changes are
 * ignored.
 */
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
        MenuItemImpl menuItem = (MenuItemImpl) billingHelper.state;
        ApiResult apiResult = menuItem.menu;
        // The dirty flag is raised before refresh(true) is called, so the refresh already sees the
        // menu as changed.
        apiResult.dirty = true;
        apiResult.refresh(true);
    }
}
