// Stand-in for Play Billing's Purchase: one purchase as the store reports it, read from its JSON.
package unnamed;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

public final class BillingPurchase {
    public final JSONObject json;

    public BillingPurchase(JSONObject json) {
        this.json = json;
    }

    /** The product ids, from "productIds" or a single "productId". */
    public ArrayList<String> getSkus() {
        ArrayList<String> skus = new ArrayList<>();
        JSONArray ids = json.optJSONArray("productIds");
        if (ids != null) {
            for (int i = 0; i < ids.length(); i++) skus.add(ids.optString(i));
        } else if (json.has("productId")) {
            skus.add(json.optString("productId"));
        }
        return skus;
    }

    /** 1 purchased, 2 pending, 0 unknown (the store's "purchaseState" 4 means pending). */
    public int getPurchaseState() {
        switch (json.optInt("purchaseState", 1)) {
            case 0: return 1;
            case 4: return 2;
            default: return 0;
        }
    }

    public String getPurchaseToken() {
        String token = json.optString("purchaseToken", null);
        return token != null ? token : json.optString("token", null);
    }
}
