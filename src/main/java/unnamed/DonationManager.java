/*
 * Handles donation products through a billing client. queryPrices connects the client, requests
 * the fixed in-app product ids, collects the prices that have display text and posts the map to
 * the main thread. disconnect cancels a stored connection, and postDelayedTask runs retryTask
 * shortly on the main thread. billing and ready are set when a query starts. serviceConnection is
 * cleared in disconnect and is not assigned anywhere in this class.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;

public final class DonationManager {
    /**
     * The four product ids requested by queryPrices, each with product type "inapp".
     */
    public static final String[] donationProductIds = {"donation1", "donation2", "donation3", "donation5"};
    public PermissionResultHandler billing;
    public Request serviceConnection;
    public boolean ready;
    public ActionRunnable retryTask;
    public static final HashMap cache = new HashMap();

    public final void disconnect() {
        Request serviceConnectionVar = this.serviceConnection;
        if (serviceConnectionVar != null) {
            serviceConnectionVar.cancel();
            // Cleared after cancelling, so a second call does nothing.
            this.serviceConnection = null;
        }
    }

    /**
     * Asks the store for the donations' prices; the answer (product id to price, empty when the store
     * offers none) goes to the listener's status views through SwitchTask 11 on the main thread.
     */
    public final void queryPrices(Context context, PermissionResultHandler listener) {
        billing = listener;
        ready = true;
        RequestBuilder2 builder = new RequestBuilder2(context);
        builder.listener = new ClientListener(this, null, null, (byte) 16, false);
        final Request client = builder.build();
        final RequestFactory factory = new RequestFactory();
        factory.owner = this;
        client.f(new BillingStateListener() {
            @Override
            public void onBillingError(ResponseInfo result) {
                HashMap prices = new HashMap();
                // A nonzero code on the connection callback means setup failed. The client is
                // closed and an empty map is still posted, so the listener gets an answer on this
                // path too.
                if (result.responseCode != 0) {
                    client.close();
                    new Handler(Looper.getMainLooper()).post(new SwitchTask(factory, prices, (byte) 11));
                    return;
                }
                ArrayList products = new ArrayList();
                for (String id : donationProductIds) {
                    ProductBuilder product = new ProductBuilder();
                    product.productId = id;
                    product.productType = "inapp";
                    products.add(product.build());
                }
                BillingHelper params = new BillingHelper((byte) 20, false);
                params.setProductList(products);
                // Only products whose offer has display text are put in the map. With a nonzero
                // code nothing is added, but the map is still posted after the client closes.
                client.e(params.toProductParams(), (code, details) -> {
                    if (code.responseCode == 0) {
                        for (Object o : (java.util.List) details.value) {
                            Identifier product = (Identifier) o;
                            if (product.getOffer() != null && product.getOffer().displayText != null) {
                                prices.put(product.json.optString("productId"), product.getOffer().displayText);
                            }
                        }
                    }
                    client.close();
                    new Handler(Looper.getMainLooper()).post(new SwitchTask(factory, prices, (byte) 11));
                });
            }

            @Override
            public void onDisconnected() {
            }
        });
    }

    public final void postDelayedTask() {
        // Runs retryTask on the main thread after 100 ms.
        new Handler(Looper.getMainLooper()).postDelayed(retryTask, 100L);
    }
}
