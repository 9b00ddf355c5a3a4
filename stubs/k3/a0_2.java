// Stand-in for the Google Mobile Ads SDK's internal logger (k3.a0_2): e logs a message, l logs an
// error with its cause.
package k3;

import android.util.Log;

public final class a0_2 {
    private static final String TAG = "Ads";

    private a0_2() {
    }

    public static void e(String message) {
        Log.i(TAG, message);
    }

    public static void l(String message, Throwable cause) {
        Log.w(TAG, message, cause);
    }
}
