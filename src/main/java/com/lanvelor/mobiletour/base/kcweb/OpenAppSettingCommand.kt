/*
 * Passes the activity to AppSettingHelper.openAppSettings and at once reports code 1 with 成功 to
 * the page's callback id. The reply does not wait for, or depend on, anything the user does on the
 * settings screen.
 */
package com.lanvelor.mobiletour.base.kcweb

import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import app.shared.core.base.foundation.util.ui.AppSettingHelper
import com.lanvelor.mobiletour.base.foundation.bean.WebH5JsModel

/**
 * 跳转到系统设置界面
 */
class OpenAppSettingCommand : BaseInterfaceCommand() {
    override fun name(): String = "yjyOpenAppSeting"

    override fun execute(h5JsModel: WebH5JsModel, activity: FragmentActivity, webView: WebView, webTitleCallback: WebTitleCallback) {
        AppSettingHelper.openAppSettings(activity, null)
        executeJs(webView, h5JsModel.callBackId, null, 1, "成功")
    }
}
