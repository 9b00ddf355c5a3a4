package app.menu

import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import app.fragments.IntroFragment
import com.solnerix.driverlicense.DriverLicenseActivity
import com.solnerix.driverlicense.R

/**
 * The bottom bar's menu: previous and next page, the notice page, the purchase panel and the lotto
 * panel.
 */
class BottomMenuListener(val activity: DriverLicenseActivity) : Toolbar.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menuPrev -> {
                // Index 0 is the first page; there is no wrap-around.
                if (DriverLicenseActivity.currentPageIndex > 0) {
                    DriverLicenseActivity.currentPageIndex--
                    activity.refreshFragments()
                }
            }
            R.id.menuNext -> {
                // renderPage opens the index as it is, so the last index is lastPageIndex; until
                // the book is open the page total bounds it.
                val lastIndex = if (DriverLicenseActivity.lastPageIndex > 0) DriverLicenseActivity.lastPageIndex
                    else DriverLicenseActivity.totalPages - 1
                // With totalPages 300 and the book not yet open, the last index reached is 299.
                if (DriverLicenseActivity.currentPageIndex < lastIndex) {
                    DriverLicenseActivity.currentPageIndex++
                    activity.refreshFragments()
                }
            }
            R.id.menuNotice -> {
                // The two panel flags are set before setMode(2): at most one is true, and neither
                // for the notice page.
                IntroFragment.showPurchase = false
                IntroFragment.showLotto = false
                activity.setMode(2)
            }
            R.id.menuPurchase -> {
                IntroFragment.showPurchase = true
                IntroFragment.showLotto = false
                activity.setMode(2)
            }
            R.id.menuLotto -> {
                IntroFragment.showPurchase = false
                IntroFragment.showLotto = true
                activity.setMode(2)
            }
            else -> return false
        }
        // true marks the item as handled; other IDs return false above.
        return true
    }
}
