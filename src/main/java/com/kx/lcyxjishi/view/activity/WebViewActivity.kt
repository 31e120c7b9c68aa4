/*
 * BaseActivity sets the WebView as content before calling initData, so binding is ready here;
 * without the extra nothing is loaded.
 */
package com.kx.lcyxjishi.view.activity

import com.kx.lcyxjishi.databinding.ActivityWebViewBinding
import com.kx.lcyxjishi.view.base.BaseActivity

/**
 * 网页: loads the address given in the extra "webViewUrl".
 */
class WebViewActivity : BaseActivity<ActivityWebViewBinding>() {

    override fun setLayoutViewBinding(): ActivityWebViewBinding {
        return ActivityWebViewBinding.inflate(layoutInflater)
    }

    override fun initData() {
        intent.getStringExtra("webViewUrl")?.let { binding.webView.loadUrl(it) }
    }
}
