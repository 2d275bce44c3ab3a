/*
 * Consumes a purchase in two steps. Mode 0 asks the owner to run a mode-1 copy once the billing
 * connection is ready, with a FallbackTask as the alternative. Mode 1 sends a consume request
 * carrying the purchase token.
 */
package unnamed;

public final class PurchaseTokenTask implements Runnable {
    public final byte mode;
    public final BillingPurchase purchase;
    public final EntitlementManager owner;

    public PurchaseTokenTask(EntitlementManager owner, BillingPurchase purchase, byte mode) {
        this.mode = mode;
        this.owner = owner;
        this.purchase = purchase;
    }

    @Override
    public void run() {
        switch (this.mode) {
            case 0:
                this.owner.whenConnected(new PurchaseTokenTask(owner, purchase, (byte) 1), new FallbackTask((byte) 1));
                break;
            default:
                Request billingClient = this.owner.billingClient;

                String token = this.purchase.getPurchaseToken();
                // A consume request is sent only when a token exists. A null token goes to the
                // ServiceFactory helper and nothing is sent.
                if(token != null) {
                    ConsumeRequest consumeParams = new ConsumeRequest();
                    consumeParams.purchaseToken = token;
                    billingClient.consume(consumeParams, new EventTransportHelper((byte) 8));
                }else{
                    ServiceFactory.throwIllegalArgument("Purchase token must be set");
                }
                break;
        }
    }
}
