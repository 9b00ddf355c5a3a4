/*
 * Receives interstitial load results and stores the ad in one of two PurchaseScreen slots: type 0
 * uses interstitialAd, and any other type uses interstitialAdFallback. Each stored ad gets a
 * RewardDismissCallback of the matching type, which clears the same slot once the ad is shown.
 */
package app.purchase;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;

public final class AdLoadCallback extends com.google.android.gms.ads.AdLoadCallback {
    public final int type;
    public final PurchaseScreen owner;

    public AdLoadCallback(PurchaseScreen purchaseScreen, int i) {
        type = i;
        owner = purchaseScreen;
    }

    public final void storeInterstitialAd(InterstitialAd interstitialAd) {
        PurchaseScreen purchaseScreen = owner;
        switch (type) {
            case 0:
                purchaseScreen.interstitialAd = interstitialAd;
                interstitialAd.setFullScreenContentCallback(new RewardDismissCallback(purchaseScreen, 0));
                return;
            default:
                purchaseScreen.interstitialAdFallback = interstitialAd;
                interstitialAd.setFullScreenContentCallback(new RewardDismissCallback(purchaseScreen, 1));
                return;
        }
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        PurchaseScreen purchaseScreen = owner;
        switch (type) {
            case 0:
                // A failed load leaves this slot null and discards any ad stored there earlier.
                purchaseScreen.interstitialAd = null;
                return;
            default:
                purchaseScreen.interstitialAdFallback = null;
                return;
        }
    }

    @Override
    public final void onAdLoaded(Object interstitialAd) {
        switch (type) {
            case 0:
                // Both branches are identical because storeInterstitialAd does the type split. The
                // cast assumes the SDK delivers an InterstitialAd.
                storeInterstitialAd((InterstitialAd) interstitialAd);
                return;
            default:
                storeInterstitialAd((InterstitialAd) interstitialAd);
                return;
        }
    }
}
