/*
 * Holds the entitlement manager that a store's sign-in and purchase calls go through.
 */
package unnamed;

/** A store that sign-in and purchase can go through; Google Play is the only one. */
public final class BillingProvider {
    public final EntitlementManager billing;

    public BillingProvider(EntitlementManager billing) {
        this.billing = billing;
    }
}
