/*
 * Reports device details to the web page in one map: a fixed system name, unique id, OS version,
 * the model (used for both deviceName and deviceType), network type and two heights. topNavHeight
 * is the status bar height in dp only when the window draws system bar backgrounds and the decor
 * view's visibility is exactly LAYOUT_FULLSCREEN plus LAYOUT_STABLE; otherwise it stays 0.
 */
package com.lanvelor.mobiletour.base.kcweb

import android.view.View
import android.view.Window
import android.view.WindowManager
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import app.network.http.DeviceUtils
import app.util.AndroidUtils
import app.util.StatusBarUtil
import com.lanvelor.mobiletour.base.foundation.bean.WebH5JsModel

/**
 * 获取设备信息
 * */
internal class GetDeviceInfoCommand : BaseInterfaceCommand() {

    override fun name(): String = "yjyGetDeviceInfo"

    override fun execute(
        h5JsModel: WebH5JsModel,
        activity: FragmentActivity,
        webView: WebView,
        webTitleCallback: WebTitleCallback
    ) {
        val data = HashMap<String, Any?>()
        data["systemName"] = "Android"
        data["uuid"] = DeviceUtils.getUniqueId(activity)
        data["osVersion"] = DeviceUtils.getSystemVersion()
        data["deviceName"] = AndroidUtils.getModel()
        data["deviceType"] = AndroidUtils.getModel()
        data["netWorkType"] = KcWebUtil.getNetworkInfo()
        // Default kept when there is no window or the full-screen checks below fail.
        data["topNavHeight"] = 0
        val window: Window? = activity.window
        if (window != null) {
            val decorView = window.decorView
            var fullScreen = false
            val windowFlags = window.attributes.flags
            val layoutFullscreen = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            val layoutStable = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            // Bitwise test: true whenever FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is among the window
            // flags, whatever else is set.
            if (windowFlags and WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS == WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS) {
                fullScreen = true
            }
            // An exact match, not a mask: if SYSTEM_UI_FLAG_LIGHT_STATUS_BAR is also set, the
            // values differ and topNavHeight stays 0.
            if (decorView.systemUiVisibility == (layoutFullscreen or layoutStable)
                && fullScreen
            ) {
                data["topNavHeight"] = AndroidUtils.pxToDp(StatusBarUtil.getStatusBarHeight(activity).toFloat())
            }
        }
        // Always 0; no bottom inset is measured.
        data["bottomSafeHeight"] = 0
        executeJs(
            webView,
            h5JsModel.callBackId,
            data,
            1,
            "成功"
        )
    }
}
