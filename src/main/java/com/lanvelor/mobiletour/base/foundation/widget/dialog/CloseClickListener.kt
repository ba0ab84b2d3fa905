/*
 * Closes the ad and cancels its pending timed dismissal when the close button is tapped.
 */
package com.lanvelor.mobiletour.base.foundation.widget.dialog

import android.os.Handler
import android.view.View

internal class CloseClickListener(private val dialog: AdDialog, private val handler: Handler):View.OnClickListener{
    override fun onClick(view: View?) {
        dialog.dismissAd(handler)
    }
}
