// Stand-in for a Google Mobile Ads SDK mediation internal (vl): the custom native ad whose presence
// lets AdEventForwarder type 1 forward impressions and clicks. Only its type is used.
package com.google.android.gms.internal.ads;

public class vl {
}
