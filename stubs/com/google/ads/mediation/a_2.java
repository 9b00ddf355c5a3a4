// Stand-in for a Google Mobile Ads SDK mediation internal (com.google.ads.mediation.a_2): the ad
// mapper whose flags let AdEventForwarder type 1 forward impressions (m) and clicks (n).
package com.google.ads.mediation;

public class a_2 {
    public boolean m;
    public boolean n;
}
