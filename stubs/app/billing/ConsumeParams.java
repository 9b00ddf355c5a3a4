// Stand-in for the Play Billing Library's acknowledge params: the token of the purchase to
// acknowledge.
package app.billing;

public final class ConsumeParams {
    /**
     * No builder and no check here; the library's builder throws when the purchase token is not
     * set.
     */
    public String purchaseToken;
}
