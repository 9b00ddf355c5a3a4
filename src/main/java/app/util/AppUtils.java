package app.util;

import android.app.Activity;
import android.widget.ImageView;

import com.solnerix.driverlicense.R;

import app.ads.CrispyAppManager;
import app.purchase.AdState;
import app.purchase.AdTimeoutTimer;
import app.purchase.TimerState;

// The activity's ad helpers: whether ads are off, and the start-up image's timer.
public final class AppUtils {
    private AppUtils() {
    }

    /**
     * Ads are off for a premium user; premium is the one flag PremiumStatus reads.
     */
    public static boolean isAdFree() {
        return PremiumStatus.isPremium();
    }

    /**
     * Starts the timer that shows the app-open ad over the start-up image and then hides the
     * image (for a premium user it only hides the image).
     */
    public static AdTimeoutTimer attach(Activity activity, CrispyAppManager manager) {
        // A layout without startImage gives null here, and the timer gets it as is.
        ImageView startImage = (ImageView) activity.findViewById(R.id.startImage);
        // Fresh state objects for each call, so every timer starts with shown false and lastTick
        // 0.
        AdTimeoutTimer timer = new AdTimeoutTimer(new AdState(), startImage, manager, new TimerState());
        timer.start();
        return timer;
    }
}
