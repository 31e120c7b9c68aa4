/*
 * Loads drawables through App.context, so App must be created first.
 */
package com.kx.lcyxjishi.utils

import android.graphics.drawable.Drawable
import com.kx.lcyxjishi.App

object ResourceUtils {

    fun getDrawable(id: Int): Drawable? {
        return App.context.getDrawable(id)
    }
}
