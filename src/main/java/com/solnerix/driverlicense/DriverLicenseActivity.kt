/*
 * Hosts the driving-license book screen. onCreate ties a PurchaseScreen controller to this
 * activity for ads, billing, rating and back handling, restores the saved page index, sets the
 * zoom bounds, adds three fragments and applies the display mode. setMode picks which of the three
 * containers show and how the write button looks. updateToolbarTitle builds the title from the
 * mode and page, then saves the page index. Page, mode, size and scale values sit in the companion
 * object, so they outlive any single instance, and the lifecycle methods pause, resume and destroy
 * each banner the controller holds.
 */
package com.solnerix.driverlicense

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.fragments.IntroFragment
import app.fragments.PdfViewerFragment
import app.fragments.SettingsFragment
import app.menu.BottomMenuListener
import app.purchase.ActionClickListener
import app.purchase.AdBannerLayoutListener
import app.purchase.AdEndingBannerLayoutListener
import app.purchase.MainClickListener
import app.purchase.NotificationThread
import app.purchase.PurchaseScreen
import app.purchase.ViewClickListener
import app.util.AppUtils
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.QueryPurchasesParams
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.material.bottomappbar.BottomAppBar
import com.google.android.material.button.MaterialButton
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import java.util.Date
import kotlin.jvm.internal.Ref

/**
 * The activity is its own listener for both Mobile Ads initialization (passed in onCreate) and the
 * rewarded ad's reward.
 */
class DriverLicenseActivity : AppCompatActivity(), OnInitializationCompleteListener, OnUserEarnedRewardListener {
    /**
     * Created with the activity but used only after setup(this, ...) in onCreate; every view
     * lookup in onCreate goes through controller.activity after that call.
     */
    val controller: PurchaseScreen = PurchaseScreen()

    /**
     * The same callback instance goes both to controller.setup and to BackPressHelper.register, so
     * both work on one object.
     */
    val backPressedCallback: PageBackCallback = PageBackCallback(this)


    /**
     * Reached only on the non-ad-free path, after MobileAds.initialize finishes; both flags change
     * before updateAdVisibility runs, so it sees ads as ready.
     */
    override fun onInitializationComplete(initializationStatus: InitializationStatus) {
        PurchaseScreen.adsInitialized = true
        controller.crispyAppManager.isAdsPending = false
        controller.updateAdVisibility()
    }

    // The rewarded ad's reward (toggleRewardAd shows the ad with this activity as its listener):
    // the user is thanked with the screen's welcome message.
    override fun onUserEarnedReward(rewardItem: RewardItem) {
        controller.showWelcomeMessage()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Orientation is read once here; later rotations handled in onConfigurationChanged only
        // call setAdVisibility and leave isLandscape as set here.
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            controller.isLandscape = true
        }

        // Must come before any findViewById below, since all the looked-up views come from this
        // layout.
        setContentView(R.layout.main_activity)

        controller.setup(this, "1.11.102", backPressedCallback)

        BackPressHelper.register(this, backPressedCallback)

        Firebase.analytics

        // The application's manager replaces the controller's one after setup, and the ad branch
        // below writes isAdsPending on this instance.
        val crispyAppManager = (application as App).crispyAppManager
        controller.crispyAppManager = crispyAppManager
        // On the ad-free path MobileAds.initialize is never called, so onInitializationComplete
        // never fires; the pending flag is cleared here instead.
        if (AppUtils.isAdFree()) {
            controller.crispyAppManager.isAdsPending = false
            controller.updateAdVisibility()
            controller.crispyAppManager.isAdsPending = false
        } else {
            // Initialization finishes asynchronously; until then the banners are only created and
            // placed, and onInitializationComplete refreshes visibility.
            MobileAds.initialize(controller.activity, this)
            controller.bannerTop = AdView(controller.activity)
            val adLayout = controller.activity.findViewById<View>(R.id.adLayout) as LinearLayout
            adLayout.addView(controller.bannerTop)
            adLayout.viewTreeObserver.addOnGlobalLayoutListener(AdBannerLayoutListener(0, adLayout, controller))
            (controller.activity.findViewById<View>(R.id.exitButton) as MaterialButton)
                .setOnClickListener(MainClickListener(controller, 7))
            val adEndingProgress = controller.activity.findViewById<CircularProgressIndicator>(R.id.adEndingProgress)
            controller.bannerPlaceholder = AdView(controller.activity)
            // The ending ad container is shared with the layout listener through a reference holder
            val adEndingViewRef = Ref.ObjectRef<View>()
            adEndingViewRef.element = controller.activity.findViewById(R.id.adEndingView)
            (adEndingViewRef.element as LinearLayout).addView(controller.bannerPlaceholder)
            (adEndingViewRef.element as LinearLayout).viewTreeObserver.addOnGlobalLayoutListener(
                AdEndingBannerLayoutListener(controller, adEndingViewRef, adEndingProgress, 0)
            )
            controller.updateAdVisibility()
        }

        // Any nonzero stored int counts as premium; with no stored key the default 0 means not
        // premium.
        PurchaseScreen.isPremium = (controller.activity.getSharedPreferences("PremiumMain", Context.MODE_PRIVATE).getInt("isPremium", 0) != 0)

        controller.isCreated = true
        // anchorViewId starts on the bottom app bar view.
        controller.isRunning = true
        controller.anchorViewId = R.id.bottomAppBar

        AppUtils.attach(controller.activity, crispyAppManager)

        val closeRateButton = controller.activity.findViewById<View>(R.id.closeRateButton) as FloatingActionButton
        val endingBack = controller.activity.findViewById<View>(R.id.endingBack) as ImageView
        closeRateButton.setOnClickListener(ActionClickListener(controller, 0))
        endingBack.setOnClickListener(ActionClickListener(controller, 1))

        controller.reviewManager = ReviewManagerFactory.create(controller.activity)

        // A Ref holder lets the click listener read the rating bar through the same reference it
        // was given.
        val ratingBarRef = Ref.ObjectRef<RatingBar>()
        ratingBarRef.element = controller.activity.findViewById<View>(R.id.ratingBar) as RatingBar
        (controller.activity.findViewById<View>(R.id.rateButton) as MaterialButton)
            .setOnClickListener(ViewClickListener(0, ratingBarRef, controller))

        (controller.activity.findViewById<View>(R.id.closeAdButton) as FloatingActionButton)
            .setOnClickListener(MainClickListener(controller, 6))

        controller.setupRootView(controller.activity.window.decorView.rootView)

        controller.setupLayout()



        // Reads the same file and key that savePageIndex writes; on first launch the page is 0.
        currentPageIndex = getSharedPreferences("DriverLicenseMain", MODE_PRIVATE).getInt("pageIndex", 0)

        // These overwrite the companion defaults on every creation, so maxScale becomes 2.5 and
        // pageScale 1.5 regardless of the values declared below.
        pageScale = 1.5f
        baseScale = 1.0f
        maxScale = 2.5f
        minScale = 1.0f

        // Each fragment goes in its own commit. Commits run asynchronously, so findFragmentById
        // can still return null right after onCreate, which is why the lookups in refreshFragments
        // and setMode check for null. A recreated activity gets its fragments back from the
        // manager, so they are added only on a fresh start.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.container, PdfViewerFragment())
                .commit()
            supportFragmentManager.beginTransaction()
                .add(R.id.containerSecond, SettingsFragment())
                .commit()
            supportFragmentManager.beginTransaction()
                .add(R.id.containerThird, IntroFragment())
                .commit()
        }

        // currentMode is static, so a recreated activity in the same process returns to its last
        // mode; a new process starts at 0.
        setMode(currentMode)

        // Pixel sizes for the orientation at creation; onConfigurationChanged does not update
        // them.
        screenWidth = resources.displayMetrics.widthPixels
        screenHeight = resources.displayMetrics.heightPixels

        val writeFabRef = Ref.ObjectRef<FloatingActionButton>()
        writeFabRef.element = findViewById<View>(R.id.writeMenu) as FloatingActionButton
        // Same listener class as the rate button but with index 1 and this activity instead of the
        // controller.
        writeFabRef.element.setOnClickListener(ViewClickListener(1, writeFabRef, this))

        val bottomAppBar = findViewById<View>(R.id.bottomAppBar) as BottomAppBar
        bottomAppBar.setOnMenuItemClickListener(BottomMenuListener(this))


        // The waiting flag is consumed once: cleared before finishWaiting so a later onCreate does
        // not repeat it.
        if(controller.isWaiting) {
            controller.isWaiting = false
            controller.finishWaiting(false)
        }
    }

    /**
     * Each banner is destroyed through a safe call, so banners never created (as on the ad-free
     * path) are skipped.
     */
    override fun onDestroy() {
        controller.bannerTop?.destroy()
        controller.bannerBottom?.destroy()
        controller.bannerPortrait?.destroy()
        controller.bannerLandscape?.destroy()
        controller.bannerPlaceholder?.destroy()
        controller.bannerContainer?.destroy()

        // The connection is closed only for non-premium users with an open client, and the flag is
        // reset so onResume will not query a closed client.
        if (!controller.isPremiumUser() && PurchaseScreen.billingInitialized) {
            PurchaseScreen.billingClient.endConnection()
            PurchaseScreen.billingInitialized = false
        }

        controller.isRunning = false
        controller.isCreated = false

        // Schedule local notification
        if(!AppUtils.isAdFree()) {

            val sharedPref = controller.activity.getSharedPreferences("Main", Context.MODE_PRIVATE)
            val lastTime:Long = sharedPref.getLong("LastNotiTimeA",0)
            val diffTime:Long = Date().time - lastTime

            // 86,400,000 ms is 24 hours. With no stored time (0) a thread starts; if the last
            // stored time was 10 hours ago, the difference is 36,000,000, below the limit, so
            // nothing starts.
            if(lastTime==0L||diffTime>86400000) {

                val thread1 = NotificationThread(controller)
                thread1.start()
            }
        }

        super.onDestroy()
    }

    /**
     * Banners pause before the controller's own pause handling and before super.onPause.
     */
    override fun onPause() {
        controller.bannerTop?.pause()
        controller.bannerBottom?.pause()
        controller.bannerPortrait?.pause()
        controller.bannerLandscape?.pause()
        controller.bannerPlaceholder?.pause()
        controller.bannerContainer?.pause()
        controller.handlePause()
        super.onPause()
    }

    /**
     * super.onResume runs first, then banners resume in the same order they pause in onPause.
     */
    override fun onResume() {
        super.onResume()
        controller.bannerTop?.resume()
        controller.bannerBottom?.resume()
        controller.bannerPortrait?.resume()
        controller.bannerLandscape?.resume()
        controller.bannerPlaceholder?.resume()
        controller.bannerContainer?.resume()


        // Subscription purchases are queried asynchronously on each resume, with results delivered
        // to the controller's secondaryListener.
        if (!controller.isPremiumUser() && PurchaseScreen.billingInitialized){
            val params = QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.SUBS)
                .build()
            PurchaseScreen.billingClient.queryPurchasesAsync(params, controller.secondaryListener)
        }


        controller.updateAdVisibility()
    }

    // Update the toolbar title
    fun updateToolbarTitle() {
        // Modes 0 and 1 show a one-based page counter, e.g. currentPageIndex 4 with 434 pages
        // gives "[5/434]"; modes 2, 4 and unknown modes give an empty title.
        val titleText = when (currentMode) {
            0, 1 -> "[${currentPageIndex + 1}/$totalPages]"
            2 -> ""
            3 -> getString(R.string.notice)
            4 -> ""
            5 -> getString(R.string.drivecourse)
            else -> ""
        }

        findViewById<TextView>(R.id.toolBarText).text = titleText

        // Every title update also persists the page index, so a page change saved this way
        // survives a restart.
        savePageIndex()
    }


    /**
     * Runs only when the activity handles the change itself instead of being recreated.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
        controller.setAdVisibility( isLandscape)
    }

    fun savePageIndex() {
        val sharedPref = getSharedPreferences("DriverLicenseMain", MODE_PRIVATE)
        // apply() commits to memory at once and writes to disk in the background, so frequent
        // calls do not block the caller.
        with(sharedPref.edit()) {
            putInt("pageIndex", currentPageIndex)
            apply()
        }
    }

    fun refreshFragments() {
        // Only modes 0 and 1 show the page; in other modes nothing refreshes. The casts rely on
        // the fragment types added in onCreate.
        if (currentMode == 0|| currentMode == 1) {
            val fragment1 = supportFragmentManager.findFragmentById(R.id.container)
            if (fragment1 != null) {
                (fragment1 as PdfViewerFragment).updateScale()
            }
            val fragment2 = supportFragmentManager.findFragmentById(R.id.containerSecond)
            if (fragment2 != null) {
                (fragment2 as SettingsFragment).refreshPage(false)
            }
        }
    }

    /**
     * Only modes 0, 1 and 2 are handled; any other value changes no view and leaves currentMode as
     * it was.
     */
    fun setMode(mode: Int) {
        val writeFab = findViewById<View>(R.id.writeMenu) as FloatingActionButton
        val container1 = findViewById<View>(R.id.container) as FrameLayout
        val container2 = findViewById<View>(R.id.containerSecond) as FrameLayout
        val container3 = findViewById<View>(R.id.containerThird) as FrameLayout

        when (mode) {
            0 -> {
                // Show only the first container
                container1.visibility = View.VISIBLE
                container2.visibility = View.GONE
                container3.visibility = View.GONE
                currentMode=0

                // Show and update the writeFab
                writeFab.visibility = View.VISIBLE
                writeFab.setImageResource(R.drawable.write)
                writeFab.clearColorFilter() // Clear any color filter if needed
            }

            // Unlike modes 0 and 2, this branch does not clear the button's color filter, and
            // neither 0 nor 1 updates the title here.
            1 -> {
                // Show both the first and the second container
                container1.visibility = View.VISIBLE
                container2.visibility = View.VISIBLE
                container3.visibility = View.GONE
                currentMode=1

                // Update the writeFab
                writeFab.visibility = View.VISIBLE
                writeFab.setImageResource(R.drawable.close)
            }
            2 -> {
                // Hide the first and second containers
                container1.visibility = View.GONE
                container2.visibility = View.GONE
                container3.visibility = View.VISIBLE
                currentMode=2

                // Update the writeFab
                writeFab.visibility = View.VISIBLE
                writeFab.setImageResource(R.drawable.close)
                writeFab.clearColorFilter()

                // Runs after currentMode is set to 2, so the title is empty.
                updateToolbarTitle()

                // Fetch and refresh content for the fragment
                val fragment3 = supportFragmentManager.findFragmentById(R.id.containerThird)
                if (fragment3 != null) {
                    (fragment3 as IntroFragment).refreshContent()
                }
            }
        }
    }


    companion object {
        @JvmField
        var currentPageIndex: Int = 0
        @JvmField
        var screenWidth: Int = 0
        @JvmField
        var screenHeight: Int = 0
        @JvmField
        var currentMode: Int = 0
        /**
         * Total page count used in the toolbar counter.
         */
        var totalPages: Int = 434
        var baseScale: Float = 1.0f // Store the base scale
        var maxScale: Float = 2f
        var pageScale: Float = 1.0f
        var minScale: Float = 1.0f
        // The rendered page bitmap's size in pixels; PdfViewModel sets it after each render.
        @JvmField
        var pageWidth: Int = 1000
        @JvmField
        var pageHeight: Int = 1000
        // The last zero-based page index of the open book; PdfViewModel sets it after each render.
        @JvmField
        var lastPageIndex: Int = 0
    }

}
