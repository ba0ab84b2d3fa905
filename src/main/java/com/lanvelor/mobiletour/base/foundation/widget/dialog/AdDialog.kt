/*
 * Shows one advertisement image in a dialog whose layout and width depend on info.style. Building
 * the content wires the close button, the outer layout, the image and a timer to one Handler.
 * Every path ends in dismissAd, which clears that Handler, so whichever happens first cancels the
 * pending timed dismissal.
 */
package com.lanvelor.mobiletour.base.foundation.widget.dialog

import android.content.Context
import android.graphics.Bitmap
import android.os.Handler
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.lanvelor.mobiletour.base.R
import com.lanvelor.mobiletour.base.foundation.bean.AdvertBaseInfo
import com.lanvelor.mobiletour.base.foundation.bean.AdvertResource
import app.ui.dialog.BaseDialog
import app.util.AndroidUtils

internal class AdDialog(val showFunction: ShowAdFunction, val info:AdvertBaseInfo, val bitmap: Bitmap, val resource: AdvertResource,context: Context, themeResId: Int):BaseDialog(context, themeResId){
    private lateinit var adRoot: View

    init {
        initWindow()
        val screenWidth = AndroidUtils.getScreenWidth(showFunction.context)
        // 样式2为居中窄弹窗，其余为铺满宽度的底部弹窗
        if(info.style==2){
            // Style 2 width is 76.3% of the screen, e.g. 1080 px gives 824.
            setSize((screenWidth*0.763).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        }else{
            setSize(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
            window?.attributes?.gravity = Gravity.BOTTOM
        }
    }



    override fun createContentView(): View {
        adRoot = if(info.style==2) View.inflate(showFunction.context, R.layout.ad_layout,null) else View.inflate(showFunction.context, R.layout.ad_bottom_layout,null)
        val handler = Handler()
        adRoot.findViewById<ImageView>(R.id.ad_iv).setImageBitmap(bitmap)
        adRoot.findViewById<View>(R.id.ad_layout).setOnClickListener(AdLayoutClickListener(this,handler))
        adRoot.findViewById<View>(R.id.ad_close).setOnClickListener(CloseClickListener(this,handler))
        adRoot.findViewById<View>(R.id.ad_iv).setOnClickListener(AdImageClickListener(this,handler))
        // Auto-closes after displayLength seconds, e.g. 5 gives a 5000 ms delay.
        handler.postDelayed(DismissRunnable(this,handler),info.displayLength*1000L)
        return adRoot
    }

    internal fun dismissAd(handler: Handler){
        // Dropping all callbacks stops the timer from firing after a manual close; the isShowing
        // check makes repeat calls harmless.
        handler.removeCallbacksAndMessages(null)
        if (isShowing) {
            dismiss()
        }
    }
}
