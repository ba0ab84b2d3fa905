/*
 * Launches WebViewActivity on a fixed page bundled in the app's assets, with the action bar
 * hidden. Nothing from the H5 request is read, so any url or parameter the page sends is ignored,
 * and no callback is sent back.
 */
package com.lanvelor.mobiletour.base.kcweb

import android.content.Intent
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import com.lanvelor.mobiletour.base.foundation.bean.WebH5JsModel
import com.lanvelor.mobiletour.base.hybrid.activity.WebViewActivity

/**
 *打开本地Web
 */
class OpenLocalWebCommand : BaseInterfaceCommand() {
    override fun name(): String = "yjyOpenLocalWeb"

    override fun execute(
            h5JsModel: WebH5JsModel,
            activity: FragmentActivity,
            webView: WebView,
            webTitleCallback: WebTitleCallback
    ) {
        val intent = Intent(activity, WebViewActivity::class.java)
        intent.putExtra("url", "file:///android_asset/route/znxlxc.html")
        intent.putExtra("isHideActionBar", true)
        activity.startActivity(intent)
    }
}
