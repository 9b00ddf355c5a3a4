// Stand-in for the Play Store's in-app billing service: the service initBillingClient looks for with
// the action "com.android.vending.billing.InAppBillingService.BIND" in package com.android.vending.
// No Play Store is installed here, so nothing answers that intent and billing setup ends
// BILLING_UNAVAILABLE. A test may install this service in Robolectric's package manager and hand its
// binder to bindService; the client then talks to it in-process through app.billing.BillingStore.
// It answers from memory: it sells only the products a test added (addProduct, all subscriptions)
// and the user holds only the purchases a test added (addPurchase). A purchase flow ends
// USER_CANCELED with no purchase unless the test added a purchase of that product.
package com.android.vending.billing;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;

import app.billing.BillingStore;
import app.billing.ProductDetails;
import com.android.billingclient.api.Purchase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class BillingStoreService extends Service {
    public static final String STORE_PACKAGE = "com.android.vending";
    public static final String ACTION_BIND = "com.android.vending.billing.InAppBillingService.BIND";

    // product id -> product JSON (without the package name, added per request)
    private static final Map<String, JSONObject> products = new LinkedHashMap<>();
    // product id -> acknowledged
    private static final Map<String, Boolean> purchases = new LinkedHashMap<>();
    private static int nextRequestCode;

    /** Puts a subscription with one offer of one price on sale. */
    public static synchronized void addProduct(String productId, String title, String description, String formattedPrice) {
        try {
            JSONObject phase = new JSONObject().put("formattedPrice", formattedPrice);
            JSONObject offer = new JSONObject()
                    .put("offerToken", "offer." + productId)
                    .put("pricingPhases", new JSONArray().put(phase));
            JSONObject product = new JSONObject()
                    .put("productId", productId)
                    .put("type", "subs")
                    .put("title", title)
                    .put("description", description)
                    .put("detailsToken", "details." + productId)
                    .put("subscriptionOfferDetails", new JSONArray().put(offer));
            products.put(productId, product);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Records that the user holds (or, in a purchase flow, buys) this subscription, unacknowledged. */
    public static synchronized void addPurchase(String productId) {
        purchases.put(productId, false);
    }

    public static synchronized boolean isAcknowledged(String productId) {
        return Boolean.TRUE.equals(purchases.get(productId));
    }

    /** Empties the store. */
    public static synchronized void clear() {
        products.clear();
        purchases.clear();
    }

    /**
     * The token comes from the product id alone, so every purchase of one product carries the same
     * token, unlike the store's per-purchase tokens.
     */
    private static String tokenOf(String productId) {
        return "token." + productId;
    }

    private static String purchaseJson(String packageName, String productId) {
        try {
            return new JSONObject()
                    .put("packageName", packageName)
                    .put("products", new JSONArray().put(productId))
                    .put("purchaseState", Purchase.PurchaseState.PURCHASED)
                    .put("purchaseToken", tokenOf(productId))
                    .put("acknowledged", Boolean.TRUE.equals(purchases.get(productId)))
                    .toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new StoreBinder(this);
    }

    /** The store's in-process binder. */
    static final class StoreBinder extends Binder implements BillingStore {
        private final Context context;

        StoreBinder(Context context) {
            this.context = context;
        }

        @Override
        public int isBillingSupported(String packageName, String productType) {
            return "subs".equals(productType) || "inapp".equals(productType) ? 0 : 5;
        }

        @Override
        public List<Purchase> getPurchases(String packageName, String productType) {
            List<Purchase> list = new ArrayList<>();
            // Held in-app products are never reported, although isBillingSupported accepts the
            // inapp type.
            if (!"subs".equals(productType)) {
                return list;
            }
            synchronized (BillingStoreService.class) {
                for (String productId : purchases.keySet()) {
                    try {
                        list.add(new Purchase(purchaseJson(packageName, productId)));
                    } catch (JSONException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
            return list;
        }

        @Override
        public List<ProductDetails> getProductDetails(String packageName, String productType, List<String> productIds) {
            List<ProductDetails> list = new ArrayList<>();
            synchronized (BillingStoreService.class) {
                for (String productId : productIds) {
                    JSONObject product = products.get(productId);
                    if (product == null || !product.optString("type").equals(productType)) {
                        continue;
                    }
                    try {
                        JSONObject json = new JSONObject(product.toString()).put("packageName", packageName);
                        list.add(new ProductDetails(json.toString()));
                    } catch (JSONException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
            return list;
        }

        @Override
        public Bundle getBuyIntent(String packageName, String productId, String productType, Bundle extras) {
            Bundle answer = new Bundle();
            Intent outcome = new Intent("com.android.vending.billing.PURCHASES_UPDATED");
            outcome.setPackage(packageName);
            int requestCode;
            synchronized (BillingStoreService.class) {
                JSONObject product = products.get(productId);
                if (product == null || !product.optString("type").equals(productType)) {
                    answer.putInt(RESPONSE_CODE, 4);
                    answer.putString(DEBUG_MESSAGE, "Item is unavailable for purchase.");
                    return answer;
                }
                ArrayList<String> bought = new ArrayList<>();
                // Buying a product that is already held answers OK with the same purchase, where
                // the store would answer ITEM_ALREADY_OWNED (7).
                if (purchases.containsKey(productId)) {
                    outcome.putExtra(RESPONSE_CODE, 0);
                    outcome.putExtra(DEBUG_MESSAGE, "");
                    bought.add(purchaseJson(packageName, productId));
                } else {
                    outcome.putExtra(RESPONSE_CODE, 1);
                    outcome.putExtra(DEBUG_MESSAGE, "User canceled.");
                }
                outcome.putStringArrayListExtra(PURCHASE_DATA_LIST, bought);
                requestCode = nextRequestCode++;
            }
            answer.putInt(RESPONSE_CODE, 0);
            answer.putString(DEBUG_MESSAGE, "");
            answer.putParcelable(BUY_INTENT, PendingIntent.getBroadcast(context, requestCode, outcome,
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
            return answer;
        }

        @Override
        public int acknowledgePurchase(String packageName, String purchaseToken) {
            synchronized (BillingStoreService.class) {
                for (String productId : purchases.keySet()) {
                    if (tokenOf(productId).equals(purchaseToken)) {
                        purchases.put(productId, true);
                        return 0;
                    }
                }
            }
            return 8;
        }
    }
}
