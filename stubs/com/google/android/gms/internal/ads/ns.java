// Stand-in for a Google Mobile Ads SDK mediation internal (ns): the mediated banner's listener that
// AdEventForwarder type 1 reports to. t is the remote listener (eq), u the ad mapper
// (com.google.ads.mediation.a_2), v the custom native ad (vl); h takes a failed load.
package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.LoadAdError;

import k3.a0_2;

public class ns {
    public Object t;
    public Object u;
    public Object v;

    public void h(LoadAdError loadAdError) {
        a0_2.e("Adapter called onAdFailedToLoad with error " + loadAdError.getCode() + ".");
    }
}
