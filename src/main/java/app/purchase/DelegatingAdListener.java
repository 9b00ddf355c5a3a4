/*
 * Serves two roles chosen by the constructor. Type 0 manages a banner on the purchase screen: a
 * successful load wraps the container height and hides the spinner, while a failure swaps the
 * placeholder for a fresh AdView and defers the rest to the next layout pass. Type 1 wraps a b2_2
 * holder: on load or failure it first reports the ad manager's response info to holder.c. It then
 * forwards every event, under lock, to whatever AdListener is in delegate.
 */
package app.purchase;

import android.os.RemoteException;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import i3.b2_2;
import i3.i0_2;
import i3.v1_2;

import k3.a0_2;

import kotlin.jvm.internal.Ref;

public final class DelegatingAdListener extends AdListener {
    // selects which of the constructors built this listener
    public final int type;
    /**
     * source is the PurchaseScreen for type 0 and the b2_2 holder for type 1.
     */
    public final Object source;
    /**
     * Only type 1 uses this field as a monitor. Type 0 stores the container Ref here instead.
     */
    public final Object lock;
    /**
     * The type 1 constructor leaves this null, so events are dropped until another listener is
     * assigned. Type 0 keeps the progress indicator here instead.
     */
    public Object delegate;

    public DelegatingAdListener(PurchaseScreen purchaseScreen, CircularProgressIndicator indicator, Ref.ObjectRef viewRef) {
        type = 0;
        lock = viewRef;
        delegate = indicator;
        source = purchaseScreen;
    }

    public DelegatingAdListener(b2_2 adSourceHolder) {
        type = 1;
        source = adSourceHolder;
        lock = new Object();
    }

    @Override
    public final void onAdClosed() {
        switch (type) {
            case 1:
                // Reading delegate under lock keeps the forwarded call consistent with a thread
                // that swaps the listener, provided that thread also holds lock.
                synchronized (lock) {
                    AdListener listener = (AdListener) delegate;
                    if (listener != null) {
                        listener.onAdClosed();
                    }
                    return;
                }
            default:
                return;
        }
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        switch (type) {
            case 0:
                Ref.ObjectRef viewRef = (Ref.ObjectRef) lock;
                ViewGroup container = (LinearLayout) viewRef.element;
                PurchaseScreen purchaseScreen = (PurchaseScreen) source;
                // The placeholder is removed from the container before the new AdView, stored as
                // bannerContainer, is added in its place.
                container.removeView(purchaseScreen.bannerPlaceholder);
                AdView bannerView = purchaseScreen.bannerContainer = new AdView(purchaseScreen.getActivity());
                ((LinearLayout) viewRef.element).addView(bannerView);
                ViewTreeObserver viewTreeObserver = ((LinearLayout) viewRef.element).getViewTreeObserver();
                CircularProgressIndicator indicator = (CircularProgressIndicator) delegate;
                // Further work is deferred to an AdEndingBannerLayoutListener of type 1, which
                // runs on a later global layout pass.
                viewTreeObserver.addOnGlobalLayoutListener(new AdEndingBannerLayoutListener(purchaseScreen, viewRef, indicator, 1));
                return;
            default:
                b2_2 holder = (b2_2) source;
                androidx.activity.result.d_2 launcher = holder.c;
                i0_2 adManager = holder.i;
                v1_2 responseInfo;
                // Response info comes only from a non-null ad manager. Both a missing manager and
                // a RemoteException report null to the launcher.
                if (adManager != null) {
                    try {
                        responseInfo = adManager.n();
                    } catch (RemoteException e) {
                        a0_2.l("#007 Could not call remote method.", e);
                        responseInfo = null;
                    }
                } else {
                    responseInfo = null;
                }
                // holder.c.N receives the response info before the delegate learns the outcome of
                // the load.
                launcher.N(responseInfo);
                synchronized (lock) {
                    AdListener listener = (AdListener) delegate;
                    if (listener != null) {
                        listener.onAdFailedToLoad(loadAdError);
                    }
                    return;
                }
        }
    }

    @Override
    public final void onAdImpression() {
        switch (type) {
            case 1:
                synchronized (lock) {
                    AdListener listener = (AdListener) delegate;
                    if (listener != null) {
                        listener.onAdImpression();
                    }
                    return;
                }
            default:
                return;
        }
    }

    @Override
    public final void onAdLoaded() {
        switch (type) {
            case 0:
                ViewGroup.LayoutParams layoutParams = ((LinearLayout) ((Ref.ObjectRef) lock).element).getLayoutParams();
                if (layoutParams != null) {
                    // -2 is WRAP_CONTENT and 8 is View.GONE: the container sizes to the banner and
                    // the spinner disappears.
                    layoutParams.height = -2;
                }
                ((CircularProgressIndicator) delegate).setVisibility(8);
                return;
            default:
                b2_2 holder = (b2_2) source;
                androidx.activity.result.d_2 launcher = holder.c;
                i0_2 adManager = holder.i;
                v1_2 responseInfo;
                if (adManager != null) {
                    try {
                        responseInfo = adManager.n();
                    } catch (RemoteException e) {
                        a0_2.l("#007 Could not call remote method.", e);
                        responseInfo = null;
                    }
                } else {
                    responseInfo = null;
                }
                // This repeats the reporting step from onAdFailedToLoad before forwarding
                // onAdLoaded.
                launcher.N(responseInfo);
                synchronized (lock) {
                    AdListener listener = (AdListener) delegate;
                    if (listener != null) {
                        listener.onAdLoaded();
                    }
                    return;
                }
        }
    }

    @Override
    public final void onAdOpened() {
        switch (type) {
            case 1:
                synchronized (lock) {
                    AdListener listener = (AdListener) delegate;
                    if (listener != null) {
                        listener.onAdOpened();
                    }
                    return;
                }
            default:
                return;
        }
    }

    @Override
    public final void onAdClicked() {
        switch (type) {
            case 1:
                synchronized (lock) {
                    AdListener listener = (AdListener) delegate;
                    if (listener != null) {
                        listener.onAdClicked();
                    }
                    return;
                }
            default:
                return;
        }
    }
}
