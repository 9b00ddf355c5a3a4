/*
 * Routes clicks on the screen's buttons to PurchaseScreen actions chosen by a kind fixed at
 * construction. Kinds 0 and 3 run the back-press callback. Kind 1 calls showInterstitialIfDue and
 * then randomizeLottoNumbers. Kinds 2 and 5 open pages externally, 4 toggles the reward ad, and 6
 * calls onActionClicked. Any other kind finishes the Activity.
 */
package app.purchase;

import android.view.View;

import androidx.activity.OnBackPressedCallback;
import y3.Checks;

// 화면 버튼 클릭 리스너
public final class MainClickListener implements View.OnClickListener {
    public final int kind;
    public final PurchaseScreen this$0;

    public MainClickListener(PurchaseScreen purchaseScreen, int i) {
        this.this$0 = purchaseScreen;
        this.kind = i;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.kind;
        OnBackPressedCallback onBackPressedCallback = null;
        PurchaseScreen this$0 = this.this$0;
        switch (i) {
            case 0:
                Checks.checkNotNullParameter(this$0, "this$0");
                // backPressedCallback must be assigned before this click; otherwise the click
                // throws instead of navigating back.
                OnBackPressedCallback onBackPressedCallback2 = this$0.backPressedCallback;
                if (onBackPressedCallback2 != null) {
                    onBackPressedCallback = onBackPressedCallback2;
                } else {
                    Checks.throwUninitializedPropertyAccessException("backPressedCallback");
                }
                onBackPressedCallback.handleOnBackPressed();
                return;
            case 1:
                Checks.checkNotNullParameter(this$0, "this$0");
                // The interstitial check runs before the numbers change.
                this$0.showInterstitialIfDue();
                this$0.randomizeLottoNumbers();
                return;
            case 2:
                Checks.checkNotNullParameter(this$0, "this$0");
                this$0.openExternally("https://dhlottery.co.kr/gameResult.do?method=byWin");
                return;
            case 3:
                Checks.checkNotNullParameter(this$0, "this$0");
                OnBackPressedCallback onBackPressedCallback3 = this$0.backPressedCallback;
                if (onBackPressedCallback3 != null) {
                    onBackPressedCallback = onBackPressedCallback3;
                } else {
                    Checks.throwUninitializedPropertyAccessException("backPressedCallback");
                }
                onBackPressedCallback.handleOnBackPressed();
                return;
            case 4:
                Checks.checkNotNullParameter(this$0, "this$0");
                this$0.toggleRewardAd();
                return;
            case 5:
                Checks.checkNotNullParameter(this$0, "this$0");
                // The URL is built at click time from the screen's lastProductId and
                // lastPackageName, so later changes to those fields are picked up.
                this$0.openExternally("https://play.google.com/store/account/subscriptions?sku=" + this$0.lastProductId + "&package=" + this$0.lastPackageName);
                return;
            case 6:
                Checks.checkNotNullParameter(this$0, "this$0");
                this$0.onActionClicked();
                return;
            default:
                Checks.checkNotNullParameter(this$0, "this$0");
                // Any kind above 6, or a negative kind, closes the hosting Activity.
                this$0.getActivity().finish();
                return;
        }
    }
}
