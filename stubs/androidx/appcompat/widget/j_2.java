// Stand-in for the Play Billing Library's result runnable: kind 12 hands a launchBillingFlow result
// to the client's purchases-updated listener on the main thread, with no purchases.
package androidx.appcompat.widget;

import app.billing.BillingClient;
import app.billing.BillingResult;

import java.util.Collections;

public final class j_2 implements Runnable {
    public final int kind;
    public final Object a;
    public final Object b;

    public j_2(Object a, Object b, int kind) {
        this.kind = kind;
        this.a = a;
        this.b = b;
    }

    @Override
    public void run() {
        switch (kind) {
            case 12:
                ((BillingClient) a).purchasesUpdatedListener.onPurchasesUpdated((BillingResult) b, Collections.emptyList());
                break;
            default:
                throw new IllegalStateException("Unknown kind " + kind);
        }
    }
}
