// Stand-in for the Play Billing Library's QueryProductDetailsParams: the products whose details are
// asked for, taken from the o6.e_2 builder.
package y1;

import java.util.List;

public final class f_2 {
    public final List<?> products;

    public f_2(o6.e_2 builder) {
        this.products = (List<?>) builder.u;
    }
}
