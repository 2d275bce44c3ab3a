// Stand-in for Play Billing's QueryProductDetailsParams.Product.Builder.
package unnamed;

public final class ProductBuilder {
    public String productId;
    public String productType;

    public ProductItem build() {
        if (productId == null || productType == null) {
            throw new IllegalArgumentException("Product id and product type must be provided.");
        }
        return new ProductItem(productId, productType);
    }
}
