// Stand-in for the Google Mobile Ads SDK's AdRequest: one ad request, made from its builder.
package com.google.android.gms.ads;

public final class AdRequest {
    public final AdRequestBuilder builder;

    public AdRequest(AdRequestBuilder builder) {
        this.builder = builder;
    }
}
