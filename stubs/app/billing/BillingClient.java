// Stand-in for the Play Billing Library's BillingClient: the connection to the Play Store's billing
// service. initBillingClient binds the service and BillingServiceConnection marks the client ready;
// queries run on a background thread against the bound store (BillingStore) and their answers are
// posted to the main thread.
package app.billing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.billing.util.BillingLogger;
import app.purchase.PurchaseUpdateListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.android.gms.internal.measurement.k3_2;

import java.util.Collections;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;

public final class BillingClient {
    // Connection states: 0 disconnected, 1 connecting, 2 connected, 3 closed.
    public int connectionState;
    public final Context context;
    // Kind 12 of the holder: u = the context the receiver is registered on, v = the PurchaseReceiver.
    public final k3_2 broadcastManager;
    public BillingServiceConnection serviceConnection;
    // The bound store; set by BillingServiceConnection, null while not connected.
    public volatile BillingStore store;
    public final String libraryVersion = "standin-1.0";
    public final Handler uiHandler = new Handler(Looper.getMainLooper());
    // One background thread: calls on the store run in order. A test can wait for them with
    // executor.submit(() -> {}).get().
    public final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "BillingClient");
        thread.setDaemon(true);
        return thread;
    });
    public final PurchaseUpdateListener purchasesUpdatedListener;
    public final boolean pendingPurchasesEnabled;
    public boolean alternativeBillingEnabled;
    // What the bound store supports; all false until the service connects.
    public boolean subscriptionsSupported;
    public boolean extraBuyIntentParamsSupported;
    public boolean multiItemSupported;
    public boolean productDetailsSupported;
    public boolean apiV9Supported;
    public boolean apiV15Supported;
    public boolean offerTokensSupported;

    public BillingClient(boolean enablePendingPurchases, Context context, PurchaseUpdateListener listener) {
        this.pendingPurchasesEnabled = enablePendingPurchases;
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.purchasesUpdatedListener = listener;
        this.broadcastManager = new k3_2(12, this.context);
        this.broadcastManager.v = new PurchaseReceiver(broadcastManager, listener);
    }

    public boolean isReady() {
        return connectionState == 2 && store != null;
    }

    // Answers are delivered on the main thread.
    public Handler resultHandler() {
        return uiHandler;
    }

    // The answer when a call could not be scheduled.
    public BillingResult failureResult() {
        return (connectionState == 0 || connectionState == 3)
                ? BillingResponseCode.SERVICE_DISCONNECTED : BillingResponseCode.ERROR;
    }

    /**
     * Runs the call on the background thread. When it has not finished after timeoutMillis it is
     * cancelled and onTimeout runs on the handler. Returns null when the call can't be scheduled
     * (the connection was ended).
     */
    public Future<?> executeAsync(Callable<?> callable, long timeoutMillis, Runnable onTimeout, Handler handler) {
        final Future<?> future;
        try {
            future = executor.submit(callable);
        } catch (RejectedExecutionException e) {
            BillingLogger.logException("BillingClient", "Async task could not be scheduled.", e);
            return null;
        }
        handler.postDelayed(() -> {
            if (!future.isDone() && !future.isCancelled()) {
                future.cancel(true);
                BillingLogger.warn("BillingClient", "Async task is taking too long, cancel it!");
                if (onTimeout != null) {
                    onTimeout.run();
                }
            }
        }, timeoutMillis);
        return future;
    }

    // Hands an answer to the main thread, unless the call was cancelled by its timeout meanwhile.
    void post(Runnable answer) {
        if (!Thread.currentThread().isInterrupted()) {
            resultHandler().post(answer);
        }
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchaseUpdateListener listener) {
        String productType = params.productType;
        if (!isReady()) {
            listener.onQueryPurchasesResponse(BillingResponseCode.SERVICE_DISCONNECTED, Collections.emptyList());
        } else if (productType == null || productType.isEmpty()) {
            BillingLogger.warn("BillingClient", "Please provide a valid product type.");
            listener.onQueryPurchasesResponse(BillingResponseCode.EMPTY_PRODUCT_TYPE, Collections.emptyList());
        } else if (executeAsync(new BillingCallable(this, productType, listener, 1), 30000L,
                new androidx.activity.f_2(13, listener), resultHandler()) == null) {
            listener.onQueryPurchasesResponse(failureResult(), Collections.emptyList());
        }
    }

    /** Closes the client: the receiver is unregistered, the service unbound, later calls refused. */
    public void endConnection() {
        PurchaseReceiver receiver = (PurchaseReceiver) broadcastManager.v;
        if (receiver.registered) {
            ((Context) broadcastManager.u).unregisterReceiver(receiver);
            receiver.registered = false;
        }
        if (serviceConnection != null) {
            BillingLogger.info("BillingClient", "Unbinding from service.");
            try {
                context.unbindService(serviceConnection);
            } catch (IllegalArgumentException e) {
                // Never bound (no store on the device).
            }
            serviceConnection = null;
        }
        store = null;
        executor.shutdownNow();
        connectionState = 3;
    }
}
