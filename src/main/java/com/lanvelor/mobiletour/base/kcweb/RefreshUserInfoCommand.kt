/*
 * Handles the yjyRefreshUserInfo bridge call from a web page. It first checks login state and
 * connectivity, then posts the device id and stored token to fetch fresh user info. It answers the
 * page through executeJs under the same callBackId on every path: status 1 with the stored login
 * data on success, or -1 with a message otherwise.
 */
package com.lanvelor.mobiletour.base.kcweb

import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import app.network.http.DeviceUtils
import app.network.http.HttpApiFacade
import app.network.http.JsonUtils
import app.network.http.ResponseCallback
import app.util.NetworkUtils
import app.util.UserSession
import com.lanvelor.mobiletour.base.foundation.bean.UserInfo
import com.lanvelor.mobiletour.base.foundation.bean.WebH5JsModel
import com.lanvelor.mobiletour.base.foundation.network.Urls
import com.alsaria.android.http.HttpRequestParams

/**
 *  更新用户信息
 */
class RefreshUserInfoCommand : BaseInterfaceCommand(){
    override fun name(): String {
     return "yjyRefreshUserInfo"
    }

    override fun execute(
        h5JsModel: WebH5JsModel,
        activity: FragmentActivity,
        webView: WebView,
        webTitleCallback: WebTitleCallback
    ) {
        // Login is checked before connectivity, so a logged-out user gets 用户未登录 even when offline.
        if (!UserSession.isLoggedIn(activity)) {
            executeJs(webView, h5JsModel.callBackId, null, -1, "用户未登录")
        } else if (!NetworkUtils.isNetworkConnected(activity)) {
            executeJs(webView, h5JsModel.callBackId, null, -1, "网络异常")
        } else {
            val params = HttpRequestParams()
            params.addString("deviceNum", DeviceUtils.getUniqueId(activity))
            params.addString("token", UserSession.getToken(activity))
            // The response stays a raw string so it can be parsed into UserInfo and also stored
            // unchanged by saveLoginInfo.
            HttpApiFacade.requestPost<String>(activity, Urls.UrlEnum.GET_USER_INFO_BY_TOKEN, params, object : ResponseCallback() {
                override fun onSuccess(response: String) {
                    val info = JsonUtils.fromJson(response, UserInfo::class.java)
                    // A reply counts as success only with code 200 and non-null loginData;
                    // anything else, including JSON that fails to parse into an object, is
                    // reported as a failure.
                    if (info != null && info.getCode() == 200 && info.loginData != null) {
                         UserSession.saveLoginInfo(activity, info, response)
                        // Replies with the login data read back from UserSession after saving,
                        // rather than with the parsed object directly.
                        executeJs(
                            webView, h5JsModel.callBackId,
                            UserSession.getLoginDataObject(activity),
                            1, "正常"
                        )
                    } else {
                        executeJs(webView, h5JsModel.callBackId, null, -1, "获取用户信息失败")
                    }
                }

                // Negative codes (-3 for a stale token...) are taken by ResponseCallback's shared
                // handling and reach neither onSuccess nor onFailure.
                override fun onIntercept() {
                    executeJs(webView, h5JsModel.callBackId, null, -1, "获取用户信息失败")
                }

                override fun onFailure(status: Int, error: Throwable) {
                    executeJs(webView, h5JsModel.callBackId, null, -1, "网络异常")
                }
            })
        }

    }

}
