/*
 * Runs when billing setup reports back. On response code 0 it queries the user's existing
 * subscriptions and, if the screen has no product details yet, queries details for a fixed list of
 * subscription products. Both queries go through billingClient.executeAsync. When the client is
 * not ready, the task is refused or the input is invalid, the matching listener is called at once
 * with an error result and an empty list, so each listener gets a response on every path. Any
 * non-zero setup code does nothing.
 */
package app.purchase;

import android.text.TextUtils;

import app.billing.BillingCallable;
import app.billing.BillingClient;
import app.billing.BillingResponseCode;
import app.billing.BillingResult;
import app.billing.util.BillingLogger;
import app.billing.util.ImmutableList;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.android.gms.internal.measurement.k3_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import kotlin.jvm.internal.Ref;
import y3.Checks;

public final class BillingSetupListener {
    public final PurchaseScreen host;

    public BillingSetupListener(PurchaseScreen purchaseScreen) {
        host = purchaseScreen;
    }

    public final void onSetupFinished(BillingResult billingResult) {
        Checks.checkNotNullParameter(billingResult, "billingResult");
        // Nothing runs unless setup succeeded. PurchaseScreen.billingClient must already be
        // assigned, or an uninitialized-property exception is thrown.
        if (billingResult.responseCode == 0) {
            BillingClient billingClient = PurchaseScreen.billingClient;
            if (billingClient == null) {
                Checks.throwUninitializedPropertyAccessException("billingClient");
                throw null;
            }
            // look up the subscriptions the user already owns
            QueryPurchasesParams purchasesParams = new QueryPurchasesParams();
            purchasesParams.productType = "subs";
            String productType = purchasesParams.productType;
            PurchaseScreen purchaseScreen = host;
            PurchaseUpdateListener purchaseQueryListener = purchaseScreen.secondaryListener;
            BillingResult purchasesResult;
            // The purchase query does not return early on success, so the product-details query
            // below may start while purchases are still loading.
            if (!billingClient.isReady()) {
                purchasesResult = BillingResponseCode.SERVICE_DISCONNECTED;
                purchaseQueryListener.onQueryPurchasesResponse(purchasesResult, Collections.emptyList());
            } else if (TextUtils.isEmpty(productType)) {
                BillingLogger.warn("BillingClient", "Please provide a valid product type.");
                purchasesResult = BillingResponseCode.EMPTY_PRODUCT_TYPE;
                purchaseQueryListener.onQueryPurchasesResponse(purchasesResult, Collections.emptyList());
            } else if (billingClient.executeAsync(new BillingCallable(billingClient, productType, purchaseQueryListener, 1), 30000L, new androidx.activity.f_2(13, purchaseQueryListener), billingClient.resultHandler()) == null) {
                purchasesResult = billingClient.failureResult();
                purchaseQueryListener.onQueryPurchasesResponse(purchasesResult, Collections.emptyList());
            }
            if (!purchaseScreen.hasProductDetails()) {
                // Each ID becomes a subs product entry. The loop bound of 16 must match this
                // array's length.
                String[] strArr = {"adreward", "premium_1month", "premium_3month", "premium_12month", "whitenoise_premium_1month", "whitenoise_premium_3month", "whitenoise_premium_12month", "subway_premium_1month", "subway_premium_3month", "subway_premium_12month", "realtor_premium_1month", "realtor_premium_3month", "realtor_premium_12month", "studynote_1month", "studynote_3month", "studynote_1year"};
                ArrayList arrayList = new ArrayList();
                for (int i = 0; i < 16; i++) {
                    String str = strArr[i];
                    k3_2 builder = new k3_2(11, null);
                    builder.v = "subs";
                    builder.u = str;
                    arrayList.add(builder.p());
                }
                // When pendingRefresh is set, ten more IDs, icecream0 to icecream9, are appended,
                // giving 26 products instead of 16.
                if (purchaseScreen.pendingRefresh) {
                    for (int i2 = 0; i2 < 10; i2++) {
                        String productId = "icecream" + i2;
                        k3_2 builder2 = new k3_2(11, null);
                        builder2.v = "subs";
                        builder2.u = productId;
                        arrayList.add(builder2.p());
                    }
                }
                o6.e_2 productQueryBuilder = new o6.e_2((o6.c_2) null);
                // The list must be non-empty and cannot mix inapp with subs entries. Every entry
                // built above is subs, so both checks pass here.
                if (arrayList.isEmpty()) {
                    throw new IllegalArgumentException("Product list cannot be empty.");
                }
                boolean z = false;
                boolean z2 = false;
                Iterator it = arrayList.iterator();
                while (it.hasNext()) {
                    b2.m_2 product = (b2.m_2) it.next();
                    z |= product.b.equals("inapp");
                    z2 |= product.b.equals("subs");
                }
                if (z && z2) {
                    throw new IllegalArgumentException("All products should be of the same product type.");
                }
                productQueryBuilder.u = ImmutableList.copyOf(arrayList);
                y1.f_2 productQuery = new y1.f_2(productQueryBuilder);
                Ref.ObjectRef ref = new Ref.ObjectRef();
                // ref starts as 20 null slots and is handed to ProductSorter together with the
                // screen.
                ref.element = new ArrayList();
                for (int i3 = 0; i3 < 20; i3++) {
                    ((ArrayList) ref.element).add(null);
                }
                BillingClient billingClient2 = PurchaseScreen.billingClient;
                if (billingClient2 == null) {
                    Checks.throwUninitializedPropertyAccessException("billingClient");
                    throw null;
                }
                ProductSorter productSorter = new ProductSorter(purchaseScreen, ref);
                BillingResult detailsResult;
                ArrayList details;
                if (!billingClient2.isReady()) {
                    detailsResult = BillingResponseCode.SERVICE_DISCONNECTED;
                    details = new ArrayList();
                } else if (!billingClient2.productDetailsSupported) {
                    BillingLogger.warn("BillingClient", "Querying product details is not supported.");
                    detailsResult = BillingResponseCode.PRODUCT_DETAILS_NOT_SUPPORTED;
                    details = new ArrayList();
                } else {
                    // When the task is scheduled, the method returns and ProductSorter receives
                    // the details later. Only the refusal paths reach the direct call below.
                    if (billingClient2.executeAsync(new BillingCallable(billingClient2, productQuery, productSorter, 2), 30000L, new androidx.activity.f_2(15, productSorter), billingClient2.resultHandler()) != null) {
                        return;
                    }
                    detailsResult = billingClient2.failureResult();
                    details = new ArrayList();
                }
                // Passes the error result with an empty list, so ProductSorter still gets a
                // response when no query ran.
                productSorter.onProductDetailsResponse(detailsResult, details);
            }
        }
    }
}
