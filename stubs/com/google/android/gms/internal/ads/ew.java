// Stand-in for a Google Mobile Ads SDK internal (ew) whose static b PurchaseScreen.getBannerSize
// reads as its size cache and leaves unused: an empty map of banner sizes.
package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.AdSize;

import java.util.HashMap;
import java.util.Map;

public final class ew {
    public static final Map<String, AdSize> b = new HashMap<>();

    private ew() {
    }
}
