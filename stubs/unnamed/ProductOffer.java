// Stand-in for Play Billing's ProductDetails.OneTimePurchaseOfferDetails (price text and offer token).
package unnamed;

public final class ProductOffer {
    public final String displayText;
    public final String offerToken;

    public ProductOffer(String displayText, String offerToken) {
        this.displayText = displayText;
        this.offerToken = offerToken;
    }
}
