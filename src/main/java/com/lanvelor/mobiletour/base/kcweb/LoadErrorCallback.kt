/*
 * Supplies the LoadSir error layout; reloadOnTap returning true makes a tap on it trigger the
 * registered reload.
 */
package com.lanvelor.mobiletour.base.kcweb

import com.kingja.loadsir.callback.Callback
import com.lanvelor.mobiletour.base.R

/**
 * 网页加载失败，点击重新加载
 */
class LoadErrorCallback : Callback() {
    override fun onCreateView(): Int = R.layout.layout_web_error

    override fun reloadOnTap(): Boolean = true
}
