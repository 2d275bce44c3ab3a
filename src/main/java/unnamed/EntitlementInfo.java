/*
 * Immutable result of the entitlement check, built once through the constructor. None of its three
 * values can change afterwards.
 */
package unnamed;

/**
 * What the stored proof grants: remaining is the expiry the bridge reports (out[3]), kind its
 * status (0 = none, 1 = permanent) and owned its flag (out[4] != 0, a purchase still pending).
 */
public final class EntitlementInfo {
    public final long remaining;
    public final int kind;
    public final boolean owned;

    public EntitlementInfo(long remaining, int kind, boolean owned) {
        this.remaining = remaining;
        this.kind = kind;
        this.owned = owned;
    }
}
