// Stand-in for the Google Mobile Ads SDK's MobileAds: initialize reports completion on the main
// looper. It also stands for the ad network that every stand-in load asks (loadError): a request
// with an ad unit id is filled, unless a test has marked that unit as having no fill.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class MobileAds {
    private static final String DOMAIN = "com.google.android.gms.ads";
    private static final Set<String> noFillAdUnits = Collections.synchronizedSet(new HashSet<String>());

    private MobileAds() {
    }

    public static void initialize(Context context, final OnInitializationCompleteListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onInitializationComplete(new InitializationStatus() {
                    });
                }
            }
        });
    }

    /**
     * Stand-in only (the real SDK has no such call): a test marks an ad unit as having no fill, so
     * that its loads fail, or fills it again.
     */
    public static void setNoFill(String adUnitId, boolean noFill) {
        if (noFill) {
            noFillAdUnits.add(adUnitId);
        } else {
            noFillAdUnits.remove(adUnitId);
        }
    }

    /** The network's answer to a load of this ad unit: null when an ad is served, else the error. */
    public static LoadAdError loadError(String adUnitId) {
        if (adUnitId == null || adUnitId.isEmpty()) {
            return new LoadAdError(LoadAdError.ERROR_CODE_INVALID_REQUEST, "Invalid request: no ad unit ID.", DOMAIN);
        }
        if (noFillAdUnits.contains(adUnitId)) {
            return new LoadAdError(LoadAdError.ERROR_CODE_NO_FILL, "No fill.", DOMAIN);
        }
        // Every other unit is filled, unlike the real SDK, whose loads can also fail for no fill
        // or network.
        return null;
    }
}
