/*
 * Fixes the startup order for subclasses: create the binding, set its root as content, then call
 * initData; binding is usable only from initData onward.
 */
package com.kx.lcyxjishi.view.base

import android.app.Activity
import android.os.Bundle
import androidx.viewbinding.ViewBinding

abstract class BaseActivity<VB : ViewBinding> : Activity() {

    protected lateinit var binding: VB

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = setLayoutViewBinding()
        setContentView(binding.root)
        initData()
    }

    abstract fun setLayoutViewBinding(): VB

    abstract fun initData()
}
