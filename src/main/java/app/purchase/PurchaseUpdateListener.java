/*
 * Recomputes the static premium flag from a list of purchases and stores it. Both callbacks clear
 * PurchaseScreen.isPremium and pass each purchase to handlePurchase. They write the result to the
 * PremiumMain preferences as 1 or 0, but only when it differs from the value before the call. A
 * non-zero response code leaves both the flag and the stored value untouched.
 */
package app.purchase;

import android.content.SharedPreferences;

import com.android.billingclient.api.Purchase;

import java.util.Iterator;
import java.util.List;

import app.billing.BillingResult;
import y3.Checks;

// 구매 내역 조회/업데이트 수신자
public final class PurchaseUpdateListener {
    public final PurchaseScreen this$0;

    public PurchaseUpdateListener(PurchaseScreen purchaseScreen) {
        this.this$0 = purchaseScreen;
    }

    public final void onPurchasesUpdated(BillingResult billingResult, List list) {
        PurchaseScreen purchaseScreen = this.this$0;
        Checks.checkNotNullParameter(purchaseScreen, "this$0");
        Checks.checkNotNullParameter(billingResult, "billingResult");
        Checks.checkNotNullParameter(list, "purchases");
        if (billingResult.responseCode == 0) {
            // z keeps the old value so the write below happens only on a change. For example, true
            // before and still true after writes nothing.
            boolean z = PurchaseScreen.isPremium;
            // Clearing first means the flag ends true only if handlePurchase sets it for some
            // purchase in this list; an empty list ends false.
            PurchaseScreen.isPremium = false;
            Iterator it = list.iterator();
            while (it.hasNext()) {
                Purchase purchase = (Purchase) it.next();
                Checks.checkNotNullExpressionValue(purchase, "purchase");
                purchaseScreen.handlePurchase(purchase);
            }
            boolean z2 = z != PurchaseScreen.isPremium;
            if (z2) {
                SharedPreferences.Editor edit = purchaseScreen.getActivity().getSharedPreferences("PremiumMain", 0).edit();
                edit.putInt("isPremium", PurchaseScreen.isPremium ? 1 : 0);
                edit.apply();
            }
        }
    }

    public final void onQueryPurchasesResponse(BillingResult billingResult, List list) {
        PurchaseScreen purchaseScreen = this.this$0;
        Checks.checkNotNullParameter(purchaseScreen, "this$0");
        Checks.checkNotNullParameter(billingResult, "billingResult");
        if (billingResult.responseCode == 0) {
            boolean z = PurchaseScreen.isPremium;
            PurchaseScreen.isPremium = false;
            // Unlike onPurchasesUpdated, this callback accepts a null list and treats it like an
            // empty one, leaving isPremium false.
            if (list != null) {
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    Purchase purchase = (Purchase) it.next();
                    Checks.checkNotNullExpressionValue(purchase, "purchase");
                    purchaseScreen.handlePurchase(purchase);
                }
            }
            boolean z2 = z != PurchaseScreen.isPremium;
            if (z2) {
                SharedPreferences.Editor edit = purchaseScreen.getActivity().getSharedPreferences("PremiumMain", 0).edit();
                edit.putInt("isPremium", PurchaseScreen.isPremium ? 1 : 0);
                edit.apply();
            }
        }
    }
}
