package app.purchase;

import android.text.TextUtils;

import com.google.android.gms.internal.measurement.k3_2;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * After billing setup succeeds, this queries owned subscriptions. It then fetches product details
 * only while the screen has none.
 */
public final class BillingSetupListener {
    public final PurchaseScreen host;

    public BillingSetupListener(PurchaseScreen purchaseScreen) {
        host = purchaseScreen;
    }

    public final void onBillingSetupFinished(b2.f_2 billingResult) {
        y3.c_2.f(billingResult, "billingResult");
        // Only a zero response code continues; any other setup result is ignored.
        if (billingResult.b == 0) {
            b2.c_2 billingClient = PurchaseScreen.billingClient;
            // The static client must already be set; otherwise this path ends in an exception.
            if (billingClient == null) {
                y3.c_2.q("billingClient");
                throw null;
            }
            // look up the subscriptions the user already owns
            p3.d_2 purchasesParams = new p3.d_2(0);
            purchasesParams.a = "subs";
            String productType = purchasesParams.a;
            PurchaseScreen purchaseScreen = host;
            PurchaseQueryListener purchaseQueryListener = purchaseScreen.purchaseQueryListener;
            b2.f_2 purchasesResult;
            // Three synchronous failures report to purchaseQueryListener immediately: client not
            // ready, empty product type, or a null result from scheduling. A non-null schedule
            // result leaves delivery to the scheduled callback.
            if (!billingClient.a()) {
                purchasesResult = b2.r_2.j;
                purchaseQueryListener.b(purchasesResult, k4.b_2.x);
            } else if (TextUtils.isEmpty(productType)) {
                k4.i_2.f("BillingClient", "Please provide a valid product type.");
                purchasesResult = b2.r_2.e;
                purchaseQueryListener.b(purchasesResult, k4.b_2.x);
            } else if (billingClient.d(new b2.o_2(billingClient, productType, purchaseQueryListener, 1), 30000L, new androidx.activity.f_2(13, purchaseQueryListener), billingClient.b()) == null) {
                purchasesResult = billingClient.c();
                purchaseQueryListener.b(purchasesResult, k4.b_2.x);
            }
            // The subscription query above runs regardless of this check.
            if (!purchaseScreen.hasProductDetails()) {
                String[] strArr = {"adreward", "premium_1month", "premium_3month", "premium_12month", "whitenoise_premium_1month", "whitenoise_premium_3month", "whitenoise_premium_12month", "subway_premium_1month", "subway_premium_3month", "subway_premium_12month", "realtor_premium_1month", "realtor_premium_3month", "realtor_premium_12month", "studynote_1month", "studynote_3month", "studynote_1year"};
                ArrayList arrayList = new ArrayList();
                // The bound 16 must match the length of strArr; an id added without raising it is
                // skipped.
                for (int i = 0; i < 16; i++) {
                    String str = strArr[i];
                    k3_2 builder = new k3_2(11, null);
                    builder.v = "subs";
                    builder.u = str;
                    arrayList.add(builder.p());
                }
                // With pendingRefresh, ten generated ids (indexes 0 to 9) are appended, giving 26
                // products.
                if (purchaseScreen.pendingRefresh) {
                    for (int i2 = 0; i2 < 10; i2++) {
                        String productId = i3.f0_2.e("icecream", i2);
                        k3_2 builder2 = new k3_2(11, null);
                        builder2.v = "subs";
                        builder2.u = productId;
                        arrayList.add(builder2.p());
                    }
                }
                o6.e_2 productQueryBuilder = new o6.e_2((o6.c_2) null);
                // At least 16 products are always added, so this never throws here.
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
                // Every entry is built as "subs", so the mixed-type check always passes.
                if (z && z2) {
                    throw new IllegalArgumentException("All products should be of the same product type.");
                }
                productQueryBuilder.u = k4.q.l(arrayList);
                y1.f_2 productQuery = new y1.f_2(productQueryBuilder);
                y6.k_2 ref = new y6.k_2();
                ref.t = new ArrayList();
                // ref receives 20 null slots before it is handed to ProductSorter.
                for (int i3 = 0; i3 < 20; i3++) {
                    ((ArrayList) ref.t).add(null);
                }
                b2.c_2 billingClient2 = PurchaseScreen.billingClient;
                if (billingClient2 == null) {
                    y3.c_2.q("billingClient");
                    throw null;
                }
                ProductSorter productSorter = new ProductSorter(purchaseScreen, ref);
                b2.f_2 detailsResult;
                ArrayList details;
                // Synchronous failures call productSorter.a with an empty list. A non-null
                // schedule result returns and leaves delivery to the scheduled callback.
                if (!billingClient2.a()) {
                    detailsResult = b2.r_2.j;
                    details = new ArrayList();
                } else if (!billingClient2.o) {
                    k4.i_2.f("BillingClient", "Querying product details is not supported.");
                    detailsResult = b2.r_2.o;
                    details = new ArrayList();
                } else {
                    if (billingClient2.d(new b2.o_2(billingClient2, productQuery, productSorter, 2), 30000L, new androidx.activity.f_2(15, productSorter), billingClient2.b()) != null) {
                        return;
                    }
                    detailsResult = billingClient2.c();
                    details = new ArrayList();
                }
                productSorter.a(detailsResult, details);
            }
        }
    }
}
