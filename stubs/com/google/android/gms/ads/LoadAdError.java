// Stand-in for the Google Mobile Ads SDK's LoadAdError: the AdError a failed load reports.
package com.google.android.gms.ads;

public final class LoadAdError extends AdError {
    // The SDK's codes for a request that could not be made and for a request nobody filled.
    public static final int ERROR_CODE_INVALID_REQUEST = 1;
    public static final int ERROR_CODE_NO_FILL = 3;

    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
