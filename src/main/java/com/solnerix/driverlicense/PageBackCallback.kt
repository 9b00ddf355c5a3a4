package com.solnerix.driverlicense

import android.view.View
import androidx.activity.OnBackPressedCallback
import app.util.PremiumStatus

/**
 * Back in the answer sheet (mode 1) or in a panel (mode 2) returns to the page; back on the page
 * opens the exit popup, whose buttons close it again (onActionClicked) or close the app.
 */
class PageBackCallback(val activity: DriverLicenseActivity) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        // Modes 1 and 2 go back to the page; mode 0 or any other value opens the exit popup.
        if (DriverLicenseActivity.currentMode == 1 || DriverLicenseActivity.currentMode == 2) {
            activity.setMode(0)
            activity.refreshFragments()
            return
        }
        // ?. skips views this layout lacks.
        activity.findViewById<View>(R.id.endingBack)?.visibility = View.VISIBLE
        activity.findViewById<View>(R.id.ratingPopup)?.visibility = View.VISIBLE
        // The ending popup holds the ending banner: premium users do not get it, and
        // onActionClicked leaves it alone for them.
        if (!PremiumStatus.isPremium()) {
            activity.findViewById<View>(R.id.endingPopup)?.visibility = View.VISIBLE
        }
    }
}
