// Stands in for Play Billing's QueryProductDetailsParams.Builder as the params read it: the product list it holds.
package unnamed;

public interface ContentHolder {
    Object getValue();
}
