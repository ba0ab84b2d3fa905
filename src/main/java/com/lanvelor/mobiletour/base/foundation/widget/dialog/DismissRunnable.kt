/*
 * Timer task posted by AdDialog that closes the ad once its display time ends.
 */
package com.lanvelor.mobiletour.base.foundation.widget.dialog

import android.os.Handler

// 关闭事件
internal class DismissRunnable(private val dialog: AdDialog, private val handler: Handler):Runnable{
    override fun run() {
        dialog.dismissAd(handler)
    }

}
