// Stand-in for the Google Mobile Ads SDK's FullScreenContentCallback: what a full-screen ad reports
// while it is shown (shown, then dismissed; or failed to show).
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
