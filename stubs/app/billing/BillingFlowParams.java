// Stand-in for the Play Billing Library's BillingFlowParams: what launchBillingFlow buys.
package app.billing;

/**
 * kind is ignored. The library builds these through newBuilder().
 */
public final class BillingFlowParams {
    public boolean hasPackageName;
    public String obfuscatedAccountId;
    public String obfuscatedProfileId;
    // A BillingResult: responseCode = the replacement (proration) mode, debugMessage = the old
    // purchase token; 0 and null when nothing is replaced.
    public Object subscriptionUpdateParams;
    // An ArrayList of SkuDetails; this app passes none.
    public Object skuDetailsList;
    public boolean isOfferPersonalized;
    // An ImmutableList of ProductDetailsParams.
    public Object productDetailsParamsList;

    // kind 0: the params of one purchase.
    public BillingFlowParams(int kind) {
    }

    public String getAccountId() {
        return obfuscatedAccountId;
    }
}
