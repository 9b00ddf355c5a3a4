// Stand-in for the Google Mobile Ads SDK's RewardedAd: load and show as FullScreenAds does them;
// after the ad has been on screen for a moment (the user watching it) it hands its reward to the
// listener, then reports dismissed.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAds;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public final class RewardedAd {
    private FullScreenContentCallback fullScreenContentCallback;
    private boolean shown;

    private RewardedAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest, AdLoadCallback callback) {
        FullScreenAds.load(adUnitId, callback, RewardedAd::new);
    }

    public FullScreenContentCallback getFullScreenContentCallback() {
        return fullScreenContentCallback;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.fullScreenContentCallback = callback;
    }

    /** Shows the ad over the activity; the listener gets the reward. */
    public void show(Activity activity, final OnUserEarnedRewardListener listener) {
        FullScreenAds.show(shown, () -> fullScreenContentCallback, () -> {
            if (listener != null) {
                // Always amount 1 and type "reward"; the real SDK takes the reward from the ad
                // unit's settings.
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
