package app.util;

import app.purchase.PurchaseScreen;

// 프리미엄(구독) 여부 조회
public final class PremiumStatus {
    private PremiumStatus() {
    }

    /**
     * The screen's premium flag: read from "PremiumMain" when the activity is created, set by
     * handlePurchase and stored by PurchaseUpdateListener.
     */
    public static boolean isPremium() {
        // A static field: the value is process-wide.
        return PurchaseScreen.isPremium;
    }
}
