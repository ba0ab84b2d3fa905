/*
 * Handles the H5 call "yjyLogout". It logs the user out of the app session, then out of the Youzan
 * SDK, then signals the page through a JavaScript call.
 */
package com.lanvelor.mobiletour.base.kcweb

import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import app.common.AppHolder
import app.util.AndroidUtils
import app.util.UserSession
import com.lanvelor.mobiletour.base.foundation.bean.WebH5JsModel
import com.youzan.androidsdk.YouzanSDK

class LogoutCommand : BaseInterfaceCommand() {
    override fun execute(h5JsModel: WebH5JsModel, activity: FragmentActivity, webView: WebView,
                         webTitleCallback: WebTitleCallback) {
        UserSession.logout<Any>(activity)
        //有赞注销
        if (YouzanSDK.isReady()) {
            YouzanSDK.userLogout(AppHolder.getInstance().application);
        }
        // This call notifies the page by running its yjySignal function; it does not use a
        // callback id.
        AndroidUtils.executeScript(webView, "javascript:yjySignal('logout','null')")
    }

    override fun name() = "yjyLogout"
}
