/*
 * Receives the outcome of each app-open ad load and writes it back onto the shared
 * CrispyAppManager. The mode chooses the slot: modes 0 and 1 fill firstAd and modes 2 and 3 fill
 * secondAd. Modes 1 and 3 are the first tries that the manager starts. On failure they issue one
 * more load with a fresh callback of mode 0 or 2, whose own failure only clears the slot's loading
 * flag. The loading flag therefore stays set until a load succeeds or the retry fails.
 */
package app.ads;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdRequestBuilder;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

import util.Checks;

public final class AdLoadCallback extends com.google.android.gms.ads.AdLoadCallback {
    public final CrispyAppManager manager;
    public final int mode;

    public AdLoadCallback(CrispyAppManager manager, int mode) {
        this.manager = manager;
        this.mode = mode;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError adError) {
        switch (mode) {
            case 0:
                manager.firstLoading = false;
                break;
            case 1:
                // The retry callback is stored on the manager before AppOpenAd.load is called, so
                // the manager holds it for as long as the request runs. firstLoading is left true
                // so that loadAds starts no rival request meanwhile.
                manager.firstReloadCallback = new AdLoadCallback(manager, 0);
                Context application = manager.application;
                if (application != null) application = application.getApplicationContext();
                Checks.notNull(application);
                AppOpenAd.load(application, manager.secondAdUnitId, new AdRequest(new AdRequestBuilder(13)), 1, manager.firstReloadCallback);
                break;
            case 2:
                manager.secondLoading = false;
                break;
            default:
                // This is the same one-time retry for modes 3 and up, handing over to a mode 2
                // callback whose failure ends the chain.
                manager.secondReloadCallback = new AdLoadCallback(manager, 2);
                application = manager.application;
                if (application != null) application = application.getApplicationContext();
                Checks.notNull(application);
                AppOpenAd.load(application, manager.secondAdUnitId, new AdRequest(new AdRequestBuilder(13)), 2, manager.secondReloadCallback);
                break;
        }
    }

    @Override
    public final void onAdLoaded(Object ad) {
        // The cast throws ClassCastException if the SDK ever delivers anything other than an
        // AppOpenAd.
        handleAd((AppOpenAd) ad);
    }

    public final void handleAd(AppOpenAd ad) {
        // loadTimeMillis is one timestamp shared by both slots. A load in either slot restarts the
        // four-hour freshness window that loadAds and showAppOpenAd apply to both ads.
        manager.loadTimeMillis = new Date().getTime();
        if (mode == 0 || mode == 1) manager.firstLoading = false;
        else manager.secondLoading = false;
        switch (mode) {
            case 0: manager.firstAd = ad; break;
            case 1: manager.firstAd = ad; break;
            case 2: manager.secondAd = ad; break;
            default: manager.secondAd = ad; break;
        }
    }
}
