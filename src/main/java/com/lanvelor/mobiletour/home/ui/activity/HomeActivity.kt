package com.lanvelor.mobiletour.home.ui.activity

import com.lanvelor.mobiletour.base.foundation.mvp.BaseActivity
import com.lanvelor.sx.R

/**
 * 首页
 */
class HomeActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_home

    override fun initViews2() {
    }

    override fun initViews() {
    }
}
