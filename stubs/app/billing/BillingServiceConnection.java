// Stand-in for the Play Billing Library's service connection: when the Play Store's billing service
// is bound, it takes the store's in-process interface, asks whether the store sells subscriptions to
// this app, marks the client ready and reports the setup result to the setup listener.
package app.billing;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import app.billing.util.BillingLogger;
import app.purchase.BillingSetupListener;

public final class BillingServiceConnection implements ServiceConnection {
    public final BillingClient client;
    public final BillingSetupListener setupListener;

    public BillingServiceConnection(BillingClient client, BillingSetupListener setupListener) {
        this.client = client;
        this.setupListener = setupListener;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        BillingLogger.info("BillingClient", "Billing service connected.");
        if (client.connectionState == 3) {
            // endConnection came first.
            return;
        }
        BillingResult result;
        if (!(service instanceof BillingStore)) {
            // Nothing (or something else) answered the bind: no billing service to talk to.
            client.connectionState = 0;
            result = BillingResponseCode.BILLING_UNAVAILABLE;
        } else {
            BillingStore store = (BillingStore) service;
            // The library checks support per API version to set the flags below. This stub asks
            // once, for subs, and sets them all.
            int code = store.isBillingSupported(client.context.getPackageName(), "subs");
            if (code != 0) {
                client.connectionState = 0;
                result = new BillingResult(code, "Billing is not supported for this app.");
            } else {
                // The stand-in store serves every request the client makes.
                client.subscriptionsSupported = true;
                client.extraBuyIntentParamsSupported = true;
                client.multiItemSupported = true;
                client.productDetailsSupported = true;
                client.apiV9Supported = true;
                client.apiV15Supported = true;
                client.offerTokensSupported = true;
                client.store = store;
                client.connectionState = 2;
                result = BillingResponseCode.OK;
            }
        }
        setupListener.onSetupFinished(result);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        BillingLogger.warn("BillingClient", "Billing service disconnected.");
        client.store = null;
        if (client.connectionState != 3) {
            client.connectionState = 0;
        }
    }
}
