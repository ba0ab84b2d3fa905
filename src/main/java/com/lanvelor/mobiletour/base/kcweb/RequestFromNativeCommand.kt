/*
 * Passes the yjyRequestFromNative bridge call to NativeBridge.requestFromNative with the page's
 * parameter and callBackId, and leaves any reply to that bridge.
 */
package com.lanvelor.mobiletour.base.kcweb

import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import app.kit.base.core.web.bridge.NativeBridge
import com.lanvelor.mobiletour.base.foundation.bean.WebH5JsModel

class RequestFromNativeCommand : BaseInterfaceCommand() {
    override fun name(): String {
        return "yjyRequestFromNative"
    }

    override fun execute(
        h5JsModel: WebH5JsModel,
        activity: FragmentActivity,
        webView: WebView,
        webTitleCallback: WebTitleCallback
    ) {

        // Both parameter and callBackId must be non-null; if either is null, this throws before
        // the bridge is called.
        NativeBridge.requestFromNative(activity, webView, h5JsModel.parameter!!, h5JsModel.callBackId!!)

    }
}
