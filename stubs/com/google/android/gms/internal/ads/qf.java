// Stand-in for the Google Mobile Ads SDK's AppOpenAd, under the name every caller uses (qf):
// a(...) loads, b.t holds the full-screen content callback, b(activity) shows. Load and show as
// FullScreenAds does them (reported on the main looper; shown, then dismissed after SHOWN_MILLIS;
// an ad shows once).
package com.google.android.gms.internal.ads;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAds;
import com.google.android.gms.ads.FullScreenContentCallback;

public final class qf {
    public static final long SHOWN_MILLIS = FullScreenAds.SHOWN_MILLIS;

    /** Where the caller puts the ad's full-screen content callback (b.t). */
    public static final class CallbackSlot {
        public FullScreenContentCallback t;
    }

    public final CallbackSlot b = new CallbackSlot();
    public final String adUnitId;
    // The orientation the ad was requested for (1 portrait, 2 landscape).
    public final int orientation;
    private boolean shown;

    private qf(String adUnitId, int orientation) {
        this.adUnitId = adUnitId;
        this.orientation = orientation;
    }

    /** Loads an app-open ad. */
    public static void a(Context context, final String adUnitId, AdRequest adRequest, final int orientation, AdLoadCallback callback) {
        FullScreenAds.load(adUnitId, callback, () -> new qf(adUnitId, orientation));
    }

    /** Shows the ad over the activity. */
    public void b(Activity activity) {
        FullScreenAds.show(shown, () -> b.t, null);
        shown = true;
    }
}
