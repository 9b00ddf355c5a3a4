package com.solnerix.driverlicense

import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback

object BackPressHelper {
    /**
     * Hands the callback to the activity's back dispatcher, tied to the activity's lifecycle.
     */
    @JvmStatic
    fun register(activity: ComponentActivity, callback: OnBackPressedCallback) {
        // With the activity as owner, the callback is removed when the activity is destroyed.
        activity.onBackPressedDispatcher.addCallback(activity, callback)
    }
}
