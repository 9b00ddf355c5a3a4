/*
 * Counts down ten minutes (600000 ms), ticking every five seconds with nothing done per tick. When
 * it finishes, it posts a reminder notification from the screen's activity unless a review was
 * already requested. The "Main" preferences store when the last reminder was posted, so no more
 * than one is posted per day. Tapping the notification relaunches the activity in a fresh task.
 */
package app.purchase

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import android.os.CountDownTimer
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import app.notification.NotificationChannelSupport
import com.solnerix.driverlicense.R
import java.util.Date
import java.util.Locale

class ReminderNotificationTimer(val mainActivity: PurchaseScreen) : CountDownTimer(10*60000L, 5*1000L) {
    override fun onTick(millisUntilFinished: Long) {

    }

    override fun onFinish() {
        if(mainActivity.reviewRequested == true) return
        var prefs: SharedPreferences = mainActivity.getActivity().getSharedPreferences("Main", Context.MODE_PRIVATE)
        // The default 0 means no reminder was sent yet, and the check below treats that as due.
        var lastNotiTime = prefs.getLong( "LastNotiTimeA", 0 )
        var thisT = Date()
        // 60*60*24*1000 = 86400000 ms; a reminder 23 hours ago (82800000 ms) is skipped, one 25
        // hours ago is not.
        var diffDate = thisT.time - lastNotiTime
        // at most one reminder a day
        if( lastNotiTime != 0L && diffDate <= 60*60*24 *1000) return

        val mgr1 = mainActivity.getActivity()
        var notiBody = mgr1.getString(R.string.app_name)
        // Korean text follows the app name with no space; other languages get one.
        if(Locale.getDefault().language != "ko") notiBody += " "
        notiBody += mgr1.getString(R.string.pre_noti)
        notiBody += " "+mgr1.getString(R.string.notimsg)
        val intentN = Intent(mainActivity.getActivity(), mainActivity.getActivity().javaClass)
        // NEW_TASK together with CLEAR_TASK makes a tap replace any existing task with a fresh
        // instance of the activity.
        intentN.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        var flag = 0
        // From API 23 the PendingIntent is immutable; below that no flag is passed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        { flag = PendingIntent.FLAG_IMMUTABLE }
        else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) { flag = PendingIntent.FLAG_MUTABLE }

        var contentIntentN =
            PendingIntent.getActivity(mainActivity.getActivity(),
                0 /* Request code */, intentN, flag)


        // Posts on channel id ChannelNotification01; from API 26 that channel is created below
        // before posting.
        val builder = NotificationCompat.Builder(mainActivity.getActivity()?.getApplicationContext()!!, "ChannelNotification01")
        builder.setSmallIcon(R.mipmap.ic_launcher)
        builder.setContentTitle(mainActivity.getActivity().getString(R.string.app_name))
        builder.setContentText(notiBody)
        val style = NotificationCompat.BigTextStyle()
        style.bigText(notiBody)
        builder.setStyle(style)
        builder.setPriority(NotificationCompat.PRIORITY_DEFAULT)
        builder.setContentIntent(contentIntentN)
        builder.setAutoCancel(true)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannelSupport.prepareChannel()
            val mChannel = NotificationChannelSupport.createChannel()
            NotificationChannelSupport.describeChannel(mChannel)

            val notificationManager = mainActivity.getActivity()?.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(mChannel)
        }
        var mNotificationManager: NotificationManagerCompat = NotificationManagerCompat.from(mainActivity.getActivity().getApplicationContext())
        // The fixed id 101 means a new reminder replaces an earlier one that is still shown.
        mNotificationManager!!.notify(101, builder.build())
        var editor = prefs.edit()
        // The time is stored only after notifying, so runs that return early don't move the daily
        // window.
        editor.putLong( "LastNotiTimeA", thisT.time )
        editor.apply()
    }
}
