// Stand-in for one merged holder class of the Play Billing Library and its callers, two fields u and
// v serving by kind:
//   k3_2(10, null)            ProductDetailsParams builder: u = ProductDetails, v = offer token;
//   k3_2(11, null)            product builder: u = product id, v = product type, p() builds a b2.m_2;
//   k3_2(12, context)         the BillingClient's broadcast holder: u = context, v = PurchaseReceiver;
//   k3_2(CharacterStyle[])    span builder: u = List of app.purchase.StyledText, v = StringBuilder.
package com.google.android.gms.internal.measurement;

import android.text.style.CharacterStyle;

import java.util.ArrayList;

public final class k3_2 {
    public final int kind;
    // The span builder's base styles.
    public final CharacterStyle[] styles;
    public Object u;
    public Object v;

    public k3_2(int kind, Object u) {
        this.kind = kind;
        this.styles = null;
        this.u = u;
    }

    public k3_2(CharacterStyle[] styles) {
        this.kind = -1;
        this.styles = styles;
        this.u = new ArrayList();
        this.v = new StringBuilder();
    }

    /** Builds the product of a kind-11 builder. */
    public b2.m_2 p() {
        if (kind != 11) {
            throw new IllegalStateException("Not a product builder: kind " + kind);
        }
        if (u == null) {
            throw new IllegalArgumentException("Product id must be provided.");
        }
        if (v == null) {
            throw new IllegalArgumentException("Product type must be provided.");
        }
        return new b2.m_2((String) u, (String) v);
    }
}
