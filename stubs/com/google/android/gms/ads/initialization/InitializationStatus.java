// Stand-in for the Google Mobile Ads SDK's InitializationStatus: handed to the listener once
// MobileAds.initialize is done. Nobody reads it, so it carries nothing.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
