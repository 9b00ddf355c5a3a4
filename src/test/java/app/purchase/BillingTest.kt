/*
 * Robolectric tests drive the purchase panel and its billing client through the real activity,
 * with Store as the bound billing service. start() registers Store as the bind target when asked,
 * launches the activity, then answers() lets the client's executor and the main looper drain so
 * store replies reach the controller's listeners. Results are read back from the PurchaseScreen
 * statics and the "PremiumMain" preferences. Some tests work through menu and panel clicks, while
 * others call the listeners, sorter or handlePurchase directly with crafted BillingResult codes.
 * reset() must run first so static flags and Store contents from earlier tests don't carry over.
 */
package app.purchase

import android.content.ComponentName
import android.content.IntentFilter
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.j_2
import app.billing.BillingResult
import app.billing.ProductDetails
import com.android.billingclient.api.ProxyBillingActivity
import com.android.billingclient.api.Purchase
import com.google.android.gms.ads.FullScreenAds
import com.google.android.material.bottomappbar.BottomAppBar
import com.solnerix.driverlicense.AppTestSupport
import com.solnerix.driverlicense.DriverLicenseActivity
import com.solnerix.driverlicense.R
import kotlin.jvm.internal.Ref
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.util.ReflectionHelpers
import java.time.Duration
import app.billing.BillingResponseCode as Code
import com.android.vending.billing.BillingStoreService as Store

@RunWith(RobolectricTestRunner::class)
class BillingTest {
    /**
     * Set only by start(), so every test must call start() before touching ctl or a.
     */
    lateinit var ctl: ActivityController<DriverLicenseActivity>
    lateinit var a: DriverLicenseActivity
    /**
     * These are getters, so each read sees the current activity and the current PurchaseScreen
     * statics rather than a value captured at start.
     */
    val c get() = a.controller
    val client get() = PurchaseScreen.billingClient
    val premium get() = PurchaseScreen.isPremium

    @Before
    fun reset() {
        AppTestSupport.resetStatics()
        PurchaseScreen.showManageSubscription = false
        // Empties Store so a test sees only the products and purchases it adds itself.
        Store.clear()
    }

    // store: register the stand-in Play Store so that the app's own initBillingClient binds it
    fun start(store: Boolean = true) {
        // With store false nothing answers the bind, so the client stays unconnected
        // (connectionState 0, as the first test checks).
        if (store) {
            val app = RuntimeEnvironment.getApplication()
            val s = ComponentName(Store.STORE_PACKAGE, Store::class.java.name)
            val pm = shadowOf(app.packageManager)
            pm.addServiceIfNotPresent(s)
            pm.addIntentFilterForService(s, IntentFilter(Store.ACTION_BIND))
            // Hands the Store binder to the app whenever it binds that component, so the client's
            // connection reaches Store's onBind result.
            shadowOf(app).setComponentNameAndServiceForBindService(s, Robolectric.setupService(Store::class.java).onBind(null))
        }
        ctl = AppTestSupport.launch()
        a = ctl.get()
        // Lets the first connection and the purchase query started at launch finish before the
        // test looks at premium state.
        answers()
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()
    /**
     * Each round waits on an empty task queued behind the client's pending executor work, then
     * idles the main looper to deliver its results. The second round covers work that the first
     * round's callbacks queued, such as a query started once the connection completes.
     */
    fun answers() = repeat(2) { client.executor.submit(Runnable {}).get(); idle() }
    /**
     * Returns null when the key was never written, so "never stored" stays distinct from a stored
     * 0; the -1 default is never returned because contains() is checked first.
     */
    fun stored(): Int? = a.getSharedPreferences("PremiumMain", 0).run { if (contains("isPremium")) getInt("isPremium", -1) else null }
    fun menu(id: Int) { a.findViewById<BottomAppBar>(R.id.bottomAppBar).menu.performIdentifierAction(id, 0); idle() }
    fun click(id: Int) { a.findViewById<View>(id).performClick(); idle() }
    fun shown(id: Int) = AppTestSupport.visible(a, id)
    fun text(id: Int) = a.findViewById<TextView>(id).text.toString()
    fun offer(id: String, description: String, title: String = "Premium (App)") = Store.addProduct(id, title, description, "\$1.99")
    // the reward ad and the premium month, ordered by their descriptions' digits, as setup asks for them
    fun shop() { offer("premium_1month", "1One month"); offer("adreward", "0Watch an ad", "Watch an ad (App)") }
    /**
     * A 20-entry list of nulls that ProductSorter fills by index; entries left null stand for
     * empty slots.
     */
    fun slots() = ArrayList<Any?>(arrayOfNulls<Any>(20).asList())
    /**
     * purchaseState defaults to 1; the handlePurchase test passes 2 and expects the purchase to be
     * ignored. The token is derived from the id so that each product has its own token.
     */
    fun bought(id: String, state: Int = 1, ack: Boolean = true) =
        Purchase("""{"packageName":"p","products":["$id"],"purchaseState":$state,"purchaseToken":"token.$id","acknowledged":$ack}""")

    // the result launchBillingFlow posted to the purchases listener, still queued on the main looper
    fun delivered(): BillingResult? {
        // Reads the private head of the main looper's message queue and walks it through each
        // message's private next field. The result is only found while it is still queued, so call
        // this before idle().
        var m = ReflectionHelpers.getField<Message?>(Looper.getMainLooper().queue, "mMessages")
        while (m != null && m.callback !is j_2) m = ReflectionHelpers.getField(m, "next")
        // Reads field b of the first queued message whose callback is a j_2 and casts it to
        // BillingResult; returns null if no such message is queued.
        return (m?.callback as j_2?)?.b as BillingResult?
    }

    @Test
    fun panelOpensFromMenuEmptyWithoutStoreAndClosesToPage() {
        // No store is registered, so no products load and the panel must open with all five
        // product buttons hidden.
        start(store = false)
        assertFalse(client.isReady())
        assertEquals(0, client.connectionState)
        menu(R.id.menuPurchase)
        assertEquals(2, DriverLicenseActivity.currentMode)
        assertTrue(shown(R.id.containerThird) && shown(R.id.purchaseLayout))
        for (s in listOf(R.id.item0button, R.id.item1button, R.id.item2button, R.id.item3button, R.id.item4button)) assertFalse(shown(s))
        // Closing the panel returns to mode 0, where the page container shows and the panel
        // container hides.
        click(R.id.closeBillButton)
        assertEquals(0, DriverLicenseActivity.currentMode)
        assertTrue(shown(R.id.container))
        assertFalse(shown(R.id.containerThird))
    }

    @Test
    fun ownedSubscriptionMakesPremiumStoredAndReadOnNextStart() {
        // The purchase is added before start(), so it is already owned when the launch query runs.
        Store.addPurchase("premium_1month")
        start()
        assertTrue(premium)
        assertEquals(1, stored())
        // Clears the flag and then only creates a new activity, with no answers() round. premium
        // can therefore only come back from the stored value 1 that is read during creation.
        PurchaseScreen.isPremium = false
        Robolectric.buildActivity(DriverLicenseActivity::class.java).create()
        assertTrue(premium)
    }

    @Test
    fun noPurchaseStaysUnpaidAndResumeQueriesAgain() {
        start()
        assertTrue(client.isReady())
        assertFalse(premium)
        assertNull(stored())
        Store.addPurchase("premium_1month")
        // The resume query must see the purchase added after launch; answers() delivers its reply.
        ctl.pause().resume()
        answers()
        assertTrue(premium)
        assertEquals(1, stored())
    }

    @Test
    fun storeProductsFillPanelFromMenuRewardFirst() {
        shop()
        offer("premium_3month", "Three months")
        start()
        // Calls the menu without idling, so the buttons are checked before the product reply has
        // been handled. They start disabled and are enabled only after idle().
        a.findViewById<BottomAppBar>(R.id.bottomAppBar).menu.performIdentifierAction(R.id.menuPurchase, 0)
        assertFalse(a.findViewById<View>(R.id.item0button).isEnabled)
        idle()
        assertTrue(a.findViewById<View>(R.id.item0button).isEnabled)
        // The panel strips the description's leading order digit and drops "(App)" from the title.
        // So "1One month" shows as "One month", and "Premium (App)" with price $1.99 becomes
        // "Premium  - $1.99" with two spaces.
        assertEquals("Watch an ad ", text(R.id.item0button))
        assertEquals("Watch an ad", text(R.id.item0text))
        assertEquals("Premium  - \$1.99", text(R.id.item1button))
        assertEquals("One month", text(R.id.item1text))
        // "Three months" has no leading digit, so the sorter skips it and only two buttons are
        // filled.
        assertFalse(shown(R.id.item2button))
        // The reward button shows an ad instead of starting the billing activity. After the ad's
        // display time, a snackbar shows the purchaseuser string.
        click(R.id.item0button)
        assertNull(shadowOf(a).nextStartedActivity)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FullScreenAds.SHOWN_MILLIS))
        val bar = a.window.decorView.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
        assertEquals(a.getString(R.string.purchaseuser), bar.text.toString())
    }

    @Test
    fun choosingProductRunsPurchaseFlowToPurchasesListener() {
        shop()
        start()
        menu(R.id.menuPurchase)
        // Clicking the product starts ProxyBillingActivity with a BUY_INTENT extra. Running that
        // activity and then answers() carries the outcome to the purchases listener.
        fun buy() {
            click(R.id.item1button)
            val i = shadowOf(a).nextStartedActivity
            assertEquals(ProxyBillingActivity::class.java.name, i.component!!.className)
            assertTrue(i.hasExtra("BUY_INTENT"))
            Robolectric.buildActivity(ProxyBillingActivity::class.java, i).setup()
            answers()
        }
        // The first flow ends with nothing owned, so premium stays false. Once Store holds the
        // purchase, the same flow sets premium and stores 1.
        buy()
        assertFalse(premium)
        assertNull(stored())
        Store.addPurchase("premium_1month")
        buy()
        assertTrue(premium)
        assertEquals(1, stored())
    }

    @Test
    fun destroyEndsConnection() {
        start()
        assertTrue(client.isReady())
        // Destroying the activity ends the billing connection and clears billingInitialized, so a
        // later activity starts billing from scratch.
        ctl.pause().stop().destroy()
        assertFalse(client.isReady())
        assertFalse(PurchaseScreen.billingInitialized)
    }

    @Test
    fun sorterPlacesByDescriptionsLeadingDigitAndSkipsOthers() {
        // A bare PurchaseScreen is used with no activity; only its products list is read
        // afterwards.
        val s = PurchaseScreen()
        // every id starts with 1, so only the description can order them
        fun sort(code: Int, vararg descriptions: String): List<String> {
            val ref = Ref.ObjectRef<Any>()
            ref.element = slots()
            ProductSorter(s, ref).onProductDetailsResponse(BillingResult(code),
                ArrayList(descriptions.map { ProductDetails("""{"productId":"1$it","type":"subs","description":"$it"}""") }))
            return s.products.map { it!!.description }
        }
        // Each description's leading digit picks its slot, and a later one replaces an earlier
        // one: "3b" overwrites "3a". ':' and '/' lie just outside '0'..'9' and are skipped, as are
        // "adreward" and the lone "5". products keeps only the filled slots in index order, giving
        // 0z, 3b, 9x.
        assertEquals(listOf("0z", "3b", "9x"), sort(0, "9x", "3a", "5", "adreward", ":a", "/a", "0z", "3b"))
        // A non-OK response code leaves products empty.
        assertEquals(emptyList<String>(), sort(6, "1a"))
    }

    @Test
    fun updateListenerStoresOnlyChangesAndIgnoresErrors() {
        start(store = false)
        // An OK update owning premium_1month sets premium and stores 1.
        c.purchaseListener.onPurchasesUpdated(BillingResult(0), listOf(bought("premium_1month")))
        assertTrue(premium)
        assertEquals(1, stored())
        // Writes the marker 7 so that any later write to the preference shows up as a change.
        a.getSharedPreferences("PremiumMain", 0).edit().putInt("isPremium", 7).commit()
        // premium_3month keeps premium true, so nothing is rewritten and the marker 7 survives.
        c.purchaseListener.onPurchasesUpdated(BillingResult(0), listOf(bought("premium_3month")))
        // The error codes 1, 6 and -1 on updates, and -3 on the query response, change neither
        // premium nor the stored value.
        for (code in intArrayOf(1, 6, -1)) c.purchaseListener.onPurchasesUpdated(BillingResult(code), emptyList<Any>())
        c.secondaryListener.onQueryPurchasesResponse(BillingResult(-3), null)
        assertTrue(premium)
        assertEquals(7, stored())
        // An OK query response with a null list means nothing is owned, so premium drops and 0 is
        // stored.
        c.secondaryListener.onQueryPurchasesResponse(BillingResult(0), null)
        assertFalse(premium)
        assertEquals(0, stored())
    }

    @Test
    fun handlePurchaseIgnoresPendingKeepsIcecreamUnpaidAcknowledges() {
        start()
        // A purchase in state 2 is ignored entirely, so lastProductId keeps its initial "".
        c.handlePurchase(bought("premium_1month", state = 2))
        assertFalse(premium)
        assertEquals("", c.lastProductId)
        // A non-premium product is recorded in lastProductId but doesn't grant premium.
        c.handlePurchase(bought("icecream3"))
        assertFalse(premium)
        assertEquals("icecream3", c.lastProductId)
        // Store must know the purchase before it can record the acknowledgement that
        // handlePurchase sends for an unacknowledged purchase.
        Store.addPurchase("premium_1month")
        c.handlePurchase(bought("premium_1month", ack = false))
        answers()
        assertTrue(Store.isAcknowledged("premium_1month"))
        assertTrue(premium)
    }

    @Test
    fun launchBillingFlowAnswersErrorsToPurchasesListener() {
        offer("premium_1month", "1One month")
        start()
        val cl = client
        fun flow(): BillingResult? {
            // Each failure answers without starting an activity. delivered() reads the result
            // while it is still queued, and the following idle() then runs it.
            c.launchPurchaseFlow(0)
            assertNull(shadowOf(a).nextStartedActivity)
            return delivered().also { idle() }
        }
        for ((flag, answer) in listOf(cl::subscriptionsSupported to Code.SUBSCRIPTIONS_NOT_SUPPORTED,
                cl::extraBuyIntentParamsSupported to Code.EXTRA_PARAMS_NOT_SUPPORTED,
                cl::productDetailsSupported to Code.PRODUCT_DETAILS_NOT_SUPPORTED,
                cl::offerTokensSupported to Code.OFFER_TOKENS_NOT_SUPPORTED)) {
            // Turns off exactly one capability flag and restores it afterwards, so each pass sees
            // only its own error.
            flag.set(false)
            assertSame(answer, flow())
            flag.set(true)
        }
        // With the product gone from Store, the flow answers with response code 4.
        Store.clear()
        assertEquals(4, flow()!!.responseCode)
        // After endConnection() the flow answers SERVICE_DISCONNECTED, and none of these failures
        // grant premium.
        cl.endConnection()
        assertSame(Code.SERVICE_DISCONNECTED, flow())
        assertFalse(premium)
    }
}
