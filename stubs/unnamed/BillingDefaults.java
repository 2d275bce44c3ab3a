// Stand-in for Play Billing's internal defaults (the response code a result starts with).
package unnamed;

public final class BillingDefaults {
    public static final int defaultCode = 6;
}
