package app.purchase;

import android.view.ViewTreeObserver;

import com.solnerix.driverlicense.R;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import b3.AdRequest;
import b3.AdSize;
import f.AdRequestBuilder;
import y3.Checks;
import y6.ViewRef;

// 문제풀이 종료용 사각형 배너 리스너
public final class AdEndingBannerLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final ViewRef adEndingLayout;
    public final int kind;
    public final PurchaseScreen this$0;
    public final CircularProgressIndicator indicator;

    /**
     * kind 0 uses bannerPlaceholder with bannerUnitID2, and any other kind uses bannerContainer
     * with secondUnitID2.
     */
    public AdEndingBannerLayoutListener(PurchaseScreen purchaseScreen, ViewRef viewRef, CircularProgressIndicator circularProgressIndicator, int i) {
        this.kind = i;
        this.this$0 = purchaseScreen;
        this.adEndingLayout = viewRef;
        this.indicator = circularProgressIndicator;
    }

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public final void onGlobalLayout() {
        int i = this.kind;
        CircularProgressIndicator circularProgressIndicator = this.indicator;
        ViewRef viewRef = this.adEndingLayout;
        PurchaseScreen purchaseScreen = this.this$0;
        // hasBanner and hasLandscapeBanner make each ending banner request run once, even though
        // layout callbacks repeat.
        switch (i) {
            case 0:
                Checks.checkNotNullParameter(purchaseScreen, "this$0");
                Checks.checkNotNullParameter(viewRef, "$adEndingLayout");
                if (!purchaseScreen.hasBanner) {
                    purchaseScreen.hasBanner = true;
                    b3.BannerAdView bannerAdView = purchaseScreen.bannerPlaceholder;
                    if (bannerAdView != null) {
                        // Both ending banners use a fixed 300 by 250 size.
                        bannerAdView.setAdSize(AdSize.createAdSize(300, 250));
                    }
                    b3.BannerAdView bannerAdView2 = purchaseScreen.bannerPlaceholder;
                    if (bannerAdView2 != null) {
                        bannerAdView2.setAdUnitId(purchaseScreen.getActivity().getString(R.string.bannerUnitID2));
                    }
                    AdRequestBuilder requestBuilder = new AdRequestBuilder(13);
                    AdRequest adRequest = new AdRequest(requestBuilder);
                    b3.BannerAdView bannerAdView3 = purchaseScreen.bannerPlaceholder;
                    if (bannerAdView3 != null) {
                        // This listener also receives the screen so it can act after the load; the
                        // other branch gets only the view and the indicator.
                        bannerAdView3.setAdListener(new EndingBannerAdListener(purchaseScreen, circularProgressIndicator, viewRef));
                    }
                    b3.BannerAdView bannerAdView4 = purchaseScreen.bannerPlaceholder;
                    if (bannerAdView4 != null) {
                        bannerAdView4.loadAd(adRequest);
                        return;
                    }
                    return;
                }
                return;
            default:
                Checks.checkNotNullParameter(purchaseScreen, "this$0");
                Checks.checkNotNullParameter(viewRef, "$adEndingLayout");
                if (!purchaseScreen.hasLandscapeBanner) {
                    purchaseScreen.hasLandscapeBanner = true;
                    b3.BannerAdView bannerAdView5 = purchaseScreen.bannerContainer;
                    if (bannerAdView5 != null) {
                        bannerAdView5.setAdSize(AdSize.createAdSize(300, 250));
                    }
                    b3.BannerAdView bannerAdView6 = purchaseScreen.bannerContainer;
                    if (bannerAdView6 != null) {
                        bannerAdView6.setAdUnitId(purchaseScreen.getActivity().getString(R.string.secondUnitID2));
                    }
                    AdRequestBuilder requestBuilder2 = new AdRequestBuilder(13);
                    AdRequest adRequest2 = new AdRequest(requestBuilder2);
                    b3.BannerAdView bannerAdView7 = purchaseScreen.bannerContainer;
                    if (bannerAdView7 != null) {
                        // This listener gets only the layout and the progress indicator.
                        bannerAdView7.setAdListener(new EndingIndicatorAdListener(viewRef, circularProgressIndicator));
                    }
                    b3.BannerAdView bannerAdView8 = purchaseScreen.bannerContainer;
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
