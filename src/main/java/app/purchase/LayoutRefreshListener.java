package app.purchase;

import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Type 0 only refreshes ad visibility. Other types also rebuild the first banner after a failed
 * load.
 */
public final class LayoutRefreshListener extends b3.c_2 {
    public final int type;
    public final y6.k_2 container;
    public final PurchaseScreen owner;

    public LayoutRefreshListener(int i, PurchaseScreen purchaseScreen, y6.k_2 viewRef) {
        type = i;
        container = viewRef;
        owner = purchaseScreen;
    }

    @Override
    public final void b(b3.l_2 loadAdError) {
        PurchaseScreen purchaseScreen = owner;
        switch (type) {
            case 0:
                purchaseScreen.updateAdVisibility();
                return;
            default:
                // The placeholder is replaced by a new banner view kept on firstBannerContainer.
                // BannerLayoutListener then runs on the next global layout pass.
                y6.k_2 viewRef = container;
                ((LinearLayout) viewRef.t).removeView(purchaseScreen.firstBannerPlaceholder);
                b3.i_2 bannerView = purchaseScreen.firstBannerContainer = new b3.i_2(purchaseScreen.getContext());
                ((LinearLayout) viewRef.t).addView(bannerView);
                ((LinearLayout) viewRef.t).getViewTreeObserver().addOnGlobalLayoutListener(new BannerLayoutListener(1, purchaseScreen, viewRef));
                return;
        }
    }

    @Override
    public final void d() {
        PurchaseScreen purchaseScreen = owner;
        y6.k_2 viewRef = container;
        switch (type) {
            case 0:
                // Both branches are identical: wrap content (-2), then updateAdVisibility. Null
                // layout params skip only the resize.
                ViewGroup.LayoutParams layoutParams = ((LinearLayout) viewRef.t).getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.height = -2;
                }
                purchaseScreen.updateAdVisibility();
                return;
            default:
                ViewGroup.LayoutParams layoutParams2 = ((LinearLayout) viewRef.t).getLayoutParams();
                if (layoutParams2 != null) {
                    layoutParams2.height = -2;
                }
                purchaseScreen.updateAdVisibility();
                return;
        }
    }
}
