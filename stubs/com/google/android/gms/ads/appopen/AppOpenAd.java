// Stand-in for the Google Mobile Ads SDK's AppOpenAd: load and show as FullScreenAds does them
// (reported on the main looper; shown, then dismissed after FullScreenAds.SHOWN_MILLIS; an ad
// shows once).
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAds;
import com.google.android.gms.ads.FullScreenContentCallback;

public final class AppOpenAd {
    private FullScreenContentCallback fullScreenContentCallback;
    private boolean shown;

    private AppOpenAd() {
    }

    /** Loads an app-open ad; the orientation (1 portrait, 2 landscape) changes nothing here. */
    public static void load(Context context, String adUnitId, AdRequest adRequest, int orientation, AdLoadCallback callback) {
        FullScreenAds.load(adUnitId, callback, AppOpenAd::new);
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
