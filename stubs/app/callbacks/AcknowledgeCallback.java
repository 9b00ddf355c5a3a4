// Stand-in for the Play Billing Library's acknowledge-purchase response listener, as the app passes
// it: kind 0 (handlePurchase) does not use the result.
package app.callbacks;

import app.billing.BillingResult;

public final class AcknowledgeCallback {
    public final int kind;

    public AcknowledgeCallback(int kind) {
        this.kind = kind;
    }

    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        switch (kind) {
            case 0:
            default:
                // The acknowledge result is not used.
                break;
        }
    }
}
