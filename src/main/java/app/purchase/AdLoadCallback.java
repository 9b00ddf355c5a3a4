package app.purchase;

/**
 * Type 0 fills interstitialAd and any other value fills interstitialAdFallback. The callback
 * attached to the ad gets the same index, so it clears the same slot.
 */
public final class AdLoadCallback extends d3.a_2 {
    public final int type;
    public final PurchaseScreen owner;

    public AdLoadCallback(PurchaseScreen purchaseScreen, int i) {
        type = i;
        owner = purchaseScreen;
    }

    public final void storeInterstitialAd(l3.a_2 interstitialAd) {
        PurchaseScreen purchaseScreen = owner;
        switch (type) {
            case 0:
                purchaseScreen.interstitialAd = interstitialAd;
                interstitialAd.b(new RewardDismissCallback(purchaseScreen, 0));
                return;
            default:
                purchaseScreen.interstitialAdFallback = interstitialAd;
                interstitialAd.b(new RewardDismissCallback(purchaseScreen, 1));
                return;
        }
    }

    @Override
    public final void f(b3.l_2 loadAdError) {
        PurchaseScreen purchaseScreen = owner;
        switch (type) {
            case 0:
                // A failed load leaves the slot null.
                purchaseScreen.interstitialAd = null;
                return;
            default:
                purchaseScreen.interstitialAdFallback = null;
                return;
        }
    }

    @Override
    public final void g(Object interstitialAd) {
        // Both branches are identical; storeInterstitialAd splits by type.
        switch (type) {
            case 0:
                storeInterstitialAd((l3.a_2) interstitialAd);
                return;
            default:
                storeInterstitialAd((l3.a_2) interstitialAd);
                return;
        }
    }
}
