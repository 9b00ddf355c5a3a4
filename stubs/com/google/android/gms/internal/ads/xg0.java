// Stand-in for a Google Mobile Ads SDK mediation internal (xg0): the handler AdEventForwarder type 2
// reports failed loads to. c turns a LoadAdError into a plain AdError, d logs it with the ad
// unit string.
package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.LoadAdError;

import k3.a0_2;

public class xg0 {
    public static AdError c(LoadAdError loadAdError) {
        return new AdError(loadAdError.getCode(), loadAdError.getMessage(), loadAdError.getDomain());
    }

    public void d(AdError error, String adUnit) {
        a0_2.e("Failed to load ad for " + adUnit + ": " + error.getMessage());
    }
}
