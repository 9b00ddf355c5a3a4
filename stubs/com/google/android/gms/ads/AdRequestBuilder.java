// Stand-in for the Google Mobile Ads SDK's AdRequest.Builder, under the name the app's callers
// build it with (`new AdRequestBuilder(13)`, then `new AdRequest(builder)`).
package com.google.android.gms.ads;

public final class AdRequestBuilder {
    // Every caller passes 13; the stand-in keeps it and asks nothing of it.
    public final int kind;

    public AdRequestBuilder(int kind) {
        this.kind = kind;
    }
}
