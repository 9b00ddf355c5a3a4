/*
 * Keeps up to two app-open ads loaded and shows one whenever the process comes to the foreground.
 * The constructor sets the ad unit ids, starts loading at once, and registers for activity
 * callbacks and process-lifecycle events. onActivityStarted records the activity to show in.
 * onStart then calls showAppOpenAd, which shows the chosen slot's ad if it is under four hours
 * old. Otherwise it requests new ads and passes the activity to fallback.AdFallback.
 * AdLoadCallback and FullScreenCallback write back to the public fields here, so all slot state
 * lives on this object.
 */
package app.ads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdRequestBuilder;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

import util.Checks;

public final class CrispyAppManager implements DefaultLifecycleObserver, Application.ActivityLifecycleCallbacks {
    public final Application application;
    public final boolean secondAdEnabled;

    public AppOpenAd firstAd;
    public AppOpenAd secondAd;

    /**
     * Each request's callback is kept in a field for as long as that request runs.
     */
    public AdLoadCallback firstLoadCallback, secondLoadCallback;
    public com.google.android.gms.ads.AdLoadCallback firstReloadCallback, secondReloadCallback;

    /**
     * The loading flags stop loadAds from starting a second request for a slot while one is in
     * flight. The load callbacks clear them.
     */
    public boolean firstLoading, secondLoading;
    public long loadTimeMillis;
    public Activity currentActivity;

    /**
     * When this is false, loadAds never requests the second slot. This field is false unless set
     * from outside.
     */
    public boolean loadSecondAd;
    public boolean useSecondAd = false;
    /**
     * showAttempted blocks further shows from the moment show() is called until FullScreenCallback
     * reports dismissal or failure.
     */
    public boolean adShowing = false, showAttempted = false;
    /**
     * showAppOpenAd does nothing while this is false.
     */
    public boolean started;
    // Plain flags the screen and the activity keep on the manager: isLandscape mirrors the screen's
    // orientation, isInitialized gates the landscape start in updateAdVisibility (nothing sets it),
    // and isAdsPending stays set until MobileAds reports its initialization (or ads are off).
    public boolean isLandscape, isInitialized;
    public boolean isAdsPending = true;

    public String firstAdUnitId = "";
    public String secondAdUnitId = "";

    public CrispyAppManager(Application myApp) {
        Checks.notNullParameter(myApp, "myApp");
        this.application = myApp;

        firstAdUnitId = "ca-app-pub-0000000000000000/0000000001";
        secondAdUnitId = "ca-app-pub-0000000000000000/0000000002";

        secondAdEnabled = true;

        // Loading begins before the process observer is added, so an ad may already be on its way
        // when the first onStart arrives.
        loadAds();
        myApp.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    // region Activity Lifecycle
    @Override public final void onActivityCreated(Activity activity, Bundle bundle) { Checks.notNullParameter(activity, "activity"); }
    @Override public final void onActivityDestroyed(Activity activity) { Checks.notNullParameter(activity, "activity"); }
    @Override public final void onActivityPaused(Activity activity) { Checks.notNullParameter(activity, "activity"); }
    @Override public final void onActivityResumed(Activity activity) { Checks.notNullParameter(activity, "activity"); }
    @Override public final void onActivitySaveInstanceState(Activity activity, Bundle outState) { Checks.notNullParameter(activity, "activity"); Checks.notNullParameter(outState, "outState"); }
    @Override public final void onActivityStopped(Activity activity) { Checks.notNullParameter(activity, "activity"); }
    /**
     * This is the only callback that stores state. The last started activity is kept here, even
     * after it stops, until another activity starts.
     */
    @Override public final void onActivityStarted(Activity activity) { Checks.notNullParameter(activity, "activity"); currentActivity = activity; }
    // endregion

    // region ProcessLifecycle
    @Override public final void onCreate(LifecycleOwner owner) {}
    @Override public final void onResume(LifecycleOwner owner) {}
    @Override public final void onPause(LifecycleOwner owner) {}
    @Override public final void onDestroy(LifecycleOwner owner) {}
    @Override public final void onStop(LifecycleOwner owner) {}

    /**
     * ProcessLifecycleOwner dispatches onStart when the app's first activity starts, including on
     * each return from the background.
     */
    @Override public final void onStart(LifecycleOwner owner) {
        showAppOpenAd();
    }
    // endregion

    public final void loadAds() {
        // a loaded ad counts as fresh for four hours
        boolean firstValid = firstAd != null && new Date().getTime() - loadTimeMillis < 14400000L;
        // For example, if firstAd was loaded five hours ago, firstValid is false. If firstLoading
        // is also false, a fresh request starts.
        if (!firstValid && !firstLoading) {
            firstLoading = true;
            firstLoadCallback = new AdLoadCallback(this, 1);
            loadAd(application, firstAdUnitId, 1, firstLoadCallback);
        }

        if (!loadSecondAd) return;

        boolean secondValid = secondAd != null && new Date().getTime() - loadTimeMillis < 14400000L;
        if (!secondValid && !secondLoading) {
            secondLoading = true;
            // Mode 3 falls into AdLoadCallback's default branch, so a failed load gets one retry
            // through a mode 2 callback.
            secondLoadCallback = new AdLoadCallback(this, 3);
            loadAd(application, firstAdUnitId, 2, secondLoadCallback);
        }
    }

    /**
     * This obtains the application context and passes it to Checks.notNull before the load is
     * issued.
     */
    private void loadAd(Application application, String adUnitId, final int type, com.google.android.gms.ads.AdLoadCallback callback) {
        Context context = application != null ? application.getApplicationContext() : null;
        Checks.notNull(context);
        AppOpenAd.load(context, adUnitId, new AdRequest(new AdRequestBuilder(13)), type, callback);
    }

    public final void showAppOpenAd() {
        if (!started || showAttempted) return;
        Activity activity = currentActivity;
        if (activity == null) return;

        // For example, with useSecondAd false and an ad loaded three hours ago, it is shown. At
        // five hours it is not, and control reaches the else branch.
        if (!useSecondAd && (firstAd != null && new Date().getTime() - loadTimeMillis < 14400000L)) {
            firstAd.setFullScreenContentCallback(new FullScreenCallback(this, 0));
            // The flag is set before show(), so an onStart that repeats during display returns at
            // the guard above.
            showAttempted = true;
            firstAd.show(activity);
        } else if (useSecondAd && (secondAd != null && new Date().getTime() - loadTimeMillis < 14400000L)) {
            secondAd.setFullScreenContentCallback(new FullScreenCallback(this, 1));
            showAttempted = true;
            secondAd.show(activity);
        } else {
            // This starts reloading any stale slot, then hands the activity to the fallback in
            // place of an ad.
            loadAds();
            fallback.AdFallback.onAdUnavailable(activity, this);
        }
    }
}
