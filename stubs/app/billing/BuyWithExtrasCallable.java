// Stand-in for the Play Billing Library's buy-intent call with extra parameters: asks the bound
// store for the PendingIntent of a purchase, sending the extras bundle launchBillingFlow built. Runs
// on the client's background thread and returns the store's Bundle.
package app.billing;

import android.os.Bundle;
import android.os.RemoteException;

public final class BuyWithExtrasCallable implements java.util.concurrent.Callable<Object> {
    public final BillingClient client;
    // The billing API version chosen for this request (17, 15, 9 or 6); the stand-in store serves all.
    public final int apiVersion;
    public final String productId;
    public final String productType;
    public final BillingFlowParams flowParams;
    public final Bundle extras;

    public BuyWithExtrasCallable(BillingClient client, int apiVersion, String productId, String productType,
                                 BillingFlowParams flowParams, Bundle extras) {
        this.client = client;
        this.apiVersion = apiVersion;
        this.productId = productId;
        this.productType = productType;
        this.flowParams = flowParams;
        this.extras = extras;
    }

    @Override
    public Object call() throws Exception {
        BillingStore store = client.store;
        if (store == null) {
            throw new RemoteException("The billing service is not connected.");
        }
        // apiVersion and flowParams are never sent to the store, unlike the library's versioned
        // buy-intent call.
        return store.getBuyIntent(client.context.getPackageName(), productId, productType, extras);
    }
}
