package app.purchase;

import com.google.android.gms.internal.ads.iu;
import com.google.android.material.button.MaterialButton;

/**
 * Type 0 fills rewardAd and any other value fills rewardAdFallback.
 */
public final class RewardCallback extends d3.a_2 {
    public final int type;
    public final PurchaseScreen owner;
    public final y6.k_2 view;

    public RewardCallback(int i, PurchaseScreen purchaseScreen, y6.k_2 viewRef) {
        type = i;
        owner = purchaseScreen;
        view = viewRef;
    }

    public final void storeRewardedAd(iu rewardedAd) {
        y6.k_2 viewRef = this.view;
        PurchaseScreen purchaseScreen = this.owner;
        switch (type) {
            case 0:
                y3.c_2.f(rewardedAd, "rewardedAd");
                // The button is enabled only once an ad is stored. A failed load clears the slot
                // but leaves the button's enabled state unchanged.
                purchaseScreen.rewardAd = rewardedAd;
                ((MaterialButton) viewRef.t).setEnabled(true);
                return;
            default:
                y3.c_2.f(rewardedAd, "rewardedAd");
                purchaseScreen.rewardAdFallback = rewardedAd;
                ((MaterialButton) viewRef.t).setEnabled(true);
                return;
        }
    }

    @Override
    public final void f(b3.l_2 loadAdError) {
        PurchaseScreen purchaseScreen = owner;
        switch (type) {
            case 0:
                purchaseScreen.rewardAd = null;
                return;
            default:
                purchaseScreen.rewardAdFallback = null;
                return;
        }
    }

    @Override
    public final void g(Object rewardedAd) {
        switch (type) {
            case 0:
                storeRewardedAd((iu) rewardedAd);
                return;
            default:
                storeRewardedAd((iu) rewardedAd);
                return;
        }
    }
}
