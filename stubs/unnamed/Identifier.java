// Stand-in for Play Billing's ProductDetails: one product as the store describes it, read from its JSON.
package unnamed;

import org.json.JSONObject;

public final class Identifier {
    public final JSONObject json;

    public Identifier(JSONObject json) {
        this.json = json;
    }

    /** The one-time purchase offer, or null when the product has none. */
    public ProductOffer getOffer() {
        JSONObject offer = json.optJSONObject("oneTimePurchaseOfferDetails");
        return offer == null ? null
                : new ProductOffer(offer.optString("formattedPrice", null), offer.optString("offerIdToken", null));
    }
}
