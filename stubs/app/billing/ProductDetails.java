// Stand-in for the Play Billing Library's ProductDetails: one product as the store describes it,
// read from the store's JSON:
// {"productId", "type", "title", "description", "packageName", "detailsToken",
//  "subscriptionOfferDetails": [{"offerToken", "pricingPhases": [{"formattedPrice"}]}],
//  "oneTimePurchaseOfferDetails": {"offerToken", "formattedPrice"}}
package app.billing;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ProductDetails {
    public final JSONObject json;
    public final String productId;
    public final String productType;
    public final String title;
    public final String description;
    public final String detailsToken;
    // null for a product without subscription offers
    public final List<SubscriptionOfferDetails> subscriptionOfferDetails;
    private final OneTimePurchaseOfferDetails oneTimeOffer;

    public ProductDetails(String jsonString) throws JSONException {
        this.json = new JSONObject(jsonString);
        // A missing productId or type throws JSONException here, and an empty one is accepted; the
        // library's constructor rejects an empty productId or type with IllegalArgumentException.
        this.productId = json.getString("productId");
        this.productType = json.getString("type");
        this.title = json.optString("title");
        this.description = json.optString("description");
        this.detailsToken = json.optString("detailsToken");
        JSONArray offers = json.optJSONArray("subscriptionOfferDetails");
        if (offers == null) {
            this.subscriptionOfferDetails = null;
        } else {
            List<SubscriptionOfferDetails> list = new ArrayList<>();
            for (int i = 0; i < offers.length(); i++) {
                list.add(new SubscriptionOfferDetails(offers.getJSONObject(i)));
            }
            this.subscriptionOfferDetails = Collections.unmodifiableList(list);
        }
        JSONObject oneTime = json.optJSONObject("oneTimePurchaseOfferDetails");
        this.oneTimeOffer = oneTime != null ? new OneTimePurchaseOfferDetails(oneTime) : null;
    }

    public OneTimePurchaseOfferDetails oneTimePurchaseOfferDetails() {
        return oneTimeOffer;
    }

    @Override
    public String toString() {
        return "ProductDetails{jsonString='" + json + "'}";
    }

    public static final class SubscriptionOfferDetails {
        public final String offerToken;
        public final PricingPhases pricingPhases;

        SubscriptionOfferDetails(JSONObject json) throws JSONException {
            this.offerToken = json.getString("offerToken");
            this.pricingPhases = new PricingPhases(json.optJSONArray("pricingPhases"));
        }
    }

    public static final class PricingPhases {
        public final List<PricingPhase> phaseList;

        PricingPhases(JSONArray phases) throws JSONException {
            List<PricingPhase> list = new ArrayList<>();
            if (phases != null) {
                for (int i = 0; i < phases.length(); i++) {
                    list.add(new PricingPhase(phases.getJSONObject(i)));
                }
            }
            this.phaseList = Collections.unmodifiableList(list);
        }
    }

    public static final class OneTimePurchaseOfferDetails {
        // the offer token of the one-time offer
        public final Object w;
        public final String formattedPrice;

        OneTimePurchaseOfferDetails(JSONObject json) {
            this.w = json.optString("offerToken");
            this.formattedPrice = json.optString("formattedPrice");
        }
    }
}
