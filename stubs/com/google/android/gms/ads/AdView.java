// Stand-in for the Google Mobile Ads SDK's AdView: a banner, a real View that layouts hold. loadAd
// asks the stand-in network (MobileAds.loadError) and reports on the main looper: onAdLoaded, then
// onAdImpression (the banner is on screen as soon as it is loaded), or onAdFailedToLoad.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        // Size and ad unit id are never checked here; the real AdView throws when either is unset.
        final String requestedUnit = adUnitId;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // A destroyed banner reports nothing more.
                if (destroyed) {
                    return;
                }
                LoadAdError error = MobileAds.loadError(requestedUnit);
                AdListener listener = adListener;
                if (listener == null) {
                    return;
                }
                if (error != null) {
                    listener.onAdFailedToLoad(error);
                } else {
                    listener.onAdLoaded();
                    listener.onAdImpression();
                }
            }
        });
    }

    // The stand-in has no refresh cycle, so there is nothing to pause or resume.
    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        destroyed = true;
    }
}
