/*
 * Clears a PurchaseScreen ad slot once its full-screen ad has been used, so a shown ad is not kept
 * in its slot. Types 0 and 1 clear the primary and fallback interstitial when the ad is shown.
 * Type 2 clears rewardAd on dismissal, and any other type clears rewardAdFallback when the ad is
 * shown.
 */
package app.purchase;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public final class RewardDismissCallback extends FullScreenContentCallback {
    public final int type;
    public final PurchaseScreen owner;

    public RewardDismissCallback(PurchaseScreen purchaseScreen, int i) {
        type = i;
        owner = purchaseScreen;
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        PurchaseScreen purchaseScreen = owner;
        switch (type) {
            case 0:
                // Each branch calls getClass() on adEventListener, which throws only if that
                // listener is null. Nothing else is done with it.
                purchaseScreen.adEventListener.getClass();
                return;
            case 1:
                purchaseScreen.adEventListener.getClass();
                return;
            case 2:
                // Unlike the other types, the primary rewarded slot is cleared on dismissal rather
                // than when the ad is shown.
                purchaseScreen.rewardAd = null;
                purchaseScreen.adEventListener.getClass();
                return;
            default:
                purchaseScreen.adEventListener.getClass();
                return;
        }
    }

    @Override
    public final void onAdShowedFullScreenContent() {
        PurchaseScreen purchaseScreen = owner;
        switch (type) {
            case 0:
                purchaseScreen.interstitialAd = null;
                purchaseScreen.adEventListener.getClass();
                return;
            case 1:
                purchaseScreen.interstitialAdFallback = null;
                purchaseScreen.adEventListener.getClass();
                return;
            case 2:
                purchaseScreen.adEventListener.getClass();
                return;
            default:
                purchaseScreen.rewardAdFallback = null;
                purchaseScreen.adEventListener.getClass();
                return;
        }
    }

    /**
     * A failure to show leaves every slot as it was.
     */
    @Override
    public final void onAdFailedToShowFullScreenContent(AdError adError) {
    }
}
