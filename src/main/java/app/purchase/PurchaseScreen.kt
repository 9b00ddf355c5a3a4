/*
 * Drives the purchase and ad side of a screen: it connects a billing client once per process,
 * turns product details into a billing-flow request and launches it, records finished purchases,
 * and rotates interstitial and rewarded ads between two slots. setup must run first, since it
 * stores the activity that nearly every other method reads, and then it starts billing and the
 * first interstitial loads. launchPurchaseFlow validates and builds BillingFlowParams.
 * launchBillingFlow turns them into a bundle, waits up to five seconds for the buy call and opens
 * ProxyBillingActivity with the returned intent, posting any failure through the client's handler.
 * Most checks read premium state from PremiumStatus, while handlePurchase sets the companion
 * isPremium; updateAdVisibility and hideAllAds switch banner views between the portrait and
 * landscape layouts, and randomizeLottoNumbers highlights six of the 45 lotto text views.
 */
package app.purchase

import android.app.Activity
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.CharacterStyle
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.activity.OnBackPressedCallback
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView as BannerAdView
import com.google.android.gms.ads.OnUserEarnedRewardListener as RewardListener
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.rewarded.RewardedAd
import app.purchase.AdLoadCallback as InterstitialLoadCallback
import app.purchase.RewardCallback as RewardedLoadCallback
import app.purchase.RewardDismissCallback as RewardedContentCallback
import app.billing.BillingCallable
import app.billing.BillingClient
import app.billing.BillingFlowParams
import app.billing.BillingResponseCode
import app.billing.BillingResult
import app.billing.BillingServiceConnection
import app.billing.BuyWithExtrasCallable
import app.billing.ConsumeParams
import app.billing.PricingPhase
import app.billing.ProductDetails
import app.billing.ProductDetailsParams
import app.billing.PurchaseReceiver
import app.billing.util.BillingLogger
import app.billing.util.ImmutableList
import app.callbacks.AcknowledgeCallback
import com.google.android.gms.ads.AdRequestBuilder
import app.random.RandomSource
import app.random.SeededRandom
import com.google.android.material.snackbar.Snackbar
import app.util.PremiumStatus
import com.android.billingclient.api.ProxyBillingActivity
import com.android.billingclient.api.Purchase
import android.util.LruCache
import com.solnerix.driverlicense.R
import com.google.android.gms.internal.measurement.k3_2
import com.google.android.material.button.MaterialButton
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.google.android.material.textview.MaterialTextView
import kotlin.jvm.internal.Ref
import app.ads.CrispyAppManager
import java.util.Arrays
import java.util.Collections
import java.util.Date
import java.util.concurrent.Callable
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

class PurchaseScreen : BaseWebActivity()
{
  /**
   * Companion fields are shared by every instance in the process, so billing is set up at most
   * once even if the screen is created again.
   */
  companion object
  {
    // Set once MobileAds reports its initialization (the activity's onInitializationComplete).
    var adsInitialized: Boolean = false
    // The premium state: read from "PremiumMain" in the activity's onCreate, set by handlePurchase,
    // cleared and stored by PurchaseUpdateListener (Java reads and writes it as a field).
    @JvmField
    var isPremium: Boolean = false
    // Shows the manage-subscription button in the panel's third slot; nothing sets it.
    var showManageSubscription: Boolean = false
    // Assigned only by initBillingClient; launchPurchaseFlow and handlePurchase read it, and as a
    // lateinit property reading it before that assignment throws
    // UninitializedPropertyAccessException.
    lateinit var billingClient: BillingClient
    // Set to true before the connection attempt starts, so a second call returns at once even when
    // the first setup failed.
    var billingInitialized = false
  }

  @JvmField
  var rewardAdFallback: RewardedAd? = null
  @JvmField
  var interstitialAd: InterstitialAd? = null
  @JvmField
  var interstitialAdFallback: InterstitialAd? = null
  /**
   * Picks the rewarded slot toggleRewardAd shows next: true shows rewardAd, false shows
   * rewardAdFallback; it flips after every call.
   */
  var showRewardNext = false
  /**
   * The same alternation for showInterstitialIfDue: true shows interstitialAd, false shows
   * interstitialAdFallback.
   */
  var showInterstitialNext = false
  @JvmField
  var hasBanner: Boolean = false
  /**
   * Epoch milliseconds of the last shown interstitial; starting at 0 lets the first check pass the
   * one-minute gap.
   */
  var lastInterstitialTime : Long = 0

  var retryCount = 0
  /**
   * Must be assigned before updateAdVisibility runs, because that method reads it first; a
   * lateinit property throws if read while unset.
   */
  lateinit var crispyAppManager : CrispyAppManager

  @JvmField
  var isReady: Boolean = false
  @JvmField
  var isVisible: Boolean = false
  @JvmField
  var isActive: Boolean = false
  @JvmField
  var isPaused: Boolean = false
  @JvmField
  var hasLandscapeBanner: Boolean = false
  var isStarted: Boolean = false

  /**
   * Banner views switched by updateAdVisibility and hideAllAds: top and bottom belong to the
   * portrait set, portrait and landscape to the landscape set, and placeholder and container are
   * shown for every non-premium user.
   */
  @JvmField
  var bannerTop: BannerAdView? = null
  @JvmField
  var bannerBottom: BannerAdView? = null
  @JvmField
  var bannerPortrait: BannerAdView? = null
  @JvmField
  var bannerLandscape: BannerAdView? = null
  @JvmField
  var bannerPlaceholder: BannerAdView? = null
  @JvmField
  var bannerContainer: BannerAdView? = null
  @JvmField
  var rewardAd: RewardedAd? = null
  // The ad listener RewardDismissCallback null-checks on every full-screen event; the screen
  // itself stands in it.
  @JvmField
  var adEventListener: Any? = this
  // The orientation the ads are laid out for (setAdVisibility).
  var isLandscape: Boolean = false

  /**
   * Product details by position: launchPurchaseFlow, getProductTitle, getProductDescription and
   * isRewardProduct all index into it and treat an index at or past its size as no product.
   */
  @JvmField
  val products: ArrayList<ProductDetails?> = ArrayList()

  // The client's purchases-updated listener (purchase flows).
  val purchaseListener = PurchaseUpdateListener(this)
  // The answers of the purchases queries (billing setup and onResume).
  @JvmField
  val secondaryListener = PurchaseUpdateListener(this)
  /**
   * Package and first product id of the latest purchase in the PURCHASED state, written by
   * handlePurchase; empty until then.
   */
  @JvmField
  var lastPackageName: String = ""
  @JvmField
  var lastProductId: String = ""
  /**
   * The ending back view and the rating popup are hidden for everyone, but the ending popup is
   * hidden only for non-premium users, so premium users keep it on screen. Each lookup may return
   * null, hence the safe calls.
   */
  override fun onActionClicked() {
    val endingBack = activity.findViewById<ImageView>(R.id.endingBack)
    val ratingPopup = activity.findViewById<LinearLayout>(R.id.ratingPopup)
    endingBack?.visibility = View.GONE
    ratingPopup?.visibility = View.GONE
    if (!PremiumStatus.isPremium()) {
      val endingPopup = activity.findViewById<LinearLayout>(R.id.endingPopup)
      endingPopup?.visibility = View.GONE
    }
  }
  val productCache = LruCache<String, ProductDetails>(6)
  var autoPlay: Boolean = true
  var isEnabled: Boolean = true

  /**
   * String.replace swaps every occurrence of the host text anywhere in the URL; non-premium URLs
   * come back unchanged.
   */
  override fun buildUrl(url: String): String {
    // Premium users get links to the alternate host.
    if (PremiumStatus.isPremium()) {
      return url.replace("sampleapps.example", "sampleappsplus.example")
    }
    return url
  }

  val randomSource: SeededRandom

  /**
   * Seeds the generator from the nanosecond clock split into halves: the low 32 bits and the high
   * 32 bits become the two seeds, so nanoTime 0x1_0000_0002 gives seeds 2 and 1.
   */
  init {
    val nanoTime = System.nanoTime()
    randomSource = SeededRandom(nanoTime.toInt(), (nanoTime shr 32).toInt())
  }

  /**
   * Starts a purchase for products[index]. Root categories and out-of-range indexes do nothing. A
   * premium user asking for a product whose id does not start with icecream gets the welcome
   * message instead, so only icecream products stay buyable once premium. The offer token comes
   * from the first subscription offer, and a product without subscription offers returns without
   * launching. The BillingResult of launchBillingFlow is not checked here, because failures are
   * already posted from inside it.
   */
  fun launchPurchaseFlow(index: Int) {
    if (isRootCategory()) return
    if (PremiumStatus.isPremium() && products.size > index) {
      val productDetail = products[index]
      val productId = if (productDetail != null) productDetail.productId else null
      if (productId != null && !productId.startsWith("icecream")) {
        showWelcomeMessage()
        return
      }
    }

    if (products.size <= index) return
    val offerToken = products[index]?.subscriptionOfferDetails?.get(0)?.offerToken ?: return

    // Product details params
    val paramsBuilder = k3_2(10, null)
    val productDetails = products[index]!!
    paramsBuilder.u = productDetails
    val oneTimeOffer = productDetails.oneTimePurchaseOfferDetails()
    if (oneTimeOffer != null) {
      paramsBuilder.v = oneTimeOffer.w as String
    }
    paramsBuilder.v = offerToken
    if (paramsBuilder.u as ProductDetails? == null) {
      throw NullPointerException("ProductDetails is required for constructing ProductDetailsParams.")
    }
    val paramsList = ArrayList(listOf(ProductDetailsParams(paramsBuilder)))

    // Billing flow params
    val hasParams = !paramsList.isEmpty()
    if (!hasParams) {
      throw IllegalArgumentException("Details of the products must be provided.")
    }
    val firstParams = paramsList[0]
    // Every entry after the first must share the first one's product type unless it is
    // play_pass_subs; with the single entry built above, the loop only checks that entry for null.
    for (i in 0 until paramsList.size) {
      val params = paramsList[i] ?: throw IllegalArgumentException("ProductDetailsParams cannot be null.")
      if (i != 0) {
        val details = params.productDetails
        if (details.productType != firstParams.productDetails.productType && details.productType != "play_pass_subs") {
          throw IllegalArgumentException("All products should have same ProductType.")
        }
      }
    }
    // Every product must carry the first one's packageName unless the first product or this one is
    // play_pass_subs.
    val packageName = firstParams.productDetails.json.optString("packageName")
    for (params in paramsList) {
      if (firstParams.productDetails.productType != "play_pass_subs" && params.productDetails.productType != "play_pass_subs"
        && packageName != params.productDetails.json.optString("packageName")) {
        throw IllegalArgumentException("All products must have the same package name.")
      }
    }
    val flowParams = BillingFlowParams(0)
    // True when the first product names a package; launchBillingFlow counts this as an extra
    // buy-intent parameter, so a client without extra-param support then refuses with
    // EXTRA_PARAMS_NOT_SUPPORTED.
    flowParams.hasPackageName = hasParams && !paramsList[0].productDetails.json.optString("packageName").isEmpty()
    flowParams.obfuscatedAccountId = null
    flowParams.obfuscatedProfileId = null
    val hasOldPurchase = !(TextUtils.isEmpty(null) && TextUtils.isEmpty(null))
    val hasExternalTransactionId = !TextUtils.isEmpty(null)
    if (hasOldPurchase && hasExternalTransactionId) {
      throw IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.")
    }
    // A zero code and a null message mean no subscription replacement: launchBillingFlow adds
    // prorationMode only for a non-zero code and oldSkuPurchaseToken only for a non-empty message.
    val updateParams = BillingResult(0)
    updateParams.debugMessage = null
    updateParams.responseCode = 0
    flowParams.subscriptionUpdateParams = updateParams
    flowParams.skuDetailsList = ArrayList<Any?>()
    flowParams.isOfferPersonalized = false
    // launchBillingFlow passes only the first product's id and type to the buy call; the whole
    // list feeds the bundle's token and additional-SKU lists.
    flowParams.productDetailsParamsList = ImmutableList.copyOf(paramsList)

    launchBillingFlow(billingClient, flowParams, activity)
  }

  /**
   * Checks the client's capabilities against the request, builds the buy-intent bundle, waits for
   * the buy call and opens ProxyBillingActivity with the returned PendingIntent. Each failure is
   * logged, posted through deliver and returned, while success returns OK without posting. The
   * checks run in a fixed order (ready, subscriptions, extra params, multi-item, product details,
   * offer tokens), so the first missing feature decides the code. For example, a client that is
   * not ready gets SERVICE_DISCONNECTED even if it also lacks subscription support.
   */
  private fun launchBillingFlow(client: BillingClient, flowParams: BillingFlowParams, activity: Activity): BillingResult {
    // Hands a failed result to the purchases listener on the client's handler.
    fun deliver(result: BillingResult): BillingResult {
      // Thread.interrupted also clears the interrupt flag, and a result on an interrupted thread
      // is returned without being posted.
      if (!Thread.interrupted()) {
        client.uiHandler.post(androidx.appcompat.widget.j_2(client, result, 12))
      }
      return result
    }

    if (!client.isReady()) {
      return deliver(BillingResponseCode.SERVICE_DISCONNECTED)
    }

    // launchPurchaseFlow always sets skuDetailsList to an empty list, so skuDetails is empty here
    // and the product-params branch below builds the bundle.
    val skuDetails = ArrayList<Any?>()
    skuDetails.addAll(flowParams.skuDetailsList as ArrayList<Any?>)
    val productParams = flowParams.productDetailsParamsList as ImmutableList<ProductDetailsParams>
    val skuIterator = skuDetails.iterator()
    androidx.activity.e_2.t(if (skuIterator.hasNext()) skuIterator.next() else null)
    val paramsIterator = productParams.iterator()
    // The cast needs at least one ProductDetailsParams; launchPurchaseFlow throws before calling
    // here when its list is empty.
    val firstParams = (if (paramsIterator.hasNext()) paramsIterator.next() else null) as ProductDetailsParams
    val firstDetails = firstParams.productDetails
    val productId = firstDetails.productId
    val productType = firstDetails.productType

    if (productType == "subs" && !client.subscriptionsSupported) {
      BillingLogger.warn("BillingClient", "Current client doesn't support subscriptions.")
      return deliver(BillingResponseCode.SUBSCRIPTIONS_NOT_SUPPORTED)
    }
    // Any of these marks the request as needing extra buy-intent params; a product that names a
    // package sets hasPackageName in launchPurchaseFlow and so needs this support.
    val hasExtraParams = flowParams.obfuscatedAccountId != null || flowParams.obfuscatedProfileId != null
      || (flowParams.subscriptionUpdateParams as BillingResult).responseCode != 0
      || flowParams.hasPackageName || flowParams.isOfferPersonalized
    if (hasExtraParams && !client.extraBuyIntentParamsSupported) {
      BillingLogger.warn("BillingClient", "Current client doesn't support extra params for buy intent.")
      return deliver(BillingResponseCode.EXTRA_PARAMS_NOT_SUPPORTED)
    }
    if (skuDetails.size > 1 && !client.multiItemSupported) {
      BillingLogger.warn("BillingClient", "Current client doesn't support multi-item purchases.")
      return deliver(BillingResponseCode.MULTI_ITEM_NOT_SUPPORTED)
    }
    if (!productParams.isEmpty() && !client.productDetailsSupported) {
      BillingLogger.warn("BillingClient", "Current client doesn't support purchases with ProductDetails.")
      return deliver(BillingResponseCode.PRODUCT_DETAILS_NOT_SUPPORTED)
    }

    val callable: Callable<*>
    // Clients with extra-param support get a bundle-based call whose API level is chosen below,
    // while the others get a plain BillingCallable with only the product id and type.
    if (client.extraBuyIntentParamsSupported) {
      val apiV9Supported = client.apiV9Supported
      val pendingPurchasesEnabled = client.pendingPurchasesEnabled
      val alternativeBillingEnabled = client.alternativeBillingEnabled
      val processors = BillingLogger.availableProcessors
      val bundle = Bundle()
      // The bundle always carries the library version, and every key after it is put only when its
      // value is set or its feature flag is on.
      bundle.putString("playBillingLibraryVersion", client.libraryVersion)
      val subscriptionUpdate = flowParams.subscriptionUpdateParams as BillingResult
      if (subscriptionUpdate.responseCode != 0) {
        bundle.putInt("prorationMode", subscriptionUpdate.responseCode)
      }
      if (!TextUtils.isEmpty(flowParams.getAccountId())) {
        bundle.putString("accountId", flowParams.getAccountId())
      }
      if (!TextUtils.isEmpty(flowParams.obfuscatedProfileId)) {
        bundle.putString("obfuscatedProfileId", flowParams.obfuscatedProfileId)
      }
      if (flowParams.isOfferPersonalized) {
        bundle.putBoolean("isOfferPersonalizedByDeveloper", true)
      }
      if (!TextUtils.isEmpty(null)) {
        bundle.putStringArrayList("skusToReplace", ArrayList<String?>(Arrays.asList(*arrayOf<String?>(null))))
      }
      if (!TextUtils.isEmpty((flowParams.subscriptionUpdateParams as BillingResult).debugMessage)) {
        bundle.putString("oldSkuPurchaseToken", (flowParams.subscriptionUpdateParams as BillingResult).debugMessage)
      }
      if (!TextUtils.isEmpty(null)) {
        bundle.putString("oldSkuPurchaseId", null)
      }
      if (!TextUtils.isEmpty(null)) {
        bundle.putString("originalExternalTransactionId", null)
      }
      if (!TextUtils.isEmpty(null)) {
        bundle.putString("paymentsPurchaseParams", null)
      }
      if (apiV9Supported && pendingPurchasesEnabled) {
        bundle.putBoolean("enablePendingPurchases", true)
      }
      if (alternativeBillingEnabled) {
        bundle.putBoolean("enableAlternativeBilling", true)
      }
      if (!skuDetails.isEmpty()) {
        val skuDetailsTokens = ArrayList<String>()
        ArrayList<String>()
        ArrayList<String>()
        ArrayList<String>()
        ArrayList<String>()
        val skuIterator2 = skuDetails.iterator()
        if (skuIterator2.hasNext()) {
          androidx.activity.e_2.t(skuIterator2.next())
          throw NullPointerException()
        }
        if (!skuDetailsTokens.isEmpty()) {
          bundle.putStringArrayList("skuDetailsTokens", skuDetailsTokens)
        }
        if (skuDetails.size > 1) {
          val additionalSkus = ArrayList<String>(skuDetails.size - 1)
          val additionalSkuTypes = ArrayList<String>(skuDetails.size - 1)
          if (1 < skuDetails.size) {
            androidx.activity.e_2.t(skuDetails[1])
            throw NullPointerException()
          }
          bundle.putStringArrayList("additionalSkus", additionalSkus)
          bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes)
        }
      } else {
        // One pass over the products in order: every offer token goes into
        // SKU_OFFER_ID_TOKEN_LIST, a details token only when it is non-empty, and products after
        // the first also go into additionalSkus and additionalSkuTypes. With the single product
        // from launchPurchaseFlow, the bundle gets a one-token list and no additional-SKU keys.
        val additionalSkus = ArrayList<String>(productParams.size - 1)
        val additionalSkuTypes = ArrayList<String>(productParams.size - 1)
        val skuDetailsTokens = ArrayList<String>()
        val offerIdTokens = ArrayList<String>()
        for (i in 0 until productParams.size) {
          val params = productParams[i]
          val details = params.productDetails
          if (!details.detailsToken.isEmpty()) {
            skuDetailsTokens.add(details.detailsToken)
          }
          offerIdTokens.add(params.offerToken)
          if (i > 0) {
            additionalSkus.add(productParams[i].productDetails.productId)
            additionalSkuTypes.add(productParams[i].productDetails.productType)
          }
        }
        bundle.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerIdTokens)
        if (!skuDetailsTokens.isEmpty()) {
          bundle.putStringArrayList("skuDetailsTokens", skuDetailsTokens)
        }
        if (!additionalSkus.isEmpty()) {
          bundle.putStringArrayList("additionalSkus", additionalSkus)
          bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes)
        }
      }
      // SKU_OFFER_ID_TOKEN_LIST is present whenever the product-params branch ran, so every
      // product-details purchase needs offer-token support.
      if (bundle.containsKey("SKU_OFFER_ID_TOKEN_LIST") && !client.offerTokensSupported) {
        return deliver(BillingResponseCode.OFFER_TOKENS_NOT_SUPPORTED)
      }
      val hasSkuPackage: Boolean
      // skuPackageName is put only for a non-empty package name, and hasSkuPackage feeds the API
      // 15 choice below.
      if (!TextUtils.isEmpty(firstDetails.json.optString("packageName"))) {
        bundle.putString("skuPackageName", firstDetails.json.optString("packageName"))
        hasSkuPackage = true
      } else {
        hasSkuPackage = false
      }
      if (!TextUtils.isEmpty(null)) {
        bundle.putString("accountName", null)
      }
      // If the launching activity was started with a PROXY_PACKAGE extra, that package name and
      // its installed version go into the bundle; a missing package is recorded as package not
      // found instead of failing the launch.
      val intent = activity.intent
      if (intent == null) {
        BillingLogger.warn("BillingClient", "Activity's intent is null.")
      } else if (!TextUtils.isEmpty(intent.getStringExtra("PROXY_PACKAGE"))) {
        val proxyPackage = intent.getStringExtra("PROXY_PACKAGE")
        bundle.putString("proxyPackage", proxyPackage)
        try {
          bundle.putString("proxyPackageVersion",
            client.context.packageManager.getPackageInfo(proxyPackage!!, 0).versionName)
        } catch (e: PackageManager.NameNotFoundException) {
          bundle.putString("proxyPackageVersion", "package not found")
        }
      }
      // The first supported level wins. With product-details support and a non-empty params list
      // the level is 17, which holds for every call from launchPurchaseFlow that gets this far,
      // because the earlier check already returned when product details were unsupported.
      // Otherwise 15 needs API 15 and a package name, then comes 9, then 6.
      val apiVersion = if (client.productDetailsSupported && !productParams.isEmpty()) 17
        else if (client.apiV15Supported && hasSkuPackage) 15
        else if (client.apiV9Supported) 9
        else 6
      callable = BuyWithExtrasCallable(client, apiVersion, productId, productType, flowParams, bundle)
    } else {
      callable = BillingCallable(client, productId, productType, 0)
    }

    // The caller blocks up to 5000 ms on the future from executeAsync; if it is not done by then,
    // the TimeoutException path reports SERVICE_TIMEOUT, and a null future fails on get and lands
    // in the general catch as SERVICE_DISCONNECTED.
    val future = client.executeAsync(callable, 5000L, null, client.uiHandler)
    try {
      val result = future.get(5000L, TimeUnit.MILLISECONDS) as Bundle
      val responseCode = BillingLogger.getResponseCode(result, "BillingClient")
      val debugMessage = BillingLogger.getDebugMessage(result, "BillingClient")
      // A non-zero code in the returned bundle becomes a BillingResult with that code and its
      // debug message, posted like the other failures.
      if (responseCode != 0) {
        BillingLogger.warn("BillingClient", "Unable to buy item, Error response code: $responseCode")
        val builder = BillingResult.newBuilder()
        builder.responseCode = responseCode
        builder.debugMessage = debugMessage
        return deliver(builder.build())
      }
      // On success the PendingIntent stored under BUY_INTENT is handed to ProxyBillingActivity,
      // started from the given activity; the purchase outcome is not part of this method's result.
      val intent = Intent(activity, ProxyBillingActivity::class.java)
      intent.putExtra("BUY_INTENT", result.getParcelable<PendingIntent>("BUY_INTENT"))
      activity.startActivity(intent)
    } catch (e: TimeoutException) {
      BillingLogger.logException("BillingClient", "Time out while launching billing flow. Try to reconnect", e)
      return deliver(BillingResponseCode.SERVICE_TIMEOUT)
    } catch (e: CancellationException) {
      BillingLogger.logException("BillingClient", "Time out while launching billing flow. Try to reconnect", e)
      return deliver(BillingResponseCode.SERVICE_TIMEOUT)
    } catch (e: Exception) {
      BillingLogger.logException("BillingClient", "Exception while launching billing flow. Try to reconnect", e)
      return deliver(BillingResponseCode.SERVICE_DISCONNECTED)
    }
    return BillingResponseCode.OK
  }

  // The activity's state as the screen sees it: set in onCreate, cleared in onDestroy.
  var isCreated: Boolean = false
  var isRunning: Boolean = false
  // A wait that the next onCreate ends through finishWaiting; nothing sets it yet.
  var isWaiting: Boolean = false
  var rootView: View? = null
  // Set by IntroFragment before it starts billing again; BillingSetupListener reads it.
  @JvmField
  var pendingRefresh: Boolean = false

  /**
   * Called from the activity's onCreate once the layout is inflated. Billing and the first two
   * interstitials (one per slot that showInterstitialIfDue alternates) start here, as nothing
   * else starts them.
   */
  fun setup(activity: Activity, version: String, callback: OnBackPressedCallback) {
    // The activity is stored first because initBillingClient and both interstitial loads read it.
    this.activity = activity
    this.backPressedCallback = callback
    initBillingClient()
    loadInterstitialAd(true)
    loadInterstitialAd(false)
  }

  fun setupRootView(view: View) {
    rootView = view
  }

  // The layout needs nothing more than the activity's own wiring.
  fun setupLayout() {
  }

  // The ad views are paused by the activity itself; nothing else runs while paused.
  fun handlePause() {
  }

  // Nothing waits across a re-creation in this app, so there is nothing to finish.
  fun finishWaiting(resumed: Boolean) {
  }

  fun initLottoViews(view: View) {
    // The three buttons share MainClickListener, and each gets its own index: close 0, refresh 1,
    // prize 1 is not used, prize 2.
    view.findViewById<ExtendedFloatingActionButton>(R.id.closeLottoButton)?.setOnClickListener(MainClickListener(this, 0))
    view.findViewById<ExtendedFloatingActionButton>(R.id.refreshLottoButton)?.setOnClickListener(MainClickListener(this, 1))
    view.findViewById<ExtendedFloatingActionButton>(R.id.viewLottoPrize)?.setOnClickListener(MainClickListener(this, 2))
    // Clearing first keeps the list at 45 entries if this runs again; positions follow the id
    // order, so index 0 is lottoTextN1 and index 44 is lottoTextN45.
    lottoTextViews.clear()
    val ids = intArrayOf(
      R.id.lottoTextN1, R.id.lottoTextN2, R.id.lottoTextN3, R.id.lottoTextN4, R.id.lottoTextN5,
      R.id.lottoTextN6, R.id.lottoTextN7, R.id.lottoTextN8, R.id.lottoTextN9, R.id.lottoTextN10,
      R.id.lottoTextN11, R.id.lottoTextN12, R.id.lottoTextN13, R.id.lottoTextN14, R.id.lottoTextN15,
      R.id.lottoTextN16, R.id.lottoTextN17, R.id.lottoTextN18, R.id.lottoTextN19, R.id.lottoTextN20,
      R.id.lottoTextN21, R.id.lottoTextN22, R.id.lottoTextN23, R.id.lottoTextN24, R.id.lottoTextN25,
      R.id.lottoTextN26, R.id.lottoTextN27, R.id.lottoTextN28, R.id.lottoTextN29, R.id.lottoTextN30,
      R.id.lottoTextN31, R.id.lottoTextN32, R.id.lottoTextN33, R.id.lottoTextN34, R.id.lottoTextN35,
      R.id.lottoTextN36, R.id.lottoTextN37, R.id.lottoTextN38, R.id.lottoTextN39, R.id.lottoTextN40,
      R.id.lottoTextN41, R.id.lottoTextN42, R.id.lottoTextN43, R.id.lottoTextN44, R.id.lottoTextN45
    )
    for (id in ids) {
      // The views are looked up on the activity, not on the given view, so they must be in the
      // activity's current layout; a missing id adds null, which randomizeLottoNumbers skips when
      // coloring.
      lottoTextViews.add(activity.findViewById(id))
    }
    randomizeLottoNumbers()
  }

  /**
   * Both branches build the same request for the same unit and differ only in the index given to
   * the load callback: 0 when first is true and 1 otherwise.
   */
  fun loadInterstitialAd(first: Boolean) {
    val request: AdRequest
    val callback: InterstitialLoadCallback
    if (first) {
      request = AdRequest(AdRequestBuilder(13))
      callback = InterstitialLoadCallback(this, 0)
    } else {
      request = AdRequest(AdRequestBuilder(13))
      callback = InterstitialLoadCallback(this, 1)
    }
    InterstitialAd.load(activity, activity.getString(R.string.nextedUnitID1), request, callback)
  }

  /**
   * Starts loading a rewarded ad with load-callback index 0 or 1, then attaches a content callback
   * (index 2 or 3) to the ad that the matching field already holds. The load answers later through
   * its callback, so the ad receiving the content callback here is the one held before this load;
   * when the field is still null, nothing is attached.
   */
  fun loadRewardAd(first: Boolean) {
    val button = Ref.ObjectRef<MaterialButton>()
    button.element = activity.findViewById<View>(R.id.item0button) as MaterialButton
    val ad: RewardedAd
    val callback: RewardedContentCallback
    if (first) {
      RewardedAd.load(activity, activity.getString(R.string.rewardUnitID1), AdRequest(AdRequestBuilder(13)), RewardedLoadCallback(0, this, button))
      ad = rewardAd ?: return
      callback = RewardedContentCallback(this, 2)
    } else {
      RewardedAd.load(activity, activity.getString(R.string.rewardUnitID1), AdRequest(AdRequestBuilder(13)), RewardedLoadCallback(1, this, button))
      ad = rewardAdFallback ?: return
      callback = RewardedContentCallback(this, 3)
    }
    ad.fullScreenContentCallback = callback
  }

  /**
   * Shows purchaseuser in a short Snackbar anchored to the anchorViewId view, with the message
   * enlarged 1.5 times. Each StyledText's spans cover its text from its start offset, so a
   * 12-character message recorded at offset 0 is styled over 0 to 12.
   */
  fun showWelcomeMessage()
  {
    val spanBuilder = k3_2(arrayOf<CharacterStyle>(ForegroundColorSpan(Color.BLACK)))

    val message = activity.getString(R.string.purchaseuser)
    val start = (spanBuilder.v as StringBuilder).length
    (spanBuilder.u as MutableList<StyledText>).add(StyledText(start, message, *arrayOf<CharacterStyle>(RelativeSizeSpan(1.5f))))
    (spanBuilder.v as StringBuilder).append(message)

    val currentActivity = activity
    val rootView = activity.window.decorView.rootView
    val builder = SpannableStringBuilder((spanBuilder.v as StringBuilder).toString())
    for (styledText in spanBuilder.u as List<StyledText>)
    {
      for (span in styledText.styles)
      {
        builder.setSpan(span, styledText.id, styledText.text.length + styledText.id, 17)
      }
    }

    val banner = Snackbar.make(currentActivity, rootView, builder, Snackbar.LENGTH_SHORT)
    banner.setAnchorView(activity.findViewById<View>(anchorViewId))
    banner.show()
  }

  /**
   * Creates the billing client and starts binding to the store's billing service, at most once per
   * process because of the companion flag; root categories never start billing. When the bind
   * succeeds, the method returns without reporting, and the setup listener has been handed to
   * BillingServiceConnection. Every other outcome reports right away through onSetupFinished, with
   * BILLING_UNAVAILABLE when no service resolves, the service package or class is wrong, or the
   * bind is refused.
   */
  fun initBillingClient()
  {

    if (isRootCategory()) return

    if (billingInitialized) return
    billingInitialized = true

    val result1: BillingResult

    val listener = purchaseListener
    if (listener == null) {
      throw IllegalArgumentException("Please provide a valid listener for purchases updates.")
    }
    val c = BillingClient(true, activity, listener)
    billingClient = c
    val x = BillingSetupListener(this@PurchaseScreen)

    // The log texts describe states 1 and 3 as connecting and closed; those states, like a ready
    // client, report their codes synchronously at the end.
    if (c.isReady()) {
      BillingLogger.info("BillingClient", "Service connection is valid. No need to re-initialize.")
      result1 = BillingResponseCode.OK
    } else if (c.connectionState == 1) {
      BillingLogger.warn(
        "BillingClient",
        "Client is already in the process of connecting to billing service."
      )
      result1 = BillingResponseCode.ALREADY_CONNECTING
    } else if (c.connectionState == 3) {
      BillingLogger.warn(
        "BillingClient",
        "Client was already closed and can't be reused. Please create another instance."
      )
      result1 = BillingResponseCode.SERVICE_DISCONNECTED
    } else {
      // Marked as state 1 before the bind, and every failure path below resets it to 0.
      c.connectionState = 1
      val broadcastManager = c.broadcastManager
      val filter = IntentFilter("com.android.vending.billing.PURCHASES_UPDATED")
      filter.addAction("com.android.vending.billing.ALTERNATIVE_BILLING")
      val receiver = broadcastManager.v as PurchaseReceiver
      val context = broadcastManager.u as Context
      // The purchases-updated receiver is registered only once, guarded by its registered flag, so
      // later setups do not add a second registration.
      if (!receiver.registered) {
        context.registerReceiver(receiver.holder.v as PurchaseReceiver, filter)
        receiver.registered = true
      }
      BillingLogger.info("BillingClient", "Starting in-app billing setup.")
      c.serviceConnection = BillingServiceConnection(c, x)
      // The bind intent is limited to the store package, and the resolved service must also belong
      // to that package and name a class before it is bound with an explicit component.
      val intent = Intent("com.android.vending.billing.InAppBillingService.BIND")
      intent.setPackage("com.android.vending")
      val list = c.context.packageManager.queryIntentServices(intent, 0)

      if (list != null && list.isNotEmpty()) {
        val serviceInfo = list[0].serviceInfo
        if (serviceInfo != null) {

          val packageName = serviceInfo.packageName
          val className = serviceInfo.name

          val msg : String
          if ("com.android.vending" != packageName || className == null) {
            msg = "The device doesn't have valid Play Store."
          } else {
            val componentName = ComponentName(packageName, className)
            val intent2 = Intent(intent)
            intent2.component = componentName
            intent2.putExtra("playBillingLibraryVersion", c.libraryVersion)

            // A true result means the bind was accepted; the outcome then arrives through the
            // service connection rather than from here.
            if (c.context.bindService(intent2, c.serviceConnection, 1)) {
              BillingLogger.info("BillingClient", "Service was bonded successfully.")
              return
            }
            msg = "Connection to Billing service is blocked."
          }
          BillingLogger.warn("BillingClient", msg)
        }
      }
      // Reached when no service resolves, the service info is missing, the package or class check
      // fails, or the bind is refused.
      c.connectionState = 0
      BillingLogger.info("BillingClient", "Billing service unavailable on device.")
      result1 = BillingResponseCode.BILLING_UNAVAILABLE
    }
    x.onSetupFinished(result1)
  }

  fun setAdVisibility(landscape: Boolean) {
    isLandscape = landscape
    updateAdVisibility()
  }

  /**
   * Premium users get the welcome message and no ad. Otherwise the slot chosen by showRewardNext
   * is shown if loaded, a load starts with the opposite argument, and the flag flips even when the
   * slot was empty, so two calls in a row try both slots.
   */
  fun toggleRewardAd() {
    if (PremiumStatus.isPremium()) {
      showWelcomeMessage()
      return
    }

    if (showRewardNext) {
      rewardAd?.show(activity, activity as RewardListener)
      loadRewardAd(false)
    } else {
      rewardAdFallback?.show(activity, activity as RewardListener)
      loadRewardAd(true)
    }

    showRewardNext = !showRewardNext
  }

  /**
   * The top and bottom banners and adLayout are always hidden, and the landscape banners and their
   * layout only when the orientation is not locked to portrait. adLayout is read without a null
   * check, so the current layout must contain it.
   */
  fun hideAllAds() {
    val adLayout = activity.findViewById<LinearLayout>(R.id.adLayout)

    bannerTop?.visibility = View.GONE
    bannerBottom?.visibility = View.GONE

    if (activity.requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
      bannerPortrait?.visibility = View.GONE
      bannerLandscape?.visibility = View.GONE
      val adLayoutLandscape = activity.findViewById<LinearLayout>(R.id.adLayoutLandscape)
      adLayoutLandscape?.visibility = View.GONE
    }

    adLayout.visibility = View.GONE
  }

  /**
   * Shows at most one interstitial per 60 000 ms for non-premium users. With the last one shown at
   * t, a call at t + 60 000 returns (the gap must exceed it), and a call at t + 61 000 shows the
   * slot chosen by showInterstitialNext. The time is stamped only when that slot held an ad, but
   * the reload and the flip happen either way, so an empty slot still passes the turn to the
   * other.
   */
  fun showInterstitialIfDue() {
    if (PremiumStatus.isPremium()) return

    val now = Date().time
    if (now - lastInterstitialTime <= 60000) return

    if (showInterstitialNext) {
      interstitialAd?.let {
        it.show(activity)
        lastInterstitialTime = Date().time
      }
      loadInterstitialAd(false)
    } else {
      interstitialAdFallback?.let {
        it.show(activity)
        lastInterstitialTime = Date().time
      }
      loadInterstitialAd(true)
    }

    showInterstitialNext = !showInterstitialNext
  }

  /**
   * Root categories get a fixed string, and an index past the list gets an empty one. Otherwise
   * the description is returned without its first character, so -Premium comes back as Premium.
   */
  fun getProductDescription(index: Int): String {
    if (isRootCategory()) {
      return activity.getString(R.string.purchasedescription_one)
    }
    if (products.size <= index) return ""
    val product = products.get(index)
    val description = (product?.description).toString()
    return description.substring(1, description.length)
  }

  /**
   * The title is cut before its first opening parenthesis, keeping any space in front of it, so
   * Pro (App) becomes Pro followed by a space. Products other than adreward then get the formatted
   * price of the first pricing phase of their first subscription offer appended, giving for
   * example Pro  - 1.99. Root categories get a fixed string, and an out-of-range index gets an
   * empty one.
   */
  fun getProductTitle(index: Int): String {
    if (isRootCategory()) {
      return activity.getString(R.string.purchasetitle_one)
    }
    if (products.size <= index) return ""
    val product = products.get(index)
    var title = (product?.title).toString()
    for (i in 0 until title.length) {
      if (title[i] == '(') {
        title = title.substring(0, i)
        break
      }
    }

    if (!isRewardProduct(index)) {
      val offers = products[index]?.subscriptionOfferDetails
      if (offers!!.size > 0) {
        val firstOffers = products[index]?.subscriptionOfferDetails
        if (firstOffers!![0].pricingPhases.phaseList.size > 0) {
          val priceOffers = products[index]?.subscriptionOfferDetails
          val firstPricingPhasePrice = (priceOffers!![0].pricingPhases.phaseList[0] as PricingPhase).formattedPrice
          title = title + " - " + firstPricingPhasePrice.toString()
        }
      }
    }

    return title
  }

  /**
   * Acts only on purchases in the PURCHASED state. An unacknowledged purchase needs a token, since
   * a null one throws, and then gets an acknowledge request with a 30 000 ms limit. Its result is
   * not used, and a client that is not ready, lacks API 9 support or has an empty token skips the
   * request. The package and first product id are then recorded, and premium is granted unless
   * that id contains icecream; nothing here clears it again.
   */
  fun handlePurchase(purchase: Purchase) {
    if (isRootCategory()) return

    if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) return

    if (!purchase.isAcknowledged) {
      val token = purchase.purchaseToken
      if (token == null) {
        throw IllegalArgumentException("Purchase token must be set")
      }
      val params = ConsumeParams()
      params.purchaseToken = token
      val client = billingClient
      val callback = AcknowledgeCallback(0)
      // The acknowledge callback ignores the result.
      val ackResult: BillingResult? =
        if (!client.isReady()) {
          BillingResponseCode.SERVICE_DISCONNECTED
        } else if (TextUtils.isEmpty(params.purchaseToken)) {
          BillingLogger.warn("BillingClient", "Please provide a valid purchase token.")
          BillingResponseCode.INVALID_PURCHASE_TOKEN
        } else if (!client.apiV9Supported) {
          BillingResponseCode.API_VERSION_NOT_V9
        } else if (client.executeAsync(BillingCallable(client, params, callback, 3), 30000L,
            androidx.activity.f_2(16, callback), client.resultHandler()) == null) {
          client.failureResult()
        } else {
          null
        }
    }

    lastPackageName = purchase.packageName

    // A purchase without products keeps the previous lastProductId, which the premium check below
    // then uses.
    if (purchase.products.size > 0) {
      lastProductId = purchase.products[0]
    }

    if (!isPremium)
    {
      if (!lastProductId.contains("icecream")) {
        isPremium = true
      }
    }
  }

  /**
   * True for every index in root categories; otherwise true only for a held product whose id is
   * adreward.
   */
  fun isRewardProduct(index: Int): Boolean = isRootCategory() || (products.size > index && products[index]?.productId == "adreward")

  // Product details are fetched at billing setup only while none are held.
  fun hasProductDetails(): Boolean = products.isNotEmpty()

  /**
   * Returns the companion isPremium field, not PremiumStatus.
   */
  fun isPremiumUser(): Boolean = isPremium

  val lottoTextViews = ArrayList<MaterialTextView?>()
  /**
   * Resets every lotto view to the light color, then marks six with the dark one. Each drawn value
   * is used directly as an index into lottoTextViews, so the generator's values must fall within
   * the list's 45 positions; a value of 0 marks lottoTextN1.
   */
  fun randomizeLottoNumbers() {
    for (tv in lottoTextViews) tv?.setTextColor(Color.parseColor("#F3D9A0"))

    // Advance the generator before drawing six distinct numbers.
    val random: RandomSource = randomSource
    var i = 0
    while (i < 777) {
      random.next()
      i++
    }

    val list = ArrayList<Int>()
    i = 0
    // A repeated value is dropped without advancing i, so the loop keeps drawing until six
    // distinct values are collected.
    while (i < 6) {
      val tmp = random.next()
      var dup = false
      for (k in 0 until list.size) if (tmp == list[k]) dup = true
      if (!dup) {
        list.add(tmp)
        i++
      }
    }

    if (list.size > 1) Collections.sort(list)

    for (i in 0 until 6) {
      val idx = list[i]
      lottoTextViews[idx]?.setTextColor(Color.parseColor("#53341E"))
    }
  }

  /**
   * Pushes the orientation into crispyAppManager and shows its app-open ad the first time the
   * screen is landscape after the manager is initialized; the started flag limits this to once.
   * Premium users get every ad view hidden. For other users the landscape set and the portrait set
   * are shown opposite each other, and in landscape a single banner view is created lazily.
   */
  fun updateAdVisibility() {
    val manager = crispyAppManager
    manager.isLandscape = isLandscape
    if (manager.isLandscape && manager.isInitialized && !manager.started) {
      manager.started = true
      manager.showAppOpenAd()
    }

    // adLayout and mainBannerAds are cast without null checks, so they must be in the current
    // layout, while the landscape views may be absent.
    val adLayout = activity.findViewById<View>(R.id.adLayout) as LinearLayout
    val mainBannerAds = activity.findViewById<View>(R.id.mainBannerAds) as LinearLayout
    val mainBannerAdsLandscape = activity.findViewById<LinearLayout>(R.id.mainBannerAdsLandscape)
    // Held in a Ref so LandscapeAdLayoutListener receives the same holder as this method.
    val adLayoutLandscape = Ref.ObjectRef<LinearLayout>()
    adLayoutLandscape.element = activity.findViewById(R.id.adLayoutLandscape)

    if (PremiumStatus.isPremium()) {
      adLayout.visibility = View.GONE
      mainBannerAds.visibility = View.GONE
      mainBannerAdsLandscape?.visibility = View.GONE
      adLayoutLandscape.element?.visibility = View.GONE
      bannerTop?.visibility = View.GONE
      bannerBottom?.visibility = View.GONE
      bannerPortrait?.visibility = View.GONE
      bannerLandscape?.visibility = View.GONE
      bannerPlaceholder?.visibility = View.GONE
      bannerContainer?.visibility = View.GONE
    } else {
      bannerPlaceholder?.visibility = View.VISIBLE
      bannerContainer?.visibility = View.VISIBLE

      if (isLandscape) {
        // A banner is created only when neither landscape-side banner exists yet, the orientation
        // is not locked to portrait and the landscape layout is present. It is stored in
        // bannerPortrait, which prevents a second creation on the next call.
        if (bannerPortrait == null && bannerLandscape == null
          && activity.requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
          && adLayoutLandscape.element != null) {
          val banner = BannerAdView(activity)
          bannerPortrait = banner
          adLayoutLandscape.element.addView(banner)
          adLayoutLandscape.element.viewTreeObserver.addOnGlobalLayoutListener(
            LandscapeAdLayoutListener(0, this, adLayoutLandscape)
          )
        }

        adLayoutLandscape.element?.visibility = View.VISIBLE
        bannerPortrait?.visibility = View.VISIBLE
        bannerLandscape?.visibility = View.VISIBLE
        mainBannerAdsLandscape?.visibility = View.VISIBLE
        adLayout.visibility = View.GONE
        mainBannerAds.visibility = View.GONE
        bannerTop?.visibility = View.GONE
        bannerBottom?.visibility = View.GONE
      } else {
        adLayoutLandscape.element?.visibility = View.GONE
        bannerPortrait?.visibility = View.GONE
        bannerLandscape?.visibility = View.GONE
        mainBannerAdsLandscape?.visibility = View.GONE
        adLayout.visibility = View.VISIBLE
        mainBannerAds.visibility = View.VISIBLE
        bannerTop?.visibility = View.VISIBLE
        bannerBottom?.visibility = View.VISIBLE
      }
    }
  }

  // Full-width banner whose height follows the screen height.
  val bannerSize: AdSize
    get() {
      // Resources come from the application context when there is one; the screen height in dp is
      // rounded, and missing resources, metrics or configuration give -1.
      val context: Context = activity
      val resources = (if (context.applicationContext != null) context.applicationContext else context).resources
      val displayMetrics = resources?.displayMetrics
      val heightDp = if (resources != null && displayMetrics != null && resources.configuration != null) {
        Math.round(displayMetrics.heightPixels / displayMetrics.density)
      } else {
        -1
      }
      val size: AdSize
      if (heightDp == -1) {
        size = AdSize.INVALID
      } else {
        // For an 800 dp by 400 dp screen, min = min(90, 120) = 90 and the width term is
        // round(62.5) = 63, so the height is 63. For a 300 dp by 600 dp screen, the cap is min(90,
        // 45) = 45, but the floor of 50 wins. A height of -1 yields AdSize.INVALID instead.
        val min = Math.min(90, Math.round(heightDp * 0.15f))
        // The 320 x 50 banner scaled to the screen's width in dp, at most min and at least 50.
        val widthDp = Math.round(displayMetrics!!.widthPixels / displayMetrics.density)
        val max = Math.max(Math.min(Math.round(widthDp / 320.0f * 50.0f), min), 50)
        size = AdSize(-1, max)
      }
      size.d = true
      return size
    }
}
