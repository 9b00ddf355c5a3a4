package app.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Build
import androidx.annotation.RequiresApi

/**
 * The reminder's notification channel (API 26 and later).
 */
object NotificationChannelSupport {
    /**
     * This ID also serves as the channel's name and description.
     */
    const val CHANNEL_ID = "ChannelNotification01"

    /**
     * Nothing has to be prepared before the channel is made; kept for the caller's order of steps.
     */
    @JvmStatic
    fun prepareChannel() {
    }

    /**
     * Requires API 26; callers must check Build.VERSION.SDK_INT first.
     */
    @JvmStatic
    @RequiresApi(Build.VERSION_CODES.O)
    fun createChannel(): NotificationChannel =
        NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_DEFAULT)

    @JvmStatic
    @RequiresApi(Build.VERSION_CODES.O)
    fun describeChannel(channel: NotificationChannel) {
        channel.description = CHANNEL_ID
    }
}
