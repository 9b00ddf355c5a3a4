// Stand-in for the Play Billing Library's ProxyBillingActivity: launchBillingFlow starts it with the
// store's BUY_INTENT. On a device it would show the Play Store's purchase screen and broadcast the
// outcome; here the store has already decided the outcome (see BillingStoreService), and its
// BUY_INTENT is the "com.android.vending.billing.PURCHASES_UPDATED" broadcast carrying it. This
// activity sends that broadcast, which the client's PurchaseReceiver hands to the purchases
// listener, and finishes.
package com.android.billingclient.api;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class ProxyBillingActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sent on every create, whatever savedInstanceState holds, with no activity result
        // awaited, unlike the library's activity.
        PendingIntent buyIntent = getIntent().getParcelableExtra("BUY_INTENT", PendingIntent.class);
        boolean sent = false;
        if (buyIntent != null) {
            try {
                buyIntent.send();
                sent = true;
            } catch (PendingIntent.CanceledException e) {
                Log.w("ProxyBillingActivity", "Got exception while trying to start a purchase flow.", e);
            }
        } else {
            Log.w("ProxyBillingActivity", "No BUY_INTENT to launch the purchase flow with.");
        }
        if (!sent) {
            // The flow could not start: the listener hears ERROR with no purchases.
            Intent failed = new Intent("com.android.vending.billing.PURCHASES_UPDATED");
            failed.setPackage(getPackageName());
            failed.putExtra("RESPONSE_CODE", 6);
            failed.putExtra("DEBUG_MESSAGE", "An internal error occurred.");
            sendBroadcast(failed);
        }
        finish();
    }
}
