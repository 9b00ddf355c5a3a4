// Stand-in for the Google Mobile Ads SDK's full-screen ad plumbing, shared by the InterstitialAd,
// RewardedAd and AppOpenAd stand-ins: a load asks MobileAds' stand-in network and reports on
// the main looper; a show reports shown at once and dismissed after the ad has been on screen
// for a moment (SHOWN_MILLIS). An ad shows once: a second show fails.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Supplier;

public final class FullScreenAds {
    public static final long SHOWN_MILLIS = 1000;

    private FullScreenAds() {
    }

    public static void load(final String adUnitId, final AdLoadCallback callback, final Supplier<Object> ad) {
        new Handler(Looper.getMainLooper()).post(() -> {
            LoadAdError error = MobileAds.loadError(adUnitId);
            if (error != null) {
                callback.onAdFailedToLoad(error);
            } else {
                callback.onAdLoaded(ad.get());
            }
        });
    }

    /** Shows an ad whose content callback the supplier reads at each event; onScreen runs just before dismissal. */
    public static void show(boolean shownBefore, final Supplier<FullScreenContentCallback> callback, final Runnable onScreen) {
        Handler handler = new Handler(Looper.getMainLooper());
        if (shownBefore) {
            handler.post(() -> {
                if (callback.get() != null) {
                    callback.get().onAdFailedToShowFullScreenContent(new AdError(1, "The ad has already been shown.", "com.google.android.gms.ads"));
                }
            });
            return;
        }
        handler.post(() -> {
            if (callback.get() != null) {
                callback.get().onAdShowedFullScreenContent();
            }
        });
        // Dismissal comes on a fixed timer here; the real SDK reports it only when the user closes
        // the ad.
        handler.postDelayed(() -> {
            if (onScreen != null) {
                onScreen.run();
            }
            if (callback.get() != null) {
                callback.get().onAdDismissedFullScreenContent();
            }
        }, SHOWN_MILLIS);
    }
}
