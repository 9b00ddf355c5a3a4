// Stand-in for the Google Mobile Ads SDK's RewardedAd, under the name every caller uses (iu):
// a(...) loads, b(activity, listener) shows, c.t holds the full-screen content callback. Load and
// show as FullScreenAds does them; after the ad has been on screen for a moment (the user
// watching it) it hands its reward to the listener, then reports dismissed.
package com.google.android.gms.internal.ads;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAds;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

public final class iu {
    public static final long SHOWN_MILLIS = FullScreenAds.SHOWN_MILLIS;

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
    public static void a(Context context, final String adUnitId, AdRequest adRequest, AdLoadCallback callback) {
        FullScreenAds.load(adUnitId, callback, () -> new iu(adUnitId));
    }

    /** Shows the ad over the activity; the listener gets the reward. */
    public void b(Activity activity, final OnUserEarnedRewardListener listener) {
        FullScreenAds.show(shown, () -> c.t, () -> {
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
        });
        shown = true;
    }
}
