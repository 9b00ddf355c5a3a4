// Stand-in for the Google Mobile Ads SDK's RewardedAd, under the name every caller uses (iu):
// a(...) loads (reported on the main looper), b(activity, listener) shows, c.t holds the
// full-screen content callback. A shown ad reports shown at once; after it has been on screen for
// a moment (SHOWN_MILLIS, the user watching it) it hands its reward to the listener and reports
// dismissed. An ad shows once: a second show fails.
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
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

public final class iu {
    public static final long SHOWN_MILLIS = 1000;

    /** Where the caller puts the ad's full-screen content callback (c.t). */
    public static final class CallbackSlot {
        public FullScreenContentCallback t;
    }

    public final CallbackSlot c = new CallbackSlot();
    public final String adUnitId;
    private boolean shown;

    private iu(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Loads a rewarded ad. */
    public static void a(Context context, final String adUnitId, AdRequest adRequest, final AdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                LoadAdError error = MobileAds.loadError(adUnitId);
                if (error != null) {
                    callback.onAdFailedToLoad(error);
                } else {
                    callback.onAdLoaded(new iu(adUnitId));
                }
            }
        });
    }

    /** Shows the ad over the activity; the listener gets the reward. */
    public void b(Activity activity, final OnUserEarnedRewardListener listener) {
        Handler handler = new Handler(Looper.getMainLooper());
        if (shown) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    FullScreenContentCallback callback = c.t;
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
                FullScreenContentCallback callback = c.t;
                if (callback != null) {
                    callback.onAdShowedFullScreenContent();
                }
            }
        });
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onUserEarnedReward(new RewardItem() {
                        @Override
                        public int getAmount() {
                            return 1;
                        }

                        @Override
                        public String getType() {
                            return "reward";
                        }
                    });
                }
                FullScreenContentCallback callback = c.t;
                if (callback != null) {
                    callback.onAdDismissedFullScreenContent();
                }
            }
        }, SHOWN_MILLIS);
    }
}
