/*
 * Supplies activity_main to BaseActivity, which sets it as content and then calls initData, here a
 * no-op.
 */
package com.kx.lcyxjishi.view.activity

import com.kx.lcyxjishi.databinding.ActivityMainBinding
import com.kx.lcyxjishi.view.base.BaseActivity

/**
 * 首页: the page that WelcomeActivity opens. It has no content of its own yet.
 */
class MainActivity : BaseActivity<ActivityMainBinding>() {

    override fun setLayoutViewBinding(): ActivityMainBinding {
        return ActivityMainBinding.inflate(layoutInflater)
    }

    override fun initData() {
    }
}
