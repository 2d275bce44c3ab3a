// Stands in for Play Billing's product details listener: receives the answer of a product query.
package unnamed;

public interface ProductDetailsListener {
    void onProductDetailsResponse(ResponseInfo result, MultiTypeHolder productDetails);
}
