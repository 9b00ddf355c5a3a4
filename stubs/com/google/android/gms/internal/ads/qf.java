// Stand-in for the Google Mobile Ads SDK's AppOpenAd, under the name every caller uses (qf):
// a(...) loads (reported on the main looper), b.t holds the full-screen content callback,
// b(activity) shows. A shown ad reports shown at once and dismissed after it has been on screen
// for a moment (SHOWN_MILLIS, the user closing it). An ad shows once: a second show fails.
package com.google.android.gms.internal.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;

public final class qf {
    public static final long SHOWN_MILLIS = 1000;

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
    public static void a(Context context, final String adUnitId, AdRequest adRequest, final int orientation, final AdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                LoadAdError error = MobileAds.loadError(adUnitId);
                if (error != null) {
                    callback.onAdFailedToLoad(error);
                } else {
                    callback.onAdLoaded(new qf(adUnitId, orientation));
                }
            }
        });
    }

    /** Shows the ad over the activity. */
    public void b(Activity activity) {
        Handler handler = new Handler(Looper.getMainLooper());
        if (shown) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    FullScreenContentCallback callback = b.t;
                    if (callback != null) {
                        callback.onAdFailedToShowFullScreenContent(new AdError(1, "The ad has already been shown.", "com.google.android.gms.ads"));
                    }
                }
            });
            return;
        }
        shown = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                FullScreenContentCallback callback = b.t;
                if (callback != null) {
                    callback.onAdShowedFullScreenContent();
                }
            }
        });
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                FullScreenContentCallback callback = b.t;
                if (callback != null) {
                    callback.onAdDismissedFullScreenContent();
                }
            }
        }, SHOWN_MILLIS);
    }
}
