/*
 * Handles the H5 call "yjyLogined". It answers through the call's callback id with whether a user
 * is logged in.
 */
package com.lanvelor.mobiletour.base.kcweb

import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import app.util.UserSession
import com.lanvelor.mobiletour.base.foundation.bean.WebH5JsModel

class LoginedCommand : BaseInterfaceCommand() {

    override fun execute(h5JsModel: WebH5JsModel, activity: FragmentActivity, webView: WebView,
                         webTitleCallback: WebTitleCallback) {
        // The value is 1 when logged in and 0 otherwise.
        val map: MutableMap<String, Int> = mutableMapOf(Pair("logined", if (UserSession.isLoggedIn(activity)) 1 else 0))
        executeJs(webView, h5JsModel.callBackId, map, 1, "成功")
    }

    override fun name() = "yjyLogined"
}
