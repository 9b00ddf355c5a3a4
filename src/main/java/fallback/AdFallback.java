package fallback;

import android.app.Activity;
import android.view.View;

import com.solnerix.driverlicense.R;

import app.ads.CrispyAppManager;

// What the app does when an app-open ad was due but none is loaded and fresh.
public final class AdFallback {
    private AdFallback() {
    }

    /**
     * There is no ad to wait for, so the start-up image is let go at once. The manager has
     * already started a new load.
     */
    public static void onAdUnavailable(Activity activity, CrispyAppManager manager) {
        // The null check covers layouts without startImage; the manager argument is not used.
        View startImage = activity.findViewById(R.id.startImage);
        if (startImage != null) {
            startImage.setVisibility(View.GONE);
        }
    }
}
