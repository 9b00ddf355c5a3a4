/*
 * Shows one of three panels on the intro screen, picked by the two companion flags: a purchase
 * list built from the activity controller's products, a lotto panel whose views the controller
 * sets up, or a WebView that loads a page built from INTRO_URL. onViewCreated gives the WebView a
 * FilteredWebViewClient, hands it to the controller, and then calls refreshContent. refreshContent
 * can run again later after the flags change, and showPurchase wins when both flags are set. The
 * purchase and lotto layouts are looked up on the hosting activity, not in this fragment's view,
 * so that activity must contain them. goBack lets the host send a back press into the WebView
 * history.
 */
package app.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import app.purchase.FilteredWebViewClient
import app.purchase.MainClickListener
import app.purchase.OptionClickListener
import app.purchase.PurchaseScreen
import com.solnerix.driverlicense.DriverLicenseActivity
import com.solnerix.driverlicense.R
import com.google.android.material.button.MaterialButton
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.google.android.material.textview.MaterialTextView

/**
 * onViewCreated and refreshContent cast the host to DriverLicenseActivity and work through its
 * controller, so hosting the fragment anywhere else throws ClassCastException.
 */
class IntroFragment : Fragment() {

    companion object {
        /**
         * These flags are static, so every instance shares them, and refreshContent reads them
         * fresh on each call; changing them shows nothing until refreshContent runs again.
         */
        var showPurchase = false
        var showLotto = false
        /**
         * This is the base that controller.buildUrl turns into the loaded address in the default
         * branch. Being a var in the companion, a change affects every later refresh of every
         * instance.
         */
        var INTRO_URL = "https://blog.example/32"
    }

    /**
     * This stays null until onViewCreated, yet refreshContent and goBack dereference it, so both
     * must only run after the view exists.
     */
    var webView: WebView? = null
    var rootView : View? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        webView = view.findViewById<WebView>(R.id.webViewIntro)
        rootView = view
        webView?.settings?.javaScriptEnabled = true
        
        val activity = rootView?.context as DriverLicenseActivity
        // An empty array of URL filters is handed to the client below.
        val urlFilters = emptyArray<String>()
        val controller = activity.controller
        webView!!.settings.javaScriptEnabled = true
        webView!!.webViewClient = FilteredWebViewClient(controller, urlFilters, webView!!)
        // The controller keeps this WebView reference, and each onViewCreated replaces it, so a
        // recreated view becomes the one the controller drives.
        controller.webView = webView!!
        
        // This must come after webView is assigned, because every branch of refreshContent
        // dereferences it with !!.
        refreshContent()
    }

    fun refreshContent() {

        // Both lookups go through the activity's view tree, and the LinearLayout casts throw if
        // either id is missing or has another type.
        val purchaseView = (activity as DriverLicenseActivity).findViewById<View>(R.id.purchaseLayout) as LinearLayout
        val lottoView = (activity as DriverLicenseActivity).findViewById<View>(R.id.lottoLayout) as LinearLayout

        if (showPurchase) {
            val controller = (activity as DriverLicenseActivity).controller

            val item0button: MaterialButton = controller.activity.findViewById<View>(com.solnerix.driverlicense.R.id.item0button) as MaterialButton
            val item1button: MaterialButton = controller.activity.findViewById<View>(com.solnerix.driverlicense.R.id.item1button) as MaterialButton
            val item2button: MaterialButton = controller.activity.findViewById<View>(com.solnerix.driverlicense.R.id.item2button) as MaterialButton
            val item3button: MaterialButton = controller.activity.findViewById<View>(com.solnerix.driverlicense.R.id.item3button) as MaterialButton
            val item4button: MaterialButton = controller.activity.findViewById<View>(com.solnerix.driverlicense.R.id.item4button) as MaterialButton
            val item0text: MaterialTextView = controller.activity.findViewById<View>(com.solnerix.driverlicense.R.id.item0text) as MaterialTextView
            val item1text: MaterialTextView = controller.activity.findViewById<View>(com.solnerix.driverlicense.R.id.item1text) as MaterialTextView
            val item2text: MaterialTextView = controller.activity.findViewById<View>(com.solnerix.driverlicense.R.id.item2text) as MaterialTextView
            val item3text: MaterialTextView = controller.activity.findViewById<View>(com.solnerix.driverlicense.R.id.item3text) as MaterialTextView
            val item4text: MaterialTextView = controller.activity.findViewById<View>(com.solnerix.driverlicense.R.id.item4text) as MaterialTextView

            // All five slots start hidden, and only slots filled further down become visible
            // again.
            item0button.setVisibility(View.GONE)
            item1button.setVisibility(View.GONE)
            item2button.setVisibility(View.GONE)
            item3button.setVisibility(View.GONE)
            item4button.setVisibility(View.GONE)

            item0text.setVisibility(View.GONE)
            item1text.setVisibility(View.GONE)
            item2text.setVisibility(View.GONE)
            item3text.setVisibility(View.GONE)
            item4text.setVisibility(View.GONE)

            // The counter grows on every purchase refresh. The == test fires only on the tenth one
            // and only outside the root category, marking a pending refresh and clearing the
            // static billingInitialized before billing is started again.
            controller.retryCount++
            if (controller.retryCount == 10 && !controller.isRootCategory()) {
                controller.pendingRefresh = true
                PurchaseScreen.billingInitialized = false
                controller.initBillingClient()
            }

            // These ids are the same as those looked up above, so the two sets of names refer to
            // the same views.
            val item0: MaterialButton = controller.activity.findViewById<View>(com.solnerix.driverlicense.R.id.item0button) as MaterialButton
            val item1: MaterialButton = controller.activity.findViewById<View>(com.solnerix.driverlicense.R.id.item1button) as MaterialButton
            val item2: MaterialButton = controller.activity.findViewById<View>(com.solnerix.driverlicense.R.id.item2button) as MaterialButton
            val item3: MaterialButton = controller.activity.findViewById<View>(com.solnerix.driverlicense.R.id.item3button) as MaterialButton
            val item4: MaterialButton = controller.activity.findViewById<View>(com.solnerix.driverlicense.R.id.item4button) as MaterialButton
            val item0desc: MaterialTextView = controller.activity.findViewById<View>(com.solnerix.driverlicense.R.id.item0text) as MaterialTextView
            val item1desc: MaterialTextView = controller.activity.findViewById<View>(com.solnerix.driverlicense.R.id.item1text) as MaterialTextView
            val item2desc: MaterialTextView = controller.activity.findViewById<View>(com.solnerix.driverlicense.R.id.item2text) as MaterialTextView
            val item3desc: MaterialTextView = controller.activity.findViewById<View>(com.solnerix.driverlicense.R.id.item3text) as MaterialTextView
            val item4desc: MaterialTextView = controller.activity.findViewById<View>(com.solnerix.driverlicense.R.id.item4text) as MaterialTextView
            val closeButton: ExtendedFloatingActionButton =
                controller.activity.findViewById<View>(com.solnerix.driverlicense.R.id.closeBillButton) as ExtendedFloatingActionButton

            // The listener is attached again on each refresh and replaces the one set before.
            closeButton.setOnClickListener(MainClickListener(controller, 3))
            // The flag is cleared before loadRewardAd, so a later refresh skips this block while
            // it stays false, and item0 remains disabled.
            if (controller.isEnabled == true) {
                controller.isEnabled = false
                item0.isEnabled = false
                controller.loadRewardAd(false)
            }

            item0.visibility = View.GONE
            item1.visibility = View.GONE
            item2.visibility = View.GONE
            item3.visibility = View.GONE
            item4.visibility = View.GONE
            item0desc.visibility = View.GONE
            item1desc.visibility = View.GONE
            item2desc.visibility = View.GONE
            item3desc.visibility = View.GONE
            item4desc.visibility = View.GONE

            // The root category always shows only slot 0, with product 0 and a MainClickListener,
            // no matter how many products exist.
            if (controller.isRootCategory()) {
                item0.text = controller.getProductTitle(0)
                item0desc.text = controller.getProductDescription(0)
                item0.visibility = View.VISIBLE
                item0desc.visibility = View.VISIBLE
                item0.setOnClickListener(MainClickListener(controller, 4))
            } else {
                // The when has no else, so only indices 0 to 4 get a slot. For example, with 7
                // products, item0 to item4 are filled and indices 5 and 6 are not shown.
                val i = controller.products.size
                for (ix in 0 until i) {
                    val title: String = controller.getProductTitle(ix)
                    val description: String = controller.getProductDescription(ix)
                    when (ix) {
                        0 -> {
                            item0.text = title
                            item0desc.text = description
                            item0.visibility = View.VISIBLE
                            item0desc.visibility = View.VISIBLE
                            // OptionClickListener receives the product index and the slot number,
                            // which are equal in every branch.
                            item0.setOnClickListener(
                                OptionClickListener(
                                    controller,
                                    ix,
                                    0
                                )
                            )
                        }

                        1 -> {
                            item1.text = title
                            item1desc.text = description
                            item1.visibility = View.VISIBLE
                            item1desc.visibility = View.VISIBLE
                            item1.setOnClickListener(
                                OptionClickListener(
                                    controller,
                                    ix,
                                    1
                                )
                            )
                        }

                        2 -> {
                            item2.text = title
                            item2desc.text = description
                            item2.visibility = View.VISIBLE
                            item2desc.visibility = View.VISIBLE
                            item2.setOnClickListener(
                                OptionClickListener(
                                    controller,
                                    ix,
                                    2
                                )
                            )
                        }

                        3 -> {
                            item3.text = title
                            item3desc.text = description
                            item3.visibility = View.VISIBLE
                            item3desc.visibility = View.VISIBLE
                            item3.setOnClickListener(
                                OptionClickListener(
                                    controller,
                                    ix,
                                    3
                                )
                            )
                        }

                        4 -> {
                            item4.text = title
                            item4desc.text = description
                            item4.visibility = View.VISIBLE
                            item4desc.visibility = View.VISIBLE
                            item4.setOnClickListener(
                                OptionClickListener(
                                    controller,
                                    ix,
                                    4
                                )
                            )
                        }
                    }
                }
                // With exactly two products, slots 0 and 1 are used, so the free third slot
                // becomes a manage-subscription button when the static flag is set; its
                // description stays hidden.
                if (i == 2 && PurchaseScreen.showManageSubscription) {
                    item2.text = controller.activity
                        .getString(R.string.manage_subscription)
                    item2desc.text = ""
                    item2.visibility = View.VISIBLE
                    item2desc.visibility = View.GONE
                    item2.setOnClickListener(MainClickListener(controller, 5))
                }
            }
            // Each branch leaves exactly one of the three panels visible.
            webView!!.setVisibility(View.GONE)
            purchaseView.setVisibility(View.VISIBLE)
            lottoView.setVisibility(View.GONE)
        } else if(showLotto){
            webView!!.setVisibility(View.GONE)
            purchaseView.setVisibility(View.GONE)
            lottoView.setVisibility(View.VISIBLE)
            (activity as DriverLicenseActivity).controller.initLottoViews(rootView!!)
        } else {
            webView!!.setVisibility(View.VISIBLE)
            purchaseView.setVisibility(View.GONE)
            lottoView.setVisibility(View.GONE)
            (activity as DriverLicenseActivity).controller.let {
                // The page reloads on every refresh that reaches this branch. pageLoaded is set as
                // soon as loadUrl is called, and WebView loads asynchronously, so the page has not
                // yet finished loading.
                webView!!.loadUrl(it.buildUrl(INTRO_URL))
                it.pageLoaded = true
            }
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater, parent: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return inflater.inflate(R.layout.intro_fragment, parent, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Returns true when the WebView used the back press to step back in its history, and false so
     * that the caller handles it.
     */
    fun goBack(): Boolean {
        if (webView?.canGoBack()!!) {
            webView?.goBack()
            return true
        }
        return false
    }

}
