/*
 * Binds activity_web_view, whose root must itself be a WebView or the cast throws; that one view
 * is both the root and the webView WebViewActivity loads into.
 */
package com.kx.lcyxjishi.databinding

import android.view.LayoutInflater
import android.view.View
import android.webkit.WebView
import androidx.viewbinding.ViewBinding
import com.kx.lcyxjishi.R

class ActivityWebViewBinding private constructor(val webView: WebView) : ViewBinding {

    override fun getRoot(): View = webView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityWebViewBinding = ActivityWebViewBinding(
            inflater.inflate(R.layout.activity_web_view, null, false) as WebView
        )
    }
}
