/*
 * Reacts to banner load results for the purchase screen. Type 0 recomputes ad visibility on either
 * outcome, first sizing the container to wrap content on success. Other types, on failure, replace
 * bannerPortrait with a new AdView kept as bannerLandscape and hand further work to a
 * LandscapeAdLayoutListener on the next layout pass. On success they behave like type 0.
 */
package app.purchase;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import kotlin.jvm.internal.Ref;

public final class LayoutRefreshListener extends AdListener {
    public final int type;
    public final Ref.ObjectRef container;
    public final PurchaseScreen owner;

    public LayoutRefreshListener(int i, PurchaseScreen purchaseScreen, Ref.ObjectRef viewRef) {
        type = i;
        container = viewRef;
        owner = purchaseScreen;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        PurchaseScreen purchaseScreen = owner;
        switch (type) {
            case 0:
                purchaseScreen.updateAdVisibility();
                return;
            default:
                Ref.ObjectRef viewRef = container;
                ((LinearLayout) viewRef.element).removeView(purchaseScreen.bannerPortrait);
                AdView bannerView = purchaseScreen.bannerLandscape = new AdView(purchaseScreen.getActivity());
                ((LinearLayout) viewRef.element).addView(bannerView);
                ((LinearLayout) viewRef.element).getViewTreeObserver().addOnGlobalLayoutListener(new LandscapeAdLayoutListener(1, purchaseScreen, viewRef));
                return;
        }
    }

    @Override
    public final void onAdLoaded() {
        PurchaseScreen purchaseScreen = owner;
        Ref.ObjectRef viewRef = container;
        switch (type) {
            case 0:
                ViewGroup.LayoutParams layoutParams = ((LinearLayout) viewRef.element).getLayoutParams();
                if (layoutParams != null) {
                    // -2 is WRAP_CONTENT, so the container takes the banner's own height before
                    // visibility is updated.
                    layoutParams.height = -2;
                }
                purchaseScreen.updateAdVisibility();
                return;
            default:
                ViewGroup.LayoutParams layoutParams2 = ((LinearLayout) viewRef.element).getLayoutParams();
                if (layoutParams2 != null) {
                    layoutParams2.height = -2;
                }
                purchaseScreen.updateAdVisibility();
                return;
        }
    }
}
