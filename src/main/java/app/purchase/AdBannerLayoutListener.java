/*
 * Sets up one of the screen's two strip banners and starts its load the first time the hosting
 * layout is laid out. Kind 0 drives bannerTop with the bannerUnitID1 unit and the isReady flag.
 * Any other kind drives bannerBottom with secondUnitID1 and the isVisible flag. Each path installs
 * a BannerAdListener of the opposite kind, and that is how a failed top banner hands over to the
 * bottom setup. All one-time state lives in the PurchaseScreen flags, so the AdView fields and
 * flags must belong to the same screen.
 */
package app.purchase;

import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.solnerix.driverlicense.R;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdRequestBuilder;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import y3.Checks;

// 상단/하단 배너 레이아웃 리스너
public final class AdBannerLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Selects the banner slot: 0 is the top banner, any other value the bottom one.
     */
    public final int kind;
    public final PurchaseScreen this$0;
    public final LinearLayout adLayout;

    public AdBannerLayoutListener(int i, LinearLayout linearLayout, PurchaseScreen purchaseScreen) {
        this.kind = i;
        this.this$0 = purchaseScreen;
        this.adLayout = linearLayout;
    }

    /**
     * The listener is never removed, so this runs on every global layout pass. The flag check
     * turns every call after the first into a no-op.
     */
    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public final void onGlobalLayout() {
        int i = this.kind;
        LinearLayout adLayout = this.adLayout;
        PurchaseScreen purchaseScreen = this.this$0;
        switch (i) {
            case 0:
                Checks.checkNotNullParameter(purchaseScreen, "this$0");
                Checks.checkNotNullParameter(adLayout, "$adLayout");
                // isReady is raised before any ad call, so later layout passes, including those
                // while this ad loads, return here instead of issuing a second request.
                if (!purchaseScreen.isReady) {
                    purchaseScreen.isReady = true;
                    AdView bannerAdView = purchaseScreen.bannerTop;
                    if (bannerAdView != null) {
                        // The order is size, then unit id, then listener, then load. Each step is
                        // skipped when bannerTop is null, and the flag stays set, so this path
                        // will not retry.
                        bannerAdView.setAdSize(AdSize.createAdSize(-1, 100));
                    }
                    AdView bannerAdView2 = purchaseScreen.bannerTop;
                    if (bannerAdView2 != null) {
                        bannerAdView2.setAdUnitId(purchaseScreen.getActivity().getString(R.string.bannerUnitID1));
                    }
                    AdRequestBuilder requestBuilder = new AdRequestBuilder(13);
                    AdRequest adRequest = new AdRequest(requestBuilder);
                    AdView bannerAdView3 = purchaseScreen.bannerTop;
                    if (bannerAdView3 != null) {
                        // The kind 1 listener swaps this top banner for a new bottom AdView on
                        // failure and registers this class again with kind 1.
                        bannerAdView3.setAdListener(new BannerAdListener(1, adLayout, purchaseScreen));
                    }
                    AdView bannerAdView4 = purchaseScreen.bannerTop;
                    if (bannerAdView4 != null) {
                        bannerAdView4.loadAd(adRequest);
                        return;
                    }
                    return;
                }
                return;
            default:
                Checks.checkNotNullParameter(purchaseScreen, "this$0");
                Checks.checkNotNullParameter(adLayout, "$adLayout");
                if (!purchaseScreen.isVisible) {
                    purchaseScreen.isVisible = true;
                    AdView bannerAdView5 = purchaseScreen.bannerBottom;
                    if (bannerAdView5 != null) {
                        bannerAdView5.setAdSize(AdSize.createAdSize(-1, 100));
                    }
                    AdView bannerAdView6 = purchaseScreen.bannerBottom;
                    if (bannerAdView6 != null) {
                        bannerAdView6.setAdUnitId(purchaseScreen.getActivity().getString(R.string.secondUnitID1));
                    }
                    AdRequestBuilder requestBuilder2 = new AdRequestBuilder(13);
                    AdRequest adRequest2 = new AdRequest(requestBuilder2);
                    AdView bannerAdView7 = purchaseScreen.bannerBottom;
                    if (bannerAdView7 != null) {
                        bannerAdView7.setAdListener(new BannerAdListener(0, adLayout, purchaseScreen));
                    }
                    AdView bannerAdView8 = purchaseScreen.bannerBottom;
                    if (bannerAdView8 != null) {
                        bannerAdView8.loadAd(adRequest2);
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
