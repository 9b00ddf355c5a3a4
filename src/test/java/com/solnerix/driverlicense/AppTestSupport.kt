/*
 * Provides the shared start-up steps the tests need. resetStatics() clears the static flags first,
 * then launch() sets up the provider and the activity and calls settle(). settle() alternates
 * main-looper idling with short real sleeps until the page worker has posted a page. pageBitmap()
 * and visible() are the checks the tests use afterwards.
 */
package com.solnerix.driverlicense

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.ProcessLifecycleOwnerInitializer
import app.fragments.IntroFragment
import app.purchase.PurchaseScreen
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Starts the app as a device would: the manifest's start-up provider, then the launcher activity. */
object AppTestSupport {
    /**
     * These fields are static, so values set by one test stay for the next unless a test calls
     * this before launching.
     */
    fun resetStatics() {
        DriverLicenseActivity.currentPageIndex = 0
        DriverLicenseActivity.currentMode = 0
        IntroFragment.showPurchase = false
        IntroFragment.showLotto = false
        PurchaseScreen.billingInitialized = false
        PurchaseScreen.isPremium = false
        PurchaseScreen.adsInitialized = false
    }

    fun launch(): ActivityController<DriverLicenseActivity> {
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer::class.java)
        val controller = Robolectric.buildActivity(DriverLicenseActivity::class.java).setup()
        settle(controller.get())
        return controller
    }

    fun pageBitmap(activity: DriverLicenseActivity): Bitmap? =
        (activity.findViewById<ImageView>(R.id.image)?.drawable as? BitmapDrawable)?.bitmap

    /** Runs the main looper until the page worker has posted a page other than [before], or ten seconds pass. */
    fun settle(activity: DriverLicenseActivity, before: Bitmap? = null) {
        // The deadline runs on real time because the page worker runs outside the main looper. If
        // it passes, settle() returns without failing.
        val deadline = System.currentTimeMillis() + 10000
        do {
            shadowOf(Looper.getMainLooper()).idle()
            val now = pageBitmap(activity)
            // Compares by identity, so any newly posted bitmap ends the wait; with before null,
            // the first page found is enough.
            if (now != null && now !== before) break
            Thread.sleep(20)
        } while (System.currentTimeMillis() < deadline)
        // One more idle runs whatever the last posted page queued after it.
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun visible(activity: DriverLicenseActivity, id: Int) =
        activity.findViewById<View>(id)?.visibility == View.VISIBLE
}
