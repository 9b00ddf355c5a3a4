// Stand-in for the Play Billing Library's timeout answers: run on the main thread when a billing
// call did not finish in time, it answers the waiting listener with SERVICE_TIMEOUT.
// Kinds: 13 purchases query (PurchaseUpdateListener), 15 product details query (ProductSorter),
// 16 acknowledge (AcknowledgeCallback).
package androidx.activity;

import app.billing.BillingResponseCode;
import app.callbacks.AcknowledgeCallback;
import app.purchase.ProductSorter;
import app.purchase.PurchaseUpdateListener;

import java.util.ArrayList;
import java.util.Collections;

public final class f_2 implements Runnable {
    public final int kind;
    public final Object listener;

    public f_2(int kind, Object listener) {
        this.kind = kind;
        this.listener = listener;
    }

    @Override
    public void run() {
        switch (kind) {
            case 13:
                ((PurchaseUpdateListener) listener).onQueryPurchasesResponse(BillingResponseCode.SERVICE_TIMEOUT, Collections.emptyList());
                break;
            case 15:
                ((ProductSorter) listener).onProductDetailsResponse(BillingResponseCode.SERVICE_TIMEOUT, new ArrayList());
                break;
            case 16:
                ((AcknowledgeCallback) listener).onAcknowledgePurchaseResponse(BillingResponseCode.SERVICE_TIMEOUT);
                break;
            default:
                throw new IllegalStateException("Unknown timeout kind " + kind);
        }
    }
}
