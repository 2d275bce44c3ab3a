/*
 * An immutable pair of a product id and its purchase token, both set once.
 */
package unnamed;

/** A store purchase that counts for rights, as sent to the entitlement server. */
public final class PurchaseRecord {
    public final String productId;
    public final String token;

    public PurchaseRecord(String productId, String token) {
        this.productId = productId;
        this.token = token;
    }
}
