// Stand-in for the Google Mobile Ads SDK's AppOpenAd: load and show as FullScreenAds does them
// (reported on the main looper; shown, then dismissed after SHOWN_MILLIS; an ad shows once).
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAds;
import com.google.android.gms.ads.FullScreenContentCallback;

public final class AppOpenAd {
    public static final long SHOWN_MILLIS = FullScreenAds.SHOWN_MILLIS;

    public final String adUnitId;
    // The orientation the ad was requested for (1 portrait, 2 landscape).
    public final int orientation;
    private FullScreenContentCallback fullScreenContentCallback;
    private boolean shown;

    private AppOpenAd(String adUnitId, int orientation) {
        this.adUnitId = adUnitId;
        this.orientation = orientation;
    }

    /** Loads an app-open ad. */
    public static void load(Context context, final String adUnitId, AdRequest adRequest, final int orientation, AdLoadCallback callback) {
        FullScreenAds.load(adUnitId, callback, () -> new AppOpenAd(adUnitId, orientation));
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.fullScreenContentCallback = callback;
    }

    /** Shows the ad over the activity. */
    public void show(Activity activity) {
        FullScreenAds.show(shown, () -> fullScreenContentCallback, null);
        shown = true;
    }
}
