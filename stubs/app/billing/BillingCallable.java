// Stand-in for the Play Billing Library's calls on the billing service, one class for four kinds:
// 0 buy (a = product id, b = product type), 1 purchases query (a = product type, b = the
// PurchaseUpdateListener), 2 product details query (a = the y1.f_2 query, b = the ProductSorter),
// 3 acknowledge (a = ConsumeParams, b = the AcknowledgeCallback). It runs on the client's background
// thread; kind 0 returns the store's Bundle, the others post their answer to the main thread.
package app.billing;

import android.os.Bundle;
import android.os.RemoteException;

import app.callbacks.AcknowledgeCallback;
import app.purchase.ProductSorter;
import app.purchase.PurchaseUpdateListener;
import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class BillingCallable implements Callable<Object> {
    public final BillingClient client;
    public final Object a;
    public final Object b;
    public final int kind;

    public BillingCallable(BillingClient client, Object a, Object b, int kind) {
        this.client = client;
        this.a = a;
        this.b = b;
        this.kind = kind;
    }

    @Override
    public Object call() throws Exception {
        BillingStore store = client.store;
        String packageName = client.context.getPackageName();
        switch (kind) {
            case 0: {
                if (store == null) {
                    throw new RemoteException("The billing service is not connected.");
                }
                return store.getBuyIntent(packageName, (String) a, (String) b, null);
            }
            case 1: {
                PurchaseUpdateListener listener = (PurchaseUpdateListener) b;
                if (store == null) {
                    client.post(() -> listener.onQueryPurchasesResponse(BillingResponseCode.SERVICE_DISCONNECTED, Collections.emptyList()));
                    return null;
                }
                List<Purchase> purchases = store.getPurchases(packageName, (String) a);
                client.post(() -> listener.onQueryPurchasesResponse(BillingResponseCode.OK, purchases));
                return null;
            }
            case 2: {
                ProductSorter sorter = (ProductSorter) b;
                if (store == null) {
                    client.post(() -> sorter.onProductDetailsResponse(BillingResponseCode.SERVICE_DISCONNECTED, new ArrayList()));
                    return null;
                }
                List<?> products = ((y1.f_2) a).products;
                List<String> productIds = new ArrayList<>();
                String productType = null;
                for (Object product : products) {
                    productIds.add(((b2.m_2) product).productId);
                    // Each product overwrites productType, so a list that mixes types is looked up
                    // under the last product's type; the library's QueryProductDetailsParams
                    // builder rejects mixed product types.
                    productType = ((b2.m_2) product).b;
                }
                ArrayList details = new ArrayList(store.getProductDetails(packageName, productType, productIds));
                client.post(() -> sorter.onProductDetailsResponse(BillingResponseCode.OK, details));
                return null;
            }
            case 3: {
                AcknowledgeCallback callback = (AcknowledgeCallback) b;
                if (store == null) {
                    client.post(() -> callback.onAcknowledgePurchaseResponse(BillingResponseCode.SERVICE_DISCONNECTED));
                    return null;
                }
                int code = store.acknowledgePurchase(packageName, ((ConsumeParams) a).purchaseToken);
                BillingResult result = new BillingResult(code, code == 0 ? "" : "Error acknowledging purchase.");
                client.post(() -> callback.onAcknowledgePurchaseResponse(result));
                return null;
            }
            default:
                throw new IllegalStateException("Unknown billing call kind " + kind);
        }
    }
}
