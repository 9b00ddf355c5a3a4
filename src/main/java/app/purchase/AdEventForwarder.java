/*
 * Routes ad lifecycle events to one of three receivers, chosen by the constructor that ran and
 * recorded in type. The progress-indicator form reacts only to load results: it sizes the banner
 * container and hides the spinner. The adapter form casts its listener to ns and relays closed,
 * opened, impression and click events to the eq held in ns.t, logging and absorbing any
 * RemoteException. The handler form reports only load failures, converting the error with xg0.c
 * and passing the stored string along.
 */
package app.purchase;

import android.os.RemoteException;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.ads.mediation.AbstractAdViewAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.internal.ads.eq;
import com.google.android.gms.internal.ads.ns;
import com.google.android.gms.internal.ads.vl;
import com.google.android.gms.internal.ads.xg0;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import k3.a0_2;

import kotlin.jvm.internal.Ref;

/**
 * Every callback switches on type, so the casts of owner and target in each branch depend on the
 * constructor that set that type.
 */
public final class AdEventForwarder extends AdListener {
    // selects which of the constructors built this listener
    public final int type;
    public final Object owner;
    public final Object target;

    /**
     * Type 0: owner holds the Ref whose element must be a LinearLayout by the time onAdLoaded
     * runs.
     */
    public AdEventForwarder(Ref.ObjectRef container, CircularProgressIndicator indicator) {
        type = 0;
        owner = container;
        target = indicator;
    }

    /**
     * Type 1: listener must actually be an ns, because every type 1 branch casts target to it. The
     * adapter is stored, but no callback reads it.
     */
    public AdEventForwarder(AbstractAdViewAdapter adapter, m3.k_2 listener) {
        type = 1;
        owner = adapter;
        target = listener;
    }

    /**
     * Type 2 swaps the roles: the handler goes in target and the string in owner, matching the
     * casts in onAdFailedToLoad.
     */
    public AdEventForwarder(xg0 handler, String str) {
        type = 2;
        target = handler;
        owner = str;
    }

    @Override
    public final void onAdClosed() {
        switch (type) {
            case 1:
                ns nsVar = (ns) target;
                // getClass() only forces a NullPointerException if target is null, before any
                // remote call is made.
                nsVar.getClass();
                com.bumptech.glide.e_2.h("#008 Must be called on the main UI thread.");
                a0_2.e("Adapter called onAdClosed.");
                // A RemoteException is logged and swallowed, so the callback returns normally even
                // when the remote call fails.
                try {
                    ((eq) nsVar.t).o();
                } catch (RemoteException e) {
                    a0_2.l("#007 Could not call remote method.", e);
                }
                return;
            default:
                return;
        }
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        switch (type) {
            case 0:
                ((CircularProgressIndicator) target).setVisibility(8);
                return;
            case 1:
                ((ns) target).h(loadAdError);
                return;
            default:
                ((xg0) target).d(xg0.c(loadAdError), (String) owner);
                return;
        }
    }

    @Override
    public final void onAdImpression() {
        switch (type) {
            case 1:
                ns nsVar = (ns) target;
                nsVar.getClass();
                com.bumptech.glide.e_2.h("#008 Must be called on the main UI thread.");
                com.google.ads.mediation.a_2 mapper = (com.google.ads.mediation.a_2) nsVar.u;
                // The impression is forwarded whenever ns.v is set. Otherwise a mapper must exist
                // and its m flag must be true, or the event is logged and dropped.
                if ((vl) nsVar.v == null) {
                    if (mapper == null) {
                        a0_2.l("#007 Could not call remote method.", null);
                        return;
                    }
                    if (!mapper.m) {
                        a0_2.e("Could not call onAdImpression since setOverrideImpressionRecording is not set to true");
                        return;
                    }
                }
                a0_2.e("Adapter called onAdImpression.");
                try {
                    ((eq) nsVar.t).q();
                } catch (RemoteException e) {
                    a0_2.l("#007 Could not call remote method.", e);
                }
                return;
            default:
                return;
        }
    }

    @Override
    public final void onAdLoaded() {
        switch (type) {
            case 0:
                ViewGroup.LayoutParams layoutParams = ((LinearLayout) ((Ref.ObjectRef) owner).element).getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.height = -2;
                }
                ((CircularProgressIndicator) target).setVisibility(8);
                return;
            default:
                return;
        }
    }

    @Override
    public final void onAdOpened() {
        switch (type) {
            case 1:
                ns nsVar = (ns) target;
                nsVar.getClass();
                com.bumptech.glide.e_2.h("#008 Must be called on the main UI thread.");
                a0_2.e("Adapter called onAdOpened.");
                try {
                    ((eq) nsVar.t).m();
                } catch (RemoteException e) {
                    a0_2.l("#007 Could not call remote method.", e);
                }
                return;
            default:
                return;
        }
    }

    @Override
    public final void onAdClicked() {
        switch (type) {
            case 1:
                ns nsVar = (ns) target;
                nsVar.getClass();
                com.bumptech.glide.e_2.h("#008 Must be called on the main UI thread.");
                com.google.ads.mediation.a_2 mapper = (com.google.ads.mediation.a_2) nsVar.u;
                // This is the same gate as in onAdImpression, but it checks the mapper's n flag
                // instead of m.
                if ((vl) nsVar.v == null) {
                    if (mapper == null) {
                        a0_2.l("#007 Could not call remote method.", null);
                        return;
                    }
                    if (!mapper.n) {
                        a0_2.e("Could not call onAdClicked since setOverrideClickHandling is not set to true");
                        return;
                    }
                }
                a0_2.e("Adapter called onAdClicked.");
                try {
                    ((eq) nsVar.t).r();
                } catch (RemoteException e) {
                    a0_2.l("#007 Could not call remote method.", e);
                }
                return;
            default:
                return;
        }
    }
}
