// Stand-in for the Play Billing Library's ProductDetails.PricingPhase: one price of an offer.
package app.billing;

import org.json.JSONObject;

public final class PricingPhase {
    public final String formattedPrice;

    public PricingPhase(JSONObject json) {
        // Only the formatted price is read, not the library's micros, currency code or billing
        // period.
        this.formattedPrice = json.optString("formattedPrice");
    }
}
