// Stand-in for the Play Billing Library's marker type of the product-details query builder's
// constructor (always passed as null).
package o6;

public final class c_2 {
    private c_2() {
    }
}
