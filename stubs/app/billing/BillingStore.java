// Stand-in for the Play Store's in-app billing interface: the calls the BillingClient makes on the
// bound store. The store runs in this process (see com.android.vending.billing.BillingStoreService),
// so its binder implements this interface directly; no AIDL.
package app.billing;

import android.os.Bundle;

import com.android.billingclient.api.Purchase;

import java.util.List;

/**
 * Unlike the Play Store's IInAppBillingService, no call here takes an API version.
 */
public interface BillingStore {
    // Bundle keys of the store's answers.
    String RESPONSE_CODE = "RESPONSE_CODE";
    String DEBUG_MESSAGE = "DEBUG_MESSAGE";
    String BUY_INTENT = "BUY_INTENT";
    // The purchases a purchase flow ended with, as Purchase JSON strings (on the PURCHASES_UPDATED
    // broadcast).
    String PURCHASE_DATA_LIST = "PURCHASE_DATA_LIST";

    /** Response code 0 when the store sells products of this type to this package. */
    int isBillingSupported(String packageName, String productType);

    /** The purchases the user holds for this package and product type. */
    List<Purchase> getPurchases(String packageName, String productType);

    /** The store's details of the asked products it sells; products it does not sell are left out. */
    List<ProductDetails> getProductDetails(String packageName, String productType, List<String> productIds);

    /** RESPONSE_CODE, DEBUG_MESSAGE and, with code 0, the BUY_INTENT PendingIntent of the purchase. */
    Bundle getBuyIntent(String packageName, String productId, String productType, Bundle extras);

    /** Response code of acknowledging the purchase with this token. */
    int acknowledgePurchase(String packageName, String purchaseToken);
}
