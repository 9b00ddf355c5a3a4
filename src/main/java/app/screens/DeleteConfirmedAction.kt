package app.screens

import android.content.Context
import android.content.DialogInterface
import androidx.fragment.app.FragmentActivity
import app.fragments.SettingsFragment
import app.purchase.PurchaseScreen
import com.solnerix.driverlicense.R

/**
 * The erase dialog's positive button: clears every saved answer and shows the answer sheet again.
 * It is also a (dialog, which) function, as the dialog builder's caller wraps it.
 */
class DeleteConfirmedAction(val screen: PurchaseScreen) : DialogInterface.OnClickListener, (DialogInterface, Int) -> Unit {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        val activity = screen.getActivity()
        // clear() drops every question's answer, not only the current one; apply() writes in the
        // background.
        activity.getSharedPreferences(SettingsFragment.PREFS_NAME, Context.MODE_PRIVATE).edit().clear().apply()
        if (activity is FragmentActivity) {
            val fragment = activity.supportFragmentManager.findFragmentById(R.id.containerSecond)
            // Only an answer sheet in containerSecond is refreshed here.
            if (fragment is SettingsFragment) {
                fragment.refreshPage(false)
            }
        }
    }

    /**
     * Both entry points do the same work.
     */
    override fun invoke(dialog: DialogInterface, which: Int) = onClick(dialog, which)
}
