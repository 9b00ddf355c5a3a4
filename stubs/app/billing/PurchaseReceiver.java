// Stand-in for the Play Billing Library's purchases-updated receiver: it receives the
// "com.android.vending.billing.PURCHASES_UPDATED" broadcast that ends a purchase flow (sent by
// ProxyBillingActivity with the store's answer) and hands the result and purchases to the client's
// purchases-updated listener.
package app.billing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.billing.util.BillingLogger;
import app.purchase.PurchaseUpdateListener;
import com.android.billingclient.api.Purchase;
import com.google.android.gms.internal.measurement.k3_2;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

public final class PurchaseReceiver extends BroadcastReceiver {
    // The client's broadcast holder (u = context, v = this receiver).
    public final k3_2 holder;
    public final PurchaseUpdateListener listener;
    public boolean registered;

    public PurchaseReceiver(k3_2 holder, PurchaseUpdateListener listener) {
        this.holder = holder;
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!"com.android.vending.billing.PURCHASES_UPDATED".equals(intent.getAction())) {
            // ALTERNATIVE_BILLING: the app does not use alternative billing.
            return;
        }
        BillingResult result = BillingResult.newBuilder().build();
        // A missing code is ERROR (6) here; the library's broadcast handling reads it as OK (0).
        result.responseCode = intent.getIntExtra(BillingStore.RESPONSE_CODE, 6);
        String debugMessage = intent.getStringExtra(BillingStore.DEBUG_MESSAGE);
        result.debugMessage = debugMessage != null ? debugMessage : "";
        List<Purchase> purchases = new ArrayList<>();
        ArrayList<String> data = intent.getStringArrayListExtra(BillingStore.PURCHASE_DATA_LIST);
        if (data != null) {
            for (String json : data) {
                try {
                    purchases.add(new Purchase(json));
                } catch (JSONException e) {
                    BillingLogger.logException("BillingBroadcastManager", "Got an exception trying to decode the purchase!", e);
                }
            }
        }
        listener.onPurchasesUpdated(result, purchases);
    }
}
