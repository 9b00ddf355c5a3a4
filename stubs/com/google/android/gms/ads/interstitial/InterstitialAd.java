// Stand-in for the Google Mobile Ads SDK's InterstitialAd: load and show as FullScreenAds does
// them (reported on the main looper; shown, then dismissed after SHOWN_MILLIS; an ad shows once).
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAds;
import com.google.android.gms.ads.FullScreenContentCallback;

public final class InterstitialAd {
    public static final long SHOWN_MILLIS = FullScreenAds.SHOWN_MILLIS;

    private final String adUnitId;
    private FullScreenContentCallback fullScreenContentCallback;
    private boolean shown;

    private InterstitialAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void load(Context context, final String adUnitId, AdRequest adRequest, AdLoadCallback callback) {
        FullScreenAds.load(adUnitId, callback, () -> new InterstitialAd(adUnitId));
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.fullScreenContentCallback = callback;
    }

    public void show(Activity activity) {
        // Nothing is drawn over the activity; only the callbacks are replayed, unlike the real ad.
        FullScreenAds.show(shown, () -> fullScreenContentCallback, null);
        shown = true;
    }
}
