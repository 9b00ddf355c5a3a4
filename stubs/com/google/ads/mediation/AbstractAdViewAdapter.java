// Stand-in for the Google Mobile Ads SDK's AbstractAdViewAdapter (mediation): only its type is used,
// by AdEventForwarder's type-1 constructor, which nothing in the app calls.
package com.google.ads.mediation;

public abstract class AbstractAdViewAdapter {
}
