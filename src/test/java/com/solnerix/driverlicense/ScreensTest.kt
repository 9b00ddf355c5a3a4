/*
 * Drives the launched activity through the bottom menu, the write button, back presses, the answer
 * sheet, the web page, the rating popup and the lotto panel. The @Before method resets statics and
 * launches a fresh activity for each test. menu() waits for a new page bitmap only when the page
 * index changed. The reminder tests destroy the activity, find the NotificationThread that
 * destroying started, and drive that thread's own looper.
 */
package com.solnerix.driverlicense

import android.app.NotificationManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.RadioGroup
import android.widget.RatingBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.fragments.IntroFragment
import app.fragments.SettingsFragment
import app.purchase.NotificationThread
import com.google.android.material.bottomappbar.BottomAppBar
import com.google.android.play.core.review.testing.FakeReviewManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ScreensTest {
    lateinit var ctl: ActivityController<DriverLicenseActivity>
    lateinit var a: DriverLicenseActivity
    val main get() = shadowOf(Looper.getMainLooper())
    val mode get() = DriverLicenseActivity.currentMode
    val idx get() = DriverLicenseActivity.currentPageIndex
    val answers get() = a.getSharedPreferences(SettingsFragment.PREFS_NAME, Context.MODE_PRIVATE)

    @Before
    fun start() {
        AppTestSupport.resetStatics()
        // These statics also keep their values between tests, so they are reset before launch.
        SettingsFragment.checked = false
        DriverLicenseActivity.lastPageIndex = 0
        ctl = AppTestSupport.launch()
        a = ctl.get()
    }

    fun menu(id: Int) {
        val before = AppTestSupport.pageBitmap(a)
        val page = idx
        a.findViewById<BottomAppBar>(R.id.bottomAppBar).menu.performIdentifierAction(id, 0)
        // settle() ends only on a different bitmap. Without a page change none arrives and it
        // would wait the full ten seconds, so a plain idle is used instead.
        if (idx != page) AppTestSupport.settle(a, before) else main.idle()
    }
    fun click(id: Int) { a.findViewById<View>(id).performClick(); main.idle() }
    fun vis(id: Int) = AppTestSupport.visible(a, id)
    fun started(): Intent? = shadowOf(a).nextStartedActivity
    fun web() = a.findViewById<WebView>(R.id.webViewIntro)
    fun back() { a.onBackPressedDispatcher.onBackPressed(); main.idle() }
    /**
     * Lists which of the 45 number views, found by the resource names lottoTextN1..lottoTextN45,
     * carry the highlight colour of a drawn number.
     */
    fun dark() = (1..45).filter {
        a.findViewById<TextView>(a.resources.getIdentifier("lottoTextN$it", "id", a.packageName)).currentTextColor == Color.parseColor("#53341E")
    }
    fun box(n: Int) = a.findViewById<CheckBox>(a.resources.getIdentifier("answerCheck$n", "id", a.packageName))
    fun radio(n: Int) = a.resources.getIdentifier("answerRadio$n", "id", a.packageName)

    @Test
    fun bottomMenuTurnsPagesAndOpensPanels() {
        val first = AppTestSupport.pageBitmap(a)
        menu(R.id.menuNext)
        assertEquals(1, idx)
        assertNotEquals(first, AppTestSupport.pageBitmap(a))
        assertEquals("[2/434]", a.findViewById<TextView>(R.id.toolBarText).text.toString())
        menu(R.id.menuPrev)
        assertEquals(0, idx)
        // Each flag is preset to the opposite of its expected value, so the assertion proves the
        // menu set both. For menuPurchase, showPurchase starts false and showLotto true, and the
        // expected result is (true, false).
        for ((id, flags) in listOf(R.id.menuNotice to (false to false), R.id.menuPurchase to (true to false), R.id.menuLotto to (false to true))) {
            IntroFragment.showPurchase = !flags.first
            IntroFragment.showLotto = !flags.second
            menu(id)
            assertEquals(flags, IntroFragment.showPurchase to IntroFragment.showLotto)
            assertEquals(2, mode)
            assertTrue(vis(R.id.containerThird))
            assertFalse(vis(R.id.container))
        }
        assertTrue(vis(R.id.lottoLayout))
    }

    @Test
    fun pageTurnsStayWithinTheBook() {
        menu(R.id.menuPrev)
        assertEquals(0, idx)
        // 432 plus one reaches 433, the last 0-based page of 434; a further Next stays at 433.
        DriverLicenseActivity.currentPageIndex = 432
        menu(R.id.menuNext)
        assertEquals(433, idx)
        menu(R.id.menuNext)
        assertEquals(433, idx)
        assertEquals("[434/434]", a.findViewById<TextView>(R.id.toolBarText).text.toString())
    }

    @Test
    fun writeButtonTogglesAnswerSheetAndGoesBackInWebPage() {
        click(R.id.writeMenu)
        assertEquals(1, mode)
        assertTrue(vis(R.id.containerSecond) && vis(R.id.container))
        click(R.id.writeMenu)
        assertEquals(0, mode)
        assertFalse(vis(R.id.containerSecond))
        menu(R.id.menuNotice)
        val sw = shadowOf(web())
        sw.pushEntryToHistory("https://blog.example/1")
        sw.pushEntryToHistory("https://blog.example/2")
        // In mode 2 with web history, the first press calls goBack() once and stays in mode 2; the
        // next press returns to the page.
        click(R.id.writeMenu)
        assertEquals(2, mode)
        assertEquals(1, sw.goBackInvocations)
        click(R.id.writeMenu)
        assertEquals(0, mode)
        assertTrue(vis(R.id.container))
        assertFalse(vis(R.id.containerThird))
    }

    @Test
    fun answerSheetSavesAnswersPerQuestionAndErases() {
        click(R.id.writeMenu)
        // On page index 0 the answer is saved under the key "Q1".
        click(radio(3))
        assertEquals(3, answers.getInt("Q1", -1))
        menu(R.id.menuNext)
        val group = a.findViewById<RadioGroup>(R.id.answerRadioGroup)
        // The next page has no saved answer, so nothing is checked; going back restores radio 3.
        assertEquals(-1, group.checkedRadioButtonId)
        menu(R.id.menuPrev)
        assertEquals(radio(3), group.checkedRadioButtonId)
        // The switch swaps the radio group for the checkbox row, and the saved single answer 3
        // shows as box 3 checked.
        click(R.id.answerSwitch)
        assertTrue(SettingsFragment.checked)
        assertFalse(group.isShown)
        assertTrue(vis(R.id.answerCheckRow))
        assertTrue(box(3).isChecked)
        click(R.id.answerSwitch)
        assertTrue(group.isShown)
        assertFalse(vis(R.id.answerCheckRow))
        // Confirming the erase dialog removes the saved answer and clears the radio selection.
        click(R.id.eraseButton)
        val d = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(a.getString(R.string.reallyerase), d.findViewById<TextView>(android.R.id.message)!!.text.toString())
        assertEquals(a.getString(R.string.infotitle), d.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        main.idle()
        assertFalse(answers.contains("Q1"))
        assertEquals(-1, group.checkedRadioButtonId)
    }

    @Test
    fun answerEncodings() {
        click(R.id.writeMenu)
        for (n in 1..5) {
            click(radio(n))
            assertEquals(n, answers.getInt("Q1", -1))
        }
        click(R.id.answerSwitch)
        val saved = { answers.getInt("Q1", -1) }
        // Chosen boxes are saved as their digits in ascending order: boxes 1 and 3 give 13.
        // Unchecking 1 and adding 2 and 4 gives 234.
        click(box(1).id); click(box(3).id)
        assertEquals(13, saved())
        click(box(1).id); click(box(2).id); click(box(4).id)
        assertEquals(234, saved())
        // With three boxes already chosen, clicking box 5 leaves the saved value at 234.
        click(box(5).id)
        assertEquals(234, saved())
        DriverLicenseActivity.currentPageIndex = 300
        // Leaving and returning loads the sheet for page index 300, whose answers are stored under
        // "Q692".
        menu(R.id.menuNext)
        menu(R.id.menuPrev)
        // Unchecks any box still showing from before, so box 5 alone saves 5. Adding box 1 then
        // saves 15, in ascending order rather than click order.
        for (n in 1..5) if (box(n).isChecked) click(box(n).id)
        click(box(5).id)
        assertEquals(5, answers.getInt("Q692", -1))
        click(box(1).id)
        assertEquals(15, answers.getInt("Q692", -1))
    }

    @Test
    fun backReturnsToPageThenExitPopup() {
        click(R.id.writeMenu)
        // Back closes the answer sheet and the lotto panel, returning to mode 0 and the page.
        back()
        assertEquals(0, mode)
        menu(R.id.menuLotto)
        back()
        assertEquals(0, mode)
        assertTrue(vis(R.id.container))
        val popup = listOf(R.id.endingBack, R.id.endingPopup, R.id.ratingPopup)
        // On the page, back opens the three-part exit popup, and each close button hides all three
        // parts.
        for (close in listOf(R.id.closeAdButton, R.id.closeRateButton, R.id.endingBack)) {
            back()
            assertTrue(popup.all { vis(it) })
            click(close)
            assertTrue(popup.none { vis(it) })
        }
        back()
        // The exit button in the popup finishes the activity.
        click(R.id.exitButton)
        assertTrue(a.isFinishing)
    }

    @Test
    fun ratingWarnsReviewsOrSurveys() {
        val bar = a.findViewById<RatingBar>(R.id.ratingBar)
        // With no rating set, the rate button only shows the ratewarn snackbar.
        back()
        click(R.id.rateButton)
        val msg = a.window.decorView.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
        assertEquals(a.getString(R.string.ratewarn), msg.text.toString())
        assertNull(started())
        // A rating of 3 opens the survey link. A rating of 4 goes through the review manager, and
        // the extra idle lets the fake review flow finish before the review link is opened.
        bar.rating = 3f
        click(R.id.rateButton)
        assertEquals(a.getString(R.string.freesurveylink), started()!!.dataString)
        a.controller.reviewManager = FakeReviewManager(a)
        bar.rating = 4f
        click(R.id.rateButton)
        main.idle()
        assertEquals(a.getString(R.string.reviewlink), started()!!.dataString)
    }

    @Test
    fun noticePageLoadsIntroUrl() {
        menu(R.id.menuNotice)
        assertTrue(web().isShown)
        assertEquals(IntroFragment.INTRO_URL, shadowOf(web()).lastLoadedUrl)
    }

    @Test
    fun webLinkRules() {
        menu(R.id.menuNotice)
        val w = web()
        val c = shadowOf(w).webViewClient
        val intro = IntroFragment.INTRO_URL
        // A tel: link is handled as an ACTION_DIAL intent with the same number.
        assertTrue(c.shouldOverrideUrlLoading(w, "tel:0212345678"))
        started()!!.let { assertEquals(Intent.ACTION_DIAL, it.action); assertEquals("tel:0212345678", it.dataString) }
        // A market: details link is opened as the store's web page for the same id.
        c.shouldOverrideUrlLoading(w, "market://details?id=a.b")
        assertEquals("https://play.google.com/store/apps/details?id=a.b", started()!!.dataString)
        // Each of these three links is refused, and the view goes back to the intro URL.
        for (u in listOf("https://www.facebook.com/x", "https://blog.example/p?category=0", "https://x.tistory.com/m")) {
            c.shouldOverrideUrlLoading(w, u)
            assertNull(started())
            assertEquals(intro, shadowOf(w).lastLoadedUrl)
        }
        // Links on this host load inside the web view. Other hosts open outside it, while the view
        // keeps its last page.
        c.shouldOverrideUrlLoading(w, "https://sampleapps.example/a")
        assertNull(started())
        assertEquals("https://sampleapps.example/a", shadowOf(w).lastLoadedUrl)
        c.shouldOverrideUrlLoading(w, "https://other.example/b")
        assertEquals("https://other.example/b", started()!!.dataString)
        assertEquals("https://sampleapps.example/a", shadowOf(w).lastLoadedUrl)
        // From here, startActivity fails when nothing resolves the intent. The tel: link still
        // returns true and nothing is started.
        shadowOf(a.application).checkActivities(true)
        assertTrue(c.shouldOverrideUrlLoading(w, "tel:0212345678"))
        assertNull(started())
    }

    @Test
    fun lottoPanelDrawsRedrawsPrizeAndCloses() {
        menu(R.id.menuLotto)
        val first = dark()
        assertEquals(6, first.size)
        click(R.id.refreshLottoButton)
        // Redrawing updates lastInterstitialTime from its 0 start.
        assertNotEquals(0L, a.controller.lastInterstitialTime)
        assertEquals(6, dark().size)
        assertNotEquals(first, dark())
        click(R.id.viewLottoPrize)
        // The prize button opens the results page in an outside activity.
        assertEquals("https://dhlottery.co.kr/gameResult.do?method=byWin", started()!!.dataString)
        click(R.id.closeLottoButton)
        assertEquals(0, mode)
        assertTrue(vis(R.id.container))
    }

    @Test
    fun lottoDrawsSixDistinctOfFortyFive() {
        menu(R.id.menuLotto)
        val seen = HashSet<Int>()
        // Each of 300 redraws must highlight six distinct numbers, and together they must cover
        // all 45.
        repeat(300) {
            a.controller.randomizeLottoNumbers()
            val d = dark()
            assertEquals(6, d.size)
            seen += d
        }
        assertEquals((1..45).toSet(), seen)
    }

    fun destroy(): List<NotificationThread> {
        // Threads alive before destroying are excluded, so only NotificationThreads started by
        // destroy() are returned.
        val old = Thread.getAllStackTraces().keys.toSet()
        ctl.pause().stop().destroy()
        return Thread.getAllStackTraces().keys.filter { it is NotificationThread && it !in old }.map { it as NotificationThread }
    }

    fun looperOf(t: Thread): Looper {
        // The thread registers its looper after it starts, so this polls for up to five seconds
        // before failing.
        val end = System.currentTimeMillis() + 5000
        while (System.currentTimeMillis() < end) {
            ShadowLooper.getAllLoopers().firstOrNull { it.thread === t }?.let { return it }
            Thread.sleep(5)
        }
        throw AssertionError("no looper")
    }

    @Test
    fun reminderPostedTenMinutesAfterExit() {
        val lp = looperOf(destroy().single())
        val sl = shadowOf(lp)
        // The first idle runs the thread's start-up work. At nine minutes no notification exists;
        // at ten, one is posted on ChannelNotification01, and LastNotiTimeA is set.
        sl.idle()
        val nm = shadowOf(a.getSystemService(NotificationManager::class.java))
        sl.idleFor(Duration.ofMinutes(9))
        assertEquals(0, nm.allNotifications.size)
        sl.idleFor(Duration.ofMinutes(1))
        lp.quitSafely()
        assertEquals("ChannelNotification01", nm.allNotifications.single().channelId)
        assertTrue(a.getSharedPreferences("Main", Context.MODE_PRIVATE).getLong("LastNotiTimeA", 0) > 0)
    }

    @Test
    fun reminderAtMostOnceADay() {
        val prefs = a.getSharedPreferences("Main", Context.MODE_PRIVATE)
        // A notice one hour (3600000 ms) ago means destroying starts no reminder thread.
        prefs.edit().putLong("LastNotiTimeA", System.currentTimeMillis() - 3600000).commit()
        assertTrue(destroy().isEmpty())
        // The previous activity is destroyed, so a fresh one is launched before the second case.
        start()
        // A notice 25 hours (90000000 ms) ago lets exactly one thread start; quitting its looper
        // stops it.
        prefs.edit().putLong("LastNotiTimeA", System.currentTimeMillis() - 90000000).commit()
        looperOf(destroy().single()).quitSafely()
    }
}
