// Stand-in for the Google Mobile Ads SDK's AdLoadCallback, the load callback of the full-screen
// ads (interstitial, rewarded, app open). The app's callbacks take the loaded ad as an Object and
// cast it, so the stand-in hands it on as one.
package com.google.android.gms.ads;

public abstract class AdLoadCallback {
    public void onAdLoaded(Object ad) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
