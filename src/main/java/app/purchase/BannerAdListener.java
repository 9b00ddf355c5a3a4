/*
 * Reacts to a strip banner's load outcome on the purchase screen. Kind 0 belongs to the bottom
 * banner and kind 1 to the top one, matching how AdBannerLayoutListener creates them. A failed top
 * banner is replaced in the same layout by a freshly created bottom AdView, whose own setup runs
 * on the next layout pass. A failed bottom banner only makes the screen refresh its ad visibility.
 */
package app.purchase;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

// 상단/하단 배너 광고 리스너
public final class BannerAdListener extends AdListener {
    public final LinearLayout layout;
    public final int kind;
    public final PurchaseScreen this$0;

    public BannerAdListener(int i, LinearLayout linearLayout, PurchaseScreen purchaseScreen) {
        this.kind = i;
        this.layout = linearLayout;
        this.this$0 = purchaseScreen;
    }

    @Override // b3.AdListener
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        int i = this.kind;
        PurchaseScreen purchaseScreen = this.this$0;
        switch (i) {
            case 0:
                purchaseScreen.updateAdVisibility();
                return;
            default:
                // 상단 배너 로드 실패 시 같은 자리에 두 번째 광고 단위로 교체
                AdView bannerAdView = purchaseScreen.bannerTop;
                LinearLayout linearLayout = this.layout;
                // Removing before adding keeps one banner in the layout. The new AdView goes into
                // bannerBottom so that AdBannerLayoutListener kind 1 configures it and loads it.
                linearLayout.removeView(bannerAdView);
                AdView adView = new AdView(purchaseScreen.getActivity());
                purchaseScreen.bannerBottom = adView;
                linearLayout.addView(adView);
                linearLayout.getViewTreeObserver().addOnGlobalLayoutListener(new AdBannerLayoutListener(1, linearLayout, purchaseScreen));
                return;
        }
    }

    @Override // b3.AdListener
    public final void onAdImpression() {
        int i = this.kind;
        PurchaseScreen purchaseScreen = this.this$0;
        View view = this.layout;
        switch (i) {
            case 0:
                // Both kinds do the same: the layout height becomes wrap content (-2) so it fits
                // the served ad, then visibility is refreshed.
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.height = -2;
                }
                purchaseScreen.updateAdVisibility();
                return;
            default:
                ViewGroup.LayoutParams layoutParams2 = view.getLayoutParams();
                if (layoutParams2 != null) {
                    layoutParams2.height = -2;
                }
                purchaseScreen.updateAdVisibility();
                return;
        }
    }
}
