// Stand-in for the Play Billing Library's fixed results: the BillingResult each early exit of the
// client answers with. The codes are the library's public response codes (OK 0, SERVICE_TIMEOUT -3,
// FEATURE_NOT_SUPPORTED -2, SERVICE_DISCONNECTED -1, BILLING_UNAVAILABLE 3, DEVELOPER_ERROR 5,
// ERROR 6).
package app.billing;

public final class BillingResponseCode {
    private BillingResponseCode() {
    }

    public static final BillingResult OK = new BillingResult(0, "");
    public static final BillingResult SERVICE_TIMEOUT =
            new BillingResult(-3, "Timeout communicating with service.");
    public static final BillingResult SERVICE_DISCONNECTED =
            new BillingResult(-1, "Service connection is disconnected.");
    public static final BillingResult BILLING_UNAVAILABLE =
            new BillingResult(3, "Billing service unavailable on device.");
    public static final BillingResult ALREADY_CONNECTING =
            new BillingResult(5, "Client is already in the process of connecting to billing service.");
    // The answer to an empty product type in a purchases query.
    public static final BillingResult EMPTY_PRODUCT_TYPE =
            new BillingResult(5, "Product type must be provided.");
    public static final BillingResult INVALID_PURCHASE_TOKEN =
            new BillingResult(5, "Invalid purchase token.");
    public static final BillingResult SUBSCRIPTIONS_NOT_SUPPORTED =
            new BillingResult(-2, "Client does not support subscriptions.");
    public static final BillingResult EXTRA_PARAMS_NOT_SUPPORTED =
            new BillingResult(-2, "Client does not support extra params.");
    public static final BillingResult MULTI_ITEM_NOT_SUPPORTED =
            new BillingResult(-2, "Client does not support multi-item purchases.");
    // Also the answer of a product details query to a store without product details support.
    public static final BillingResult PRODUCT_DETAILS_NOT_SUPPORTED =
            new BillingResult(-2, "Client does not support ProductDetails.");
    public static final BillingResult OFFER_TOKENS_NOT_SUPPORTED =
            new BillingResult(-2, "Client does not support offer tokens.");
    public static final BillingResult API_VERSION_NOT_V9 =
            new BillingResult(-2, "Client does not support the feature, the billing API version is below 9.");
    public static final BillingResult ERROR =
            new BillingResult(6, "An internal error occurred.");
}
