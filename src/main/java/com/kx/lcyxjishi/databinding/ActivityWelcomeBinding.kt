/*
 * Inflates activity_welcome without a parent and exposes only its root; no child view fields are
 * bound, so it just supplies the content view.
 */
package com.kx.lcyxjishi.databinding

import android.view.LayoutInflater
import android.view.View
import androidx.viewbinding.ViewBinding
import com.kx.lcyxjishi.R

class ActivityWelcomeBinding private constructor(private val rootView: View) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityWelcomeBinding =
            ActivityWelcomeBinding(inflater.inflate(R.layout.activity_welcome, null, false))
    }
}
