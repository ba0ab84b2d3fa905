/*
 * Sends the logged-in user's data object to the page with status 1. When UserSession reports that
 * no one is logged in, it sends status -1 and no data instead.
 */
package com.lanvelor.mobiletour.base.kcweb

import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import app.util.UserSession
import com.lanvelor.mobiletour.base.foundation.bean.WebH5JsModel

class GetUserInfoCommand : BaseInterfaceCommand() {

    override fun name() = "yjyGetUserInfo"

    override fun execute(h5JsModel: WebH5JsModel, activity: FragmentActivity, webView: WebView, webTitleCallback: WebTitleCallback) {
        if (!UserSession.isLoggedIn(activity)) executeJs(webView, h5JsModel.callBackId, null, -1, "用户未登录")
        else executeJs(webView, h5JsModel.callBackId, UserSession.getLoginDataObject(activity), 1, "成功")
    }
}
