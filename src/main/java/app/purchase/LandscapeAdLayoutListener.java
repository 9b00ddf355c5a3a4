/*
 * Starts a banner in the screen's landscape ad layout the first time that layout is laid out. Kind
 * 0 loads bannerPortrait with the bannerUnitID3 unit and uses isActive as its guard. Any other
 * kind loads bannerLandscape with secondUnitID3 and uses isPaused as its guard. Both take their
 * size from getBannerSize() at that moment. Each hands a LayoutRefreshListener of the opposite
 * kind the shared layout reference.
 */
package app.purchase;

import android.view.ViewTreeObserver;

import com.solnerix.driverlicense.R;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdRequestBuilder;
import com.google.android.gms.ads.AdView;
import y3.Checks;
import kotlin.jvm.internal.Ref;

// 가로 모드 배너 레이아웃 리스너
public final class LandscapeAdLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * A reference cell for the landscape layout. It is passed unchanged to LayoutRefreshListener,
     * which acts on whatever layout the cell holds when the ad event arrives.
     */
    public final Ref.ObjectRef adLayoutLandscape;
    /**
     * 0 selects the bannerPortrait path; any other value selects bannerLandscape.
     */
    public final int kind;
    public final PurchaseScreen this$0;

    public LandscapeAdLayoutListener(int i, PurchaseScreen purchaseScreen, Ref.ObjectRef viewRef) {
        this.kind = i;
        this.this$0 = purchaseScreen;
        this.adLayoutLandscape = viewRef;
    }

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public final void onGlobalLayout() {
        int i = this.kind;
        Ref.ObjectRef viewRef = this.adLayoutLandscape;
        PurchaseScreen purchaseScreen = this.this$0;
        switch (i) {
            case 0:
                Checks.checkNotNullParameter(purchaseScreen, "this$0");
                Checks.checkNotNullParameter(viewRef, "$adLayoutLandscape");
                // isActive and isPaused serve here only as once-only guards. Setting them first
                // makes later layout passes skip the load.
                if (!purchaseScreen.isActive) {
                    purchaseScreen.isActive = true;
                    AdView bannerAdView = purchaseScreen.bannerPortrait;
                    if (bannerAdView != null) {
                        // getBannerSize() is called inside the layout callback, after the layout
                        // has been measured, rather than when the listener is created.
                        bannerAdView.setAdSize(purchaseScreen.getBannerSize());
                    }
                    AdView bannerAdView2 = purchaseScreen.bannerPortrait;
                    if (bannerAdView2 != null) {
                        bannerAdView2.setAdUnitId(purchaseScreen.getActivity().getString(R.string.bannerUnitID3));
                    }
                    AdRequestBuilder requestBuilder = new AdRequestBuilder(13);
                    AdRequest adRequest = new AdRequest(requestBuilder);
                    AdView bannerAdView3 = purchaseScreen.bannerPortrait;
                    if (bannerAdView3 != null) {
                        // The kind 1 refresh listener pairs with the bannerPortrait path, and kind
                        // 0 with bannerLandscape.
                        bannerAdView3.setAdListener(new LayoutRefreshListener(1, purchaseScreen, viewRef));
                    }
                    AdView bannerAdView4 = purchaseScreen.bannerPortrait;
                    // If bannerPortrait is null nothing is loaded, yet isActive stays true, so
                    // this path will not retry on later passes.
                    if (bannerAdView4 != null) {
                        bannerAdView4.loadAd(adRequest);
                        return;
                    }
                    return;
                }
                return;
            default:
                Checks.checkNotNullParameter(purchaseScreen, "this$0");
                Checks.checkNotNullParameter(viewRef, "$adLayoutLandscape");
                if (!purchaseScreen.isPaused) {
                    purchaseScreen.isPaused = true;
                    AdView bannerAdView5 = purchaseScreen.bannerLandscape;
                    if (bannerAdView5 != null) {
                        bannerAdView5.setAdSize(purchaseScreen.getBannerSize());
                    }
                    AdView bannerAdView6 = purchaseScreen.bannerLandscape;
                    if (bannerAdView6 != null) {
                        bannerAdView6.setAdUnitId(purchaseScreen.getActivity().getString(R.string.secondUnitID3));
                    }
                    AdRequestBuilder requestBuilder2 = new AdRequestBuilder(13);
                    AdRequest adRequest2 = new AdRequest(requestBuilder2);
                    AdView bannerAdView7 = purchaseScreen.bannerLandscape;
                    if (bannerAdView7 != null) {
                        bannerAdView7.setAdListener(new LayoutRefreshListener(0, purchaseScreen, viewRef));
                    }
                    AdView bannerAdView8 = purchaseScreen.bannerLandscape;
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
