/*
 * Starts the purchase for the product at a fixed index. For kind 0, when that index is a reward
 * product, it toggles the reward ad instead.
 */
package app.purchase;

import android.view.View;

import y3.Checks;

// 상품 항목 클릭 리스너
public final class OptionClickListener implements View.OnClickListener {
    public final int kind;
    public final PurchaseScreen this$0;
    public final int index;

    /**
     * The arguments are screen, index, kind, while MainClickListener takes screen then kind.
     * Swapping the two ints would act on the wrong product or take the wrong path.
     */
    public OptionClickListener(PurchaseScreen purchaseScreen, int i, int i2) {
        this.kind = i2;
        this.this$0 = purchaseScreen;
        this.index = i;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        PurchaseScreen this$0 = this.this$0;
        int i2 = this.index;
        switch (i) {
            case 0:
                Checks.checkNotNullParameter(this$0, "this$0");
                // Only kind 0 checks for a reward product. Every other kind passes the index
                // straight to launchPurchaseFlow.
                if (this$0.isRewardProduct(i2)) {
                    this$0.toggleRewardAd();
                    return;
                } else {
                    this$0.launchPurchaseFlow(i2);
                    return;
                }
            case 1:
                Checks.checkNotNullParameter(this$0, "this$0");
                this$0.launchPurchaseFlow(i2);
                return;
            case 2:
                Checks.checkNotNullParameter(this$0, "this$0");
                this$0.launchPurchaseFlow(i2);
                return;
            case 3:
                Checks.checkNotNullParameter(this$0, "this$0");
                this$0.launchPurchaseFlow(i2);
                return;
            default:
                Checks.checkNotNullParameter(this$0, "this$0");
                this$0.launchPurchaseFlow(i2);
                return;
        }
    }
}
