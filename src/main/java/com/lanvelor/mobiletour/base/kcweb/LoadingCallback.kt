/*
 * Supplies the layout LoadSir shows while a web page is loading.
 */
package com.lanvelor.mobiletour.base.kcweb

import com.kingja.loadsir.callback.Callback
import com.lanvelor.mobiletour.base.R

/**
 * 网页加载中
 */
class LoadingCallback : Callback() {
    override fun onCreateView(): Int = R.layout.layout_web_loading
}
