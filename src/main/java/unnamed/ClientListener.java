/*
 * The constructor used decides the role. The client form keeps a Request and kind 0 and answers
 * connection events. The kind form has no client and only reacts to purchase updates. After a
 * successful connection the client form builds a query for one in-app product and hands the shared
 * purchase state to the details callback; after a failed connection it closes the client.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

import lv.brivirio.mcpro24fps.MainActivity;

/**
 * The billing listeners of a donation purchase. Made with the client, it is the connection
 * callback: once the store is ready it asks for the product's details, and the answer (a
 * BillingHelper holding the purchase state in an EglHelper) opens the purchase window. Made with a
 * kind, it hears the purchase's result, after which the store connection is given up.
 */
public final class ClientListener implements zb, BillingStateListener {
    public final DonationManager storeHelper;
    public final Request client;
    public final String productId;
    public final MainActivity activity;
    public final byte kind;

    /**
     * The trailing boolean is ignored and client stays null, so an instance made this way must
     * only receive b, never onBillingError.
     */
    public ClientListener(DonationManager storeHelper, String productId, MainActivity activity, byte kind, boolean unused) {
        this.storeHelper = storeHelper;
        this.client = null;
        this.productId = productId;
        this.activity = activity;
        this.kind = kind;
    }

    public ClientListener(DonationManager storeHelper, Request client, String productId, MainActivity activity) {
        this.storeHelper = storeHelper;
        this.client = client;
        this.productId = productId;
        this.activity = activity;
        this.kind = 0;
    }

    @Override
    public void b(ResponseInfo result, List purchases) {
        // Any purchase result, whatever its code or list, ends the store connection.
        this.storeHelper.disconnect();
    }

    @Override
    public void onBillingError(ResponseInfo result) {
        // Any code other than 0 counts as a failure; the client is closed and no details are asked
        // for.
        if (result.responseCode != 0) {
            this.client.close();
            return;
        }
        // The state object carries the client, the manager and the activity to the details
        // callback, which opens the purchase window from them.
        EglHelper state = new EglHelper((byte) 0);
        state.billingClient = this.client;
        state.donationManager = this.storeHelper;
        state.activity = this.activity;
        BillingHelper paramsBuilder = new BillingHelper((byte) 20, false);
        ProductBuilder product = new ProductBuilder();
        product.productId = this.productId;
        product.productType = "inapp";
        // Only one product is queried, typed as a one-time in-app purchase.
        paramsBuilder.setProductList(Collections.singletonList(product.build()));
        this.client.e(paramsBuilder.toProductParams(), new BillingHelper(state, (byte) 0));
    }

    @Override
    public void onDisconnected() {
    }
}
