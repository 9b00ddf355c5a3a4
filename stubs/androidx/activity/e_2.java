// Stand-in for the Play Billing Library's cast of a SkuDetails entry in launchBillingFlow. SkuDetails
// are the library's older product type; this app never passes any, so t only ever sees null.
package androidx.activity;

public final class e_2 {
    private e_2() {
    }

    public static void t(Object skuDetails) {
    }
}
