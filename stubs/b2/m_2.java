// Stand-in for the Play Billing Library's QueryProductDetailsParams.Product: one product id and its
// product type (b), built by k3_2 of kind 11.
package b2;

public final class m_2 {
    public final String productId;
    // the product type
    public final String b;

    public m_2(String productId, String productType) {
        this.productId = productId;
        this.b = productType;
    }
}
