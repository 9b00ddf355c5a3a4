/*
 * Robolectric tests of the ads around the pages: the banner slots and their second-unit fallbacks,
 * rotation between portrait and landscape banner sets, the app-open ad over the start-up image,
 * interstitials on each lotto draw, and the reward ad on the purchase panel. No-fill flags are set
 * per ad unit to force load failures and are cleared after each test; timing is driven by idling
 * the main looper's fake clock.
 */
package app.purchase

import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.android.material.bottomappbar.BottomAppBar
import com.solnerix.driverlicense.App
import com.solnerix.driverlicense.AppTestSupport
import com.solnerix.driverlicense.DriverLicenseActivity
import com.solnerix.driverlicense.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import java.time.Duration
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class AdsTest {
    private lateinit var ac: ActivityController<DriverLicenseActivity>
    private val a get() = ac.get()
    private val c get() = a.controller
    /**
     * The unit ids the tests may mark as no-fill; clear() turns each back to filling so a failure
     * set in one test cannot reach the next.
     */
    private val units = intArrayOf(R.string.bannerUnitID1, R.string.bannerUnitID2, R.string.bannerUnitID3, R.string.nextedUnitID1)

    @Before
    fun reset() = AppTestSupport.resetStatics()

    @After
    fun clear() = units.forEach { MobileAds.setNoFill(str(it), false) }

    private fun str(id: Int) = RuntimeEnvironment.getApplication().getString(id)
    private fun noFill(vararg ids: Int) = ids.forEach { MobileAds.setNoFill(str(it), true) }
    private fun launch() { ac = AppTestSupport.launch() }
    /**
     * Advances the main looper's fake clock by ms and runs what falls due; with 0 it only runs
     * work already posted.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    private fun vis(id: Int) = AppTestSupport.visible(a, id)
    private fun group(id: Int) = a.findViewById<ViewGroup>(id)

    /**
     * A banner passes when it exists, carries the expected unit id and is attached to the given
     * layout.
     */
    private fun assertBanner(b: AdView?, unit: Int, layout: Int) {
        assertNotNull(b)
        assertEquals(str(unit), b!!.adUnitId)
        assertSame(group(layout), b.parent)
    }

    private fun menu(id: Int) {
        a.findViewById<BottomAppBar>(R.id.bottomAppBar).menu.performIdentifierAction(id, 0)
        idle()
    }

    @Test
    fun topBannerLoadsInAdLayout() {
        launch()
        // In portrait the first unit fills the top slot, so the second-unit banner is never made.
        assertBanner(c.bannerTop, R.string.bannerUnitID1, R.id.adLayout)
        assertNull(c.bannerBottom)
        assertTrue(vis(R.id.adLayout) && c.bannerTop!!.visibility == View.VISIBLE)
    }

    @Test
    fun endingBannerLoadsAndHidesProgress() {
        launch()
        assertBanner(c.bannerPlaceholder, R.string.bannerUnitID2, R.id.adEndingView)
        assertNull(c.bannerContainer)
        assertEquals(View.GONE, a.findViewById<View>(R.id.adEndingProgress).visibility)
    }

    @Test
    fun landscapeBannerLoadsAndRotationSwapsSets() {
        launch()
        // No landscape banner is loaded while the activity starts in portrait.
        assertNull(c.bannerPortrait)
        RuntimeEnvironment.setQualifiers("+land")
        // Rotating rebuilds the configuration; the landscape set then loads with the third unit
        // and the portrait layouts are hidden, and rotating back swaps the sets again.
        ac.configurationChange()
        idle()
        assertBanner(c.bannerPortrait, R.string.bannerUnitID3, R.id.adLayoutLandscape)
        assertNull(c.bannerLandscape)
        assertTrue(vis(R.id.adLayoutLandscape) && vis(R.id.mainBannerAdsLandscape))
        assertFalse(vis(R.id.adLayout) || vis(R.id.mainBannerAds))
        RuntimeEnvironment.setQualifiers("+port")
        ac.configurationChange()
        idle()
        assertTrue(vis(R.id.adLayout) && vis(R.id.mainBannerAds))
        assertFalse(vis(R.id.adLayoutLandscape) || vis(R.id.mainBannerAdsLandscape))
    }

    @Test
    @Config(qualifiers = "land")
    fun failedBannersAreSwappedForSecondUnits() {
        // All three first units fail, so each slot gets a banner with its second unit in the same
        // layout, and the failed banners are detached from it.
        noFill(R.string.bannerUnitID1, R.string.bannerUnitID2, R.string.bannerUnitID3)
        launch()
        assertBanner(c.bannerBottom, R.string.secondUnitID1, R.id.adLayout)
        assertBanner(c.bannerContainer, R.string.secondUnitID2, R.id.adEndingView)
        assertBanner(c.bannerLandscape, R.string.secondUnitID3, R.id.adLayoutLandscape)
        assertNull(c.bannerTop!!.parent)
        assertNull(c.bannerPlaceholder!!.parent)
        assertNull(c.bannerPortrait!!.parent)
        // The ending slot's progress is hidden after a failure too, not only after a load.
        assertEquals(View.GONE, a.findViewById<View>(R.id.adEndingProgress).visibility)
    }

    @Test
    @Config(qualifiers = "land")
    fun layoutGuardsLoadEachBannerOnce() {
        launch()
        // The failures are set only after the first loads succeeded; a later global layout must
        // not load again, so no second-unit banner appears and the first one stays attached.
        noFill(R.string.bannerUnitID1, R.string.bannerUnitID2, R.string.bannerUnitID3)
        a.window.decorView.viewTreeObserver.dispatchOnGlobalLayout()
        idle()
        assertNull(c.bannerBottom)
        assertNull(c.bannerContainer)
        assertNull(c.bannerLandscape)
        assertSame(group(R.id.adLayoutLandscape), c.bannerPortrait!!.parent)
    }

    @Test
    fun premiumUserSeesNoAdsAndStartImageHidesWithoutAd() {
        // commit writes synchronously, so the premium flag is stored before the activity reads
        // "PremiumMain" at creation.
        RuntimeEnvironment.getApplication().getSharedPreferences("PremiumMain", Context.MODE_PRIVATE)
            .edit().putInt("isPremium", 1).commit()
        launch()
        for (id in intArrayOf(R.id.adLayout, R.id.mainBannerAds, R.id.adLayoutLandscape, R.id.mainBannerAdsLandscape))
            assertFalse(vis(id))
        for (b in listOf(c.bannerTop, c.bannerPlaceholder)) assertTrue(b == null || b.visibility != View.VISIBLE)
        val m = (a.application as App).crispyAppManager
        // The start-up image stays up at 1000 ms and is gone by 1500 ms, yet the manager never
        // starts or shows an ad.
        idle(1000)
        assertTrue(vis(R.id.startImage))
        idle(500)
        assertFalse(vis(R.id.startImage))
        assertFalse(m.adShowing || m.started)
    }

    @Test
    fun appOpenAdShowsAfterStartThenStartImageHides() {
        launch()
        val m = (a.application as App).crispyAppManager
        val ad = m.firstAd
        assertNotNull(ad)
        // The app-open ad appears between 1000 and 1500 ms, the start-up image is hidden by 2000
        // ms, and once the ad closes a new ad object is loaded in its place.
        idle(1000)
        assertTrue(vis(R.id.startImage))
        assertFalse(m.adShowing)
        idle(500)
        assertTrue(m.started && m.adShowing)
        idle(500)
        assertFalse(vis(R.id.startImage))
        idle(1000)
        assertFalse(m.adShowing)
        assertNotNull(m.firstAd)
        assertNotSame(ad, m.firstAd)
    }

    @Test
    fun secondSlotRetryFillsTheSecondSlot() {
        launch()
        val m = (a.application as App).crispyAppManager
        val first = m.firstAd
        // With the first unit failing, a load with loadSecondAd set must leave firstAd as it was
        // and fill secondAd.
        MobileAds.setNoFill(m.firstAdUnitId, true)
        m.loadSecondAd = true
        m.loadAds()
        idle()
        MobileAds.setNoFill(m.firstAdUnitId, false)
        assertSame(first, m.firstAd)
        assertNotNull(m.secondAd)
    }

    @Test
    fun staleAppOpenAdIsNotShownAndReloads() {
        launch()
        val m = (a.application as App).crispyAppManager
        val stale = m.firstAd
        // One millisecond more than four hours before now; the test expects an ad this old not to
        // be shown at start-up.
        m.loadTimeMillis = Date().time - 14_400_001
        idle(2000)
        assertFalse(m.adShowing || m.started)
        assertTrue(vis(R.id.startImage))
        m.started = true
        // Forcing a show of the stale ad shows nothing, hides the start-up image, as AdFallback
        // does, and loads a fresh ad whose load time is within the last minute.
        m.showAppOpenAd()
        idle()
        assertFalse(m.adShowing)
        assertFalse(vis(R.id.startImage))
        assertNotSame(stale, m.firstAd)
        assertTrue(Date().time - m.loadTimeMillis < 60_000)
    }

    private fun draw() { a.findViewById<View>(R.id.refreshLottoButton).performClick(); idle() }

    @Test
    fun drawAgainShowsInterstitialsAlternatingAndReloads() {
        launch()
        menu(R.id.menuLotto)
        val first = c.interstitialAd
        assertNotNull(first)
        assertNotNull(c.interstitialAdFallback)
        // The first draw uses the fallback slot and empties it; a new interstitialAd object is in
        // place afterwards.
        draw()
        assertNull(c.interstitialAdFallback)
        assertNotSame(first, c.interstitialAd)
        // Moving the last show back by just over a minute lets the next draw show an ad, as the
        // draws alternate between the two slots and each emptied slot is loaded again.
        c.lastInterstitialTime -= 60_001
        val second = c.interstitialAd
        draw()
        assertNull(c.interstitialAd)
        assertNotNull(c.interstitialAdFallback)
        c.lastInterstitialTime -= 60_001
        draw()
        assertNull(c.interstitialAdFallback)
        assertNotNull(c.interstitialAd)
        assertNotSame(second, c.interstitialAd)
    }

    @Test
    fun interstitialCapCountsOnlyShownAds() {
        // The unit fails only during launch, so the first draw finds no ad to show and leaves
        // lastInterstitialTime at 0.
        noFill(R.string.nextedUnitID1)
        launch()
        MobileAds.setNoFill(str(R.string.nextedUnitID1), false)
        menu(R.id.menuLotto)
        draw()
        assertEquals(0L, c.lastInterstitialTime)
        // The second draw does show an ad and stamps the time; a third draw right after is held
        // back, so the loaded fallback stays unused.
        draw()
        assertNull(c.interstitialAd)
        assertTrue(c.lastInterstitialTime > 0)
        val due = c.interstitialAdFallback
        assertNotNull(due)
        draw()
        assertSame(due, c.interstitialAdFallback)
    }

    @Test
    fun rewardButtonShowsAdRewardsUserAndReloads() {
        launch()
        menu(R.id.menuPurchase)
        val ad = c.rewardAdFallback
        assertNotNull(ad)
        assertTrue(a.findViewById<View>(R.id.item0button).isEnabled)
        assertNull(c.rewardAd)
        // After the reward ad runs, a snackbar with the purchaseuser text is expected within 1100
        // ms, and rewardAd is loaded again.
        c.toggleRewardAd()
        idle(1100)
        val bar = a.window.decorView.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
        assertEquals(a.getString(R.string.purchaseuser), bar.text.toString())
        assertNotNull(c.rewardAd)
    }
}
