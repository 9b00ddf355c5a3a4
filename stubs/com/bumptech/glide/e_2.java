// Stand-in for the Google Mobile Ads SDK's main-thread check, under the name AdEventForwarder calls
// it by (com.bumptech.glide.e_2.h): h throws when it is not called on the main thread.
package com.bumptech.glide;

import android.os.Looper;

public final class e_2 {
    private e_2() {
    }

    public static void h(String message) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException(message);
        }
    }
}
