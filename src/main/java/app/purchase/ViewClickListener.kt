/*
 * Routes a click to one of three behaviours chosen by type, casting v1 and v2 to the objects that
 * branch needs. Each branch builds a listener and calls it at once with the clicked view. Type 0
 * handles a rating: no stars shows a warning, four or more opens a review link or starts the
 * in-app review flow, and lower ratings open the survey link. Type 1 switches the activity's mode
 * and refreshes its fragments. Any other type asks for confirmation before deleting.
 */
package app.purchase

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.SystemClock
import android.view.View
import android.widget.RatingBar
import androidx.appcompat.app.AlertDialog
import kotlin.jvm.internal.Ref
import app.screens.DeleteConfirmedAction
import app.fragments.IntroFragment
import app.purchase.PurchaseScreen
import com.google.android.material.snackbar.Snackbar
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.play.core.review.ReviewInfo
import com.solnerix.driverlicense.DriverLicenseActivity
import com.solnerix.driverlicense.R
import com.google.android.material.floatingactionbutton.FloatingActionButton

/**
 * v1 and v2 are untyped, so passing the wrong kinds for the type fails with a ClassCastException
 * only when clicked.
 */
class ViewClickListener(val type: Int, val v1: Any, val v2: Any) : View.OnClickListener{
    override fun onClick(view: View?) {
        when(type){
            0 -> {
                val myOnClickListener: View.OnClickListener = View.OnClickListener {
                    // The rating bar comes wrapped in a Ref.ObjectRef, so its current element is
                    // read at click time.
                    val ratingBar1 = v1 as Ref.ObjectRef<*>
                    val activity1 = v2 as BaseWebActivity
                    // A rating of 0 means nothing was picked. A banner anchored to the anchorViewId view
                    // is shown and no link opens.
                    if ((ratingBar1.element as RatingBar).rating == 0F) {
                        val rateWarn =
                            Snackbar.make( activity1.getActivity(), activity1.getActivity().window.decorView.rootView, activity1.getActivity().getString(R.string.ratewarn), Snackbar.LENGTH_SHORT )
                        rateWarn.setAnchorView(activity1.getActivity().findViewById<View>(activity1.anchorViewId))
                        rateWarn.show()
                    } else {

                        var theLink: String
                        // For example, 4.5 stars takes this branch, while 3.5 goes to the survey
                        // link.
                        if ((ratingBar1.element as RatingBar).rating >= 4F) {
                            // In the root category the review link opens, falling back to the
                            // survey link when that string is empty; elsewhere the in-app review
                            // flow starts instead.
                            if ( activity1.isRootCategory() ) {
                                theLink = activity1.getActivity().getString(R.string.reviewlink_one)
                                if (theLink.isEmpty()) theLink = activity1.getActivity().getString(R.string.freesurveylink)
                            } else {
                                // The elapsed-realtime stamp goes to ReviewCompleteListener with
                                // the request, and the early return skips opening any link.
                                var thisT = SystemClock.elapsedRealtime()
                                val request = activity1.reviewManager.requestReviewFlow()
                                request.addOnCompleteListener(ReviewCompleteListener(activity1, thisT) as OnCompleteListener<ReviewInfo>)
                                return@OnClickListener
                            }
                        } else {
                            theLink = activity1.getActivity().getString(R.string.freesurveylink)
                    }
                        // open external link
                        activity1.openExternally(theLink)
                    }
                }
                myOnClickListener.onClick(view)
            }
            1 -> {
                val myOnClickListener: View.OnClickListener = View.OnClickListener {
                    val view = v1 as Ref.ObjectRef<*>
                    var activity = v2 as DriverLicenseActivity

                    // Modes 0 and 1 switch to each other, tinting the button when entering mode 1
                    // and clearing the tint when going back to 0; any mode outside 0 to 2 does
                    // nothing.
                    when( DriverLicenseActivity.currentMode ){
                        0 -> {
                            (view.element as FloatingActionButton).setColorFilter(Color. parseColor("#00808080"), PorterDuff.Mode.ADD)
                            activity.setMode(1)
                            activity.refreshFragments()
                        }
                        1 -> {
                            (view.element as FloatingActionButton).clearColorFilter()
                            activity.setMode(0)
                            activity.refreshFragments()
                        }
                        2 ->{
                            // The cast throws if the third container is empty or holds another
                            // fragment type.
                            val frag3 = activity.supportFragmentManager.findFragmentById(R.id.containerThird) as IntroFragment
                            // When goBack returns true the mode stays 2; otherwise the activity
                            // returns to mode 0 and refreshes.
                            if ( frag3.goBack() == true ) return@OnClickListener
                            else {
                                activity.setMode(0)
                                activity.refreshFragments()
                            }
                        }
                    }
                }
                myOnClickListener.onClick(view)
            }
            else -> {
                val myOnClickListener: View.OnClickListener = View.OnClickListener {
                    val v = v1 as View
                    val activity2 = v2 as PurchaseScreen

                    // The dialog uses the clicked view's context; only the positive button runs
                    // DeleteConfirmedAction.
                    val builder = AlertDialog.Builder(v.context)
                    builder.setTitle(activity2.getActivity()?.resources!!.getString( R.string.infotitle) )
                    builder.setMessage(activity2.getActivity()?.resources!!.getString( R.string.reallyerase))
                    builder.setPositiveButton("삭제",
                        DialogInterface.OnClickListener(DeleteConfirmedAction(activity2)))
                    // The empty handler leaves closing to the dialog's default dismissal on a
                    // button press.
                    builder.setNegativeButton( "취소",  DialogInterface.OnClickListener { dialog, which ->})
                    builder.create().show()


                }
                myOnClickListener.onClick(view)
            }
        }
    }
}
