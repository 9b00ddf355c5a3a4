// Stand-in for the Play Billing Library's BillingClient, as far as the app names it under this
// package: its product type names. The client itself is app.billing.BillingClient.
package com.android.billingclient.api;

public final class BillingClient {
    private BillingClient() {
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";

        private ProductType() {
        }
    }
}
