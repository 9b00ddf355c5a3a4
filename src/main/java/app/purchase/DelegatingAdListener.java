package app.purchase;

import android.os.RemoteException;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.google.android.material.progressindicator.CircularProgressIndicator;

import i3.b2_2;
import i3.i0_2;
import i3.v1_2;

import k3.a0_2;

/**
 * Type 0 manages the purchase screen's bottom banner. Type 1 relays every event for a b2_2 holder
 * to a replaceable delegate listener.
 */
public final class DelegatingAdListener extends b3.c_2 {
    // selects which of the constructors built this listener
    public final int type;
    public final Object source;
    public final Object lock;
    /**
     * Left non-final so it can be replaced. For type 1 it starts null, and events are dropped
     * until it is set. For type 0 it holds the progress indicator.
     */
    public Object delegate;

    public DelegatingAdListener(PurchaseScreen purchaseScreen, CircularProgressIndicator indicator, y6.k_2 viewRef) {
        type = 0;
        // For type 0, lock holds the view reference rather than a monitor; only type 1
        // synchronizes on it.
        lock = viewRef;
        delegate = indicator;
        source = purchaseScreen;
    }

    public DelegatingAdListener(b2_2 adSourceHolder) {
        type = 1;
        source = adSourceHolder;
        // A private monitor, so that replacing delegate and delivering an event cannot interleave.
        lock = new Object();
    }

    @Override
    public final void a() {
        switch (type) {
            case 1:
                // A null delegate means the event is silently dropped.
                synchronized (lock) {
                    b3.c_2 listener = (b3.c_2) delegate;
                    if (listener != null) {
                        listener.a();
                    }
                    return;
                }
            default:
                return;
        }
    }

    @Override
    public final void b(b3.l_2 loadAdError) {
        switch (type) {
            case 0:
                y6.k_2 viewRef = (y6.k_2) lock;
                ViewGroup container = (LinearLayout) viewRef.t;
                PurchaseScreen purchaseScreen = (PurchaseScreen) source;
                // On a failed load the placeholder is swapped for a new banner view stored on the
                // screen. Further work waits for a global layout pass of the container.
                container.removeView(purchaseScreen.bannerPlaceholder);
                b3.i_2 bannerView = purchaseScreen.bannerContainer = new b3.i_2(purchaseScreen.getContext());
                ((LinearLayout) viewRef.t).addView(bannerView);
                ViewTreeObserver viewTreeObserver = ((LinearLayout) viewRef.t).getViewTreeObserver();
                CircularProgressIndicator indicator = (CircularProgressIndicator) delegate;
                viewTreeObserver.addOnGlobalLayoutListener(new AdEndingBannerLayoutListener(purchaseScreen, viewRef, indicator, 1));
                return;
            default:
                // Response info falls back to null when the holder has no ad manager or the remote
                // call fails. N is still called, and always before the delegate sees the event.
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
                launcher.N(responseInfo);
                // The delegate is read and invoked under lock, so a concurrent swap cannot split
                // the read from the call.
                synchronized (lock) {
                    b3.c_2 listener = (b3.c_2) delegate;
                    if (listener != null) {
                        listener.b(loadAdError);
                    }
                    return;
                }
        }
    }

    @Override
    public final void c() {
        switch (type) {
            case 1:
                synchronized (lock) {
                    b3.c_2 listener = (b3.c_2) delegate;
                    if (listener != null) {
                        listener.c();
                    }
                    return;
                }
            default:
                return;
        }
    }

    @Override
    public final void d() {
        switch (type) {
            case 0:
                // -2 is WRAP_CONTENT. Missing layout params skip only the resize, and the
                // indicator is still hidden.
                ViewGroup.LayoutParams layoutParams = ((LinearLayout) ((y6.k_2) lock).t).getLayoutParams();
                if (layoutParams != null) {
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
                launcher.N(responseInfo);
                // Same order as in b(): launcher first, then the delegate under lock.
                synchronized (lock) {
                    b3.c_2 listener = (b3.c_2) delegate;
                    if (listener != null) {
                        listener.d();
                    }
                    return;
                }
        }
    }

    @Override
    public final void e() {
        switch (type) {
            case 1:
                synchronized (lock) {
                    b3.c_2 listener = (b3.c_2) delegate;
                    if (listener != null) {
                        listener.e();
                    }
                    return;
                }
            default:
                return;
        }
    }

    @Override
    public final void f() {
        switch (type) {
            case 1:
                synchronized (lock) {
                    b3.c_2 listener = (b3.c_2) delegate;
                    if (listener != null) {
                        listener.f();
                    }
                    return;
                }
            default:
                return;
        }
    }
}
