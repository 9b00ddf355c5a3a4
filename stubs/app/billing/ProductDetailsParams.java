// Stand-in for the Play Billing Library's BillingFlowParams.ProductDetailsParams: the product to buy
// and the offer token, from the k3_2 builder of kind 10 (u = ProductDetails, v = offer token).
package app.billing;

import com.google.android.gms.internal.measurement.k3_2;

public final class ProductDetailsParams {
    public final ProductDetails productDetails;
    public final String offerToken;

    public ProductDetailsParams(k3_2 builder) {
        // No null checks, unlike the library, which requires product details and, for
        // subscriptions, an offer token.
        this.productDetails = (ProductDetails) builder.u;
        this.offerToken = (String) builder.v;
    }
}
