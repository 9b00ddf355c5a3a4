/*
 * Forwards a click on the bound view to the screen's onActionClicked(). The kind chosen at
 * construction is stored, but every kind, including 0, ends in that same call.
 */
package app.purchase;

import android.view.View;

import y3.Checks;

// 클릭 시 onActionClicked()를 호출하는 리스너
public final class ActionClickListener implements View.OnClickListener {
    public final int kind;
    public final BaseWebActivity this$0;

    /**
     * A PurchaseScreen is accepted but kept as its BaseWebActivity base type, so onClick can reach
     * only base-class members.
     */
    public ActionClickListener(PurchaseScreen purchaseScreen, int i) {
        this.kind = i;
        this.this$0 = purchaseScreen;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.kind;
        BaseWebActivity this$0 = this.this$0;
        switch (i) {
            case 0:
                Checks.checkNotNullParameter(this$0, "this$0");
                this$0.onActionClicked();
                return;
            default:
                Checks.checkNotNullParameter(this$0, "this$0");
                this$0.onActionClicked();
                return;
        }
    }
}
