/*
 * Configures a fixed 300 by 250 banner for the ending layout and loads it once that layout has
 * been laid out. Kind 0 uses bannerPlaceholder, the hasBanner flag, the bannerUnitID2 unit and a
 * DelegatingAdListener. Any other kind uses bannerContainer, hasLandscapeBanner, secondUnitID2 and
 * an AdEventForwarder. The progress indicator and the layout reference are not touched here. They
 * are handed on to those listeners, which react to the load outcome.
 */
package app.purchase;

import android.view.ViewTreeObserver;

import com.solnerix.driverlicense.R;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdRequestBuilder;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import y3.Checks;
import kotlin.jvm.internal.Ref;

// 문제풀이 종료용 사각형 배너 리스너
public final class AdEndingBannerLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * The ending layout is held through a shared reference cell, so listeners see whatever view
     * the screen puts in the cell.
     */
    public final Ref.ObjectRef adEndingLayout;
    /**
     * 0 selects the bannerPlaceholder path; any other value selects the bannerContainer path.
     */
    public final int kind;
    public final PurchaseScreen this$0;
    public final CircularProgressIndicator indicator;

    public AdEndingBannerLayoutListener(PurchaseScreen purchaseScreen, Ref.ObjectRef viewRef, CircularProgressIndicator circularProgressIndicator, int i) {
        this.kind = i;
        this.this$0 = purchaseScreen;
        this.adEndingLayout = viewRef;
        this.indicator = circularProgressIndicator;
    }

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public final void onGlobalLayout() {
        int i = this.kind;
        CircularProgressIndicator circularProgressIndicator = this.indicator;
        Ref.ObjectRef viewRef = this.adEndingLayout;
        PurchaseScreen purchaseScreen = this.this$0;
        switch (i) {
            case 0:
                Checks.checkNotNullParameter(purchaseScreen, "this$0");
                Checks.checkNotNullParameter(viewRef, "$adEndingLayout");
                // The flag is raised before loading. Layout passes keep arriving because the
                // listener stays registered, and raising the flag first makes them skip the whole
                // setup.
                if (!purchaseScreen.hasBanner) {
                    purchaseScreen.hasBanner = true;
                    AdView bannerAdView = purchaseScreen.bannerPlaceholder;
                    if (bannerAdView != null) {
                        bannerAdView.setAdSize(AdSize.createAdSize(300, 250));
                    }
                    AdView bannerAdView2 = purchaseScreen.bannerPlaceholder;
                    if (bannerAdView2 != null) {
                        bannerAdView2.setAdUnitId(purchaseScreen.getActivity().getString(R.string.bannerUnitID2));
                    }
                    // Each path builds its own request. The two paths share nothing but the
                    // PurchaseScreen.
                    AdRequestBuilder requestBuilder = new AdRequestBuilder(13);
                    AdRequest adRequest = new AdRequest(requestBuilder);
                    AdView bannerAdView3 = purchaseScreen.bannerPlaceholder;
                    if (bannerAdView3 != null) {
                        // The kind 0 listener also receives the screen, while the other path's
                        // AdEventForwarder gets only the layout reference and the indicator.
                        bannerAdView3.setAdListener(new DelegatingAdListener(purchaseScreen, circularProgressIndicator, viewRef));
                    }
                    AdView bannerAdView4 = purchaseScreen.bannerPlaceholder;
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
                // hasLandscapeBanner is separate from hasBanner, so each of the two paths can load
                // once on the same screen.
                if (!purchaseScreen.hasLandscapeBanner) {
                    purchaseScreen.hasLandscapeBanner = true;
                    AdView bannerAdView5 = purchaseScreen.bannerContainer;
                    if (bannerAdView5 != null) {
                        bannerAdView5.setAdSize(AdSize.createAdSize(300, 250));
                    }
                    AdView bannerAdView6 = purchaseScreen.bannerContainer;
                    if (bannerAdView6 != null) {
                        bannerAdView6.setAdUnitId(purchaseScreen.getActivity().getString(R.string.secondUnitID2));
                    }
                    AdRequestBuilder requestBuilder2 = new AdRequestBuilder(13);
                    AdRequest adRequest2 = new AdRequest(requestBuilder2);
                    AdView bannerAdView7 = purchaseScreen.bannerContainer;
                    if (bannerAdView7 != null) {
                        bannerAdView7.setAdListener(new AdEventForwarder(viewRef, circularProgressIndicator));
                    }
                    AdView bannerAdView8 = purchaseScreen.bannerContainer;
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
