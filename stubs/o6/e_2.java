// Stand-in for the Play Billing Library's QueryProductDetailsParams.Builder: u = the product list
// (an ImmutableList of b2.m_2).
package o6;

public final class e_2 {
    public Object u;

    public e_2(c_2 unused) {
    }
}
