/*
 * Opens the ad's link in WebViewActivity when the image is tapped, closing the ad first.
 */
package com.lanvelor.mobiletour.base.foundation.widget.dialog

import android.content.Intent
import android.os.Handler
import android.view.View
import android.webkit.URLUtil
import com.lanvelor.mobiletour.base.hybrid.activity.WebViewActivity
import app.util.StringUtils

// 图片点击事件
internal class AdImageClickListener(private val dialog: AdDialog, private val handler: Handler):View.OnClickListener{
    override fun onClick(view: View?) {
        // A missing or malformed URL makes the tap do nothing, leaving the ad open.
        if(URLUtil.isValidUrl(dialog.resource.url)){
            dialog.dismissAd(handler)
            val intent = Intent(dialog.showFunction.context,WebViewActivity::class.java)
            intent.putExtra("url",dialog.resource.url)
            // The title extra is added only for a non-empty name.
            if(!StringUtils.isEmpty(dialog.info.name)) intent.putExtra("title",dialog.info.name)
            dialog.showFunction.context.startActivity(intent)
        }
    }
}
