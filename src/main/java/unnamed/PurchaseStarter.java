/*
 * run records the callback and the pending product on the manager, then asks it to look up
 * raw_bundle with this object as the ResultCallback. onResult either reports 4 or builds purchase
 * parameters (SettingsStore kind 6) holding the product and its offer token, if it has one. It
 * passes them, wrapped in a one-element list, to the billing client's launchFlow along with the
 * activity.
 */
package unnamed;

import android.app.Activity;

import java.util.Collections;

/**
 * Kind 3 runs once the store is connected: it waits for the raw_bundle product and opens the
 * store's purchase screen for it. The store's answer comes back through the purchases listener
 * (ResultRunnable 7) to the waiting callback; no product answers 4 at once.
 */
public final class PurchaseStarter implements Runnable, ResultCallback {
    public final EntitlementManager billing;
    public final EntitlementListener callback;
    public final Activity activity;
    public final String account;
    public final byte kind;

    public PurchaseStarter(EntitlementManager billing, EntitlementListener callback, Activity activity, String account, byte kind) {
        this.billing = billing;
        this.callback = callback;
        this.activity = activity;
        this.account = account;
        this.kind = kind;
    }

    @Override
    public void run() {
        billing.entitlementListener = callback;
        billing.pendingProduct = "raw_bundle";
        billing.queryRawBundle(this);
    }

    @Override
    public void onResult(Identifier product) {
        if (product == null) {
            // The listener is cleared only while it is still this request's callback, so a later
            // request that replaced it keeps its own.
            if (billing.entitlementListener == callback) {
                billing.entitlementListener = null;
            }
            callback.deliver(4);
            return;
        }
        SettingsStore productParams = new SettingsStore((byte) 6);
        productParams.target = product;
        ProductOffer offer = product.getOffer();
        // A product without an offer, or an offer without a token, launches with extra left unset.
        if (offer != null && offer.offerToken != null) {
            productParams.extra = offer.offerToken;
        }
        billing.billingClient.launchFlow(activity, Collections.singletonList(new TaggedValue(productParams)));
    }
}
