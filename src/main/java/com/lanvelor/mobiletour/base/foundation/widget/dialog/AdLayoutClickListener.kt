/*
 * Closes the ad, and cancels its timed dismissal, when the outer ad layout is tapped.
 */
package com.lanvelor.mobiletour.base.foundation.widget.dialog

import android.os.Handler
import android.view.View

// 关闭事件
internal class AdLayoutClickListener(private val dialog: AdDialog, private val handler: Handler):View.OnClickListener{
    override fun onClick(view: View?) {
        dialog.dismissAd(handler)
    }
}
