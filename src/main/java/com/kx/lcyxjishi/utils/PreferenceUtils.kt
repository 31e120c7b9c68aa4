/*
 * Reads and writes one private SharedPreferences file through a single shared instance; each
 * access fetches that file via App.context, so App.onCreate must have run, and apply updates
 * memory at once but saves to disk later.
 */
package com.kx.lcyxjishi.utils

import android.content.Context
import com.kx.lcyxjishi.App

class PreferenceUtils private constructor() {

    private val preferences
        get() = App.context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE)

    /**
     * 是否第一次启动APP: true until it is set to false.
     */
    var isFirstStartApp: Boolean
        get() = preferences.getBoolean("isFirstStartApp", true)
        set(value) = preferences.edit().putBoolean("isFirstStartApp", value).apply()

    companion object {
        private val instance = PreferenceUtils()

        fun getInstance(): PreferenceUtils {
            return instance
        }
    }
}
