// Stand-in for the Play Billing Library's logging helper: log lines and reading the response code
// and debug message out of the store's answer bundles.
package app.billing.util;

import android.os.Bundle;
import android.util.Log;

public final class BillingLogger {
    private BillingLogger() {
    }

    public static final int availableProcessors = Runtime.getRuntime().availableProcessors();

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }

    public static void logException(String tag, String message, Throwable throwable) {
        Log.w(tag, message, throwable);
    }

    /** The bundle's RESPONSE_CODE; ERROR (6) when there is no bundle or no code in it. */
    public static int getResponseCode(Bundle bundle, String tag) {
        if (bundle == null) {
            warn(tag, "Unexpected null bundle received!");
            return 6;
        }
        // With no RESPONSE_CODE the library's helper assumes OK (0); this stub gives ERROR (6).
        if (!bundle.containsKey("RESPONSE_CODE")) {
            warn(tag, "No response code in the bundle.");
            return 6;
        }
        return bundle.getInt("RESPONSE_CODE", 6);
    }

    public static String getDebugMessage(Bundle bundle, String tag) {
        if (bundle == null) {
            warn(tag, "Unexpected null bundle received!");
            return "";
        }
        String message = bundle.getString("DEBUG_MESSAGE");
        return message != null ? message : "";
    }
}
