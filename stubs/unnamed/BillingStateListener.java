// Stand-in for Play Billing's BillingClientStateListener.
package unnamed;

public interface BillingStateListener {
    void onDisconnected();

    void onBillingError(ResponseInfo result);
}
