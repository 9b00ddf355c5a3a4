package com.solnerix.driverlicense

import android.app.Application
import app.ads.CrispyAppManager

/**
 * The application. It owns the one CrispyAppManager of the process; the activity reads it as
 * (application as App).crispyAppManager.
 */
class App : Application() {
    /**
     * lateinit: reading it before onCreate throws UninitializedPropertyAccessException.
     */
    lateinit var crispyAppManager: CrispyAppManager

    override fun onCreate() {
        super.onCreate()
        // Made at the start of the process, so the manager sees every activity start.
        crispyAppManager = CrispyAppManager(this)
    }
}
