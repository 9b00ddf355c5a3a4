/*
 * Receives rewarded ad load results and keeps the ad in one of two PurchaseScreen slots: type 0
 * fills rewardAd, and any other type fills rewardAdFallback. A successful load also enables the
 * button held in the shared Ref. A failure clears only the slot.
 */
package app.purchase;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.material.button.MaterialButton;

import kotlin.jvm.internal.Ref;

public final class RewardCallback extends AdLoadCallback {
    public final int type;
    public final PurchaseScreen owner;
    /**
     * Its element must be a MaterialButton when a load succeeds.
     */
    public final Ref.ObjectRef view;

    public RewardCallback(int i, PurchaseScreen purchaseScreen, Ref.ObjectRef viewRef) {
        type = i;
        owner = purchaseScreen;
        view = viewRef;
    }

    public final void storeRewardedAd(RewardedAd rewardedAd) {
        Ref.ObjectRef viewRef = this.view;
        PurchaseScreen purchaseScreen = this.owner;
        switch (type) {
            case 0:
                y3.Checks.checkNotNullParameter(rewardedAd, "rewardedAd");
                purchaseScreen.rewardAd = rewardedAd;
                ((MaterialButton) viewRef.element).setEnabled(true);
                return;
            default:
                y3.Checks.checkNotNullParameter(rewardedAd, "rewardedAd");
                purchaseScreen.rewardAdFallback = rewardedAd;
                ((MaterialButton) viewRef.element).setEnabled(true);
                return;
        }
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        PurchaseScreen purchaseScreen = owner;
        switch (type) {
            case 0:
                purchaseScreen.rewardAd = null;
                return;
            default:
                // A failure leaves the button's enabled state unchanged, so it may stay enabled
                // from an earlier successful load of either slot.
                purchaseScreen.rewardAdFallback = null;
                return;
        }
    }

    @Override
    public final void onAdLoaded(Object rewardedAd) {
        switch (type) {
            case 0:
                storeRewardedAd((RewardedAd) rewardedAd);
                return;
            default:
                storeRewardedAd((RewardedAd) rewardedAd);
                return;
        }
    }
}
