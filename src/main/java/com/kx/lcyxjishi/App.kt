/*
 * Sets a process-wide Context in onCreate; reading App.context before then throws, because it is
 * lateinit.
 */
package com.kx.lcyxjishi

import android.app.Application
import android.content.Context

class App : Application() {

    override fun onCreate() {
        super.onCreate()
        context = this
    }

    companion object {
        /**
         * The application Context that the utils use.
         */
        lateinit var context: Context
    }
}
