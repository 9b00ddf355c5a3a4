/*
 * Reacts to an app-open ad's full-screen events for the slot chosen by mode: 0 means firstAd, and
 * any other value means secondAd. After a dismissal or a failed show it drops that ad and clears
 * both display flags. It then calls loadAds, so the used slot begins loading again and the next
 * onStart can show a new ad.
 */
package app.ads;

import com.google.android.gms.ads.AdError;

import com.google.android.gms.ads.FullScreenContentCallback;

public final class FullScreenCallback extends FullScreenContentCallback {
    public final CrispyAppManager manager;
    public final int mode;

    public FullScreenCallback(CrispyAppManager manager, int mode) {
        this.manager = manager;
        this.mode = mode;
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        switch (mode) {
            case 0: manager.firstAd = null; break;
            default: manager.secondAd = null; break;
        }
        manager.adShowing = false;
        manager.showAttempted = false;
        manager.loadAds();
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(AdError adError) {
        switch (mode) {
            case 0: manager.firstAd = null; break;
            default: manager.secondAd = null; break;
        }
        manager.adShowing = false;
        manager.showAttempted = false;
        // The slot is nulled before loadAds, so its validity check fails and a new request starts
        // unless one is already loading.
        manager.loadAds();
    }

    @Override
    public final void onAdShowedFullScreenContent() {
        switch (mode) {
            // Both branches set adShowing, so the mode has no effect here.
            case 0: manager.adShowing = true; break;
            default: manager.adShowing = true; break;
        }
    }
}
