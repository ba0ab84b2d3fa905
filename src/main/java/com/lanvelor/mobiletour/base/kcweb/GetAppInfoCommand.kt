/*
 * Gathers app details for the web page into one map: name and primary channel name and id from
 * string resources, the version name from AppVersion, and a build type. The map goes back through
 * executeJs under the request's callBackId with status 1.
 */
package com.lanvelor.mobiletour.base.kcweb

import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import app.util.AppVersion
import app.util.AndroidUtils
import com.lanvelor.mobiletour.base.R
import com.lanvelor.mobiletour.base.foundation.bean.WebH5JsModel

/**
 * 获取APP信息
 * */
internal class GetAppInfoCommand : BaseInterfaceCommand() {

    override fun name(): String = "yjyGetAPPInfo"

    override fun execute(
        h5JsModel: WebH5JsModel,
        activity: FragmentActivity,
        webView: WebView,
        webTitleCallback: WebTitleCallback
    ) {
        val data = hashMapOf<String, Any?>()
        val resources = activity.resources
        data["appName"] = resources.getString(R.string.appName)
        data["primaryChannelName"] = resources.getString(R.string.primaryChannel)
        data["primaryChannelId"] = resources.getString(R.string.primaryChannelId)
        data["appVersion"] = AppVersion.getVersionName(activity, false)
        // Builds that AndroidUtils reports as debuggable are sent to the page as "debug"; all others
        // are sent as "release".
        data["buildType"] = if (AndroidUtils.isDebuggable()) "debug" else "release"
        // The reply always carries status 1 and the same message; no path in this method sends any
        // other status.
        executeJs(
            webView,
            h5JsModel.callBackId,
            data,
            1,
            "成功"
        )
    }
}
