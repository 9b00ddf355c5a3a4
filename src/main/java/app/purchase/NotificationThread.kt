package app.purchase

import android.os.Looper

/**
 * Runs the reminder timer on a thread of its own: a CountDownTimer needs a Looper.
 */
class NotificationThread(val controller: PurchaseScreen) : Thread() {
    override fun run() {
        Looper.prepare()
        ReminderNotificationTimer(controller).start()
        // loop() blocks for the thread's whole life, so the timer's callbacks run here.
        Looper.loop()
    }
}
