/*
 * Replies to the page's network-status request with a one-entry map whose networkType comes from
 * KcWebUtil.getNetworkInfo. The status is always 1, whatever value that call returns.
 */
package com.lanvelor.mobiletour.base.kcweb

import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import com.lanvelor.mobiletour.base.foundation.bean.WebH5JsModel

class GetNetworkStatusCommand : BaseInterfaceCommand() {

    override fun name() = "yjyGetNetworkStatus"

    override fun execute(h5JsModel: WebH5JsModel, activity: FragmentActivity, webView: WebView, webTitleCallback: WebTitleCallback) {
        val dataMap = HashMap<String, Any?>()
        dataMap["networkType"] = KcWebUtil.getNetworkInfo()
        executeJs(webView, h5JsModel.callBackId, dataMap, 1, "成功")
    }
}
