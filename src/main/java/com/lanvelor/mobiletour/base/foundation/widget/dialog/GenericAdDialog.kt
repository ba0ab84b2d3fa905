/*
 * Entry point for showing an ad at a position: passes AdModule the position and a ShowAdFunction
 * bound to the same context.
 */
package com.lanvelor.mobiletour.base.foundation.widget.dialog

import android.content.Context
import com.lanvelor.mobiletour.base.foundation.utils.app.AdModule

/**
 * 广告弹窗
 */
object GenericAdDialog {

    // 弹广告
    fun showAd(context: Context,position: Int){
        AdModule.requestAdSimple(context,position, ShowAdFunction(context))
    }
}
