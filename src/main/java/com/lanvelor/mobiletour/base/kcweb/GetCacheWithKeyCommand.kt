/*
 * Answers a page's request for a cached value: the string saved in shared preferences under the
 * requested key is returned as "value", with "wifi" used when the "videoNetwork" entry is null or
 * empty. For the "yjySavedLocation" key, location fields from MapLocationInfo are merged into the
 * same map before it is sent through executeJs.
 */
package com.lanvelor.mobiletour.base.kcweb

import android.text.TextUtils
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import app.util.SharedPrefsUtils
import com.lanvelor.mobiletour.base.foundation.bean.MapLocationInfo
import com.lanvelor.mobiletour.base.foundation.bean.WebH5JsModel

/**
 * 获取缓存数据接口
 * */
internal class GetCacheWithKeyCommand : BaseInterfaceCommand() {

    override fun name(): String = "yjyGetCacheWithKey"

    override fun execute(
        h5JsModel: WebH5JsModel,
        activity: FragmentActivity,
        webView: WebView,
        webTitleCallback: WebTitleCallback
    ) {
        val data = hashMapOf<String, Any?>()
        // The parameter is force-unwrapped, so a request without one throws here and no reply is
        // sent.
        val value = SharedPrefsUtils.getStringValue(activity, h5JsModel.parameter!!.key)
        if ("videoNetwork" == h5JsModel.parameter!!.key) {
            if (TextUtils.isEmpty(value)) {
                data["value"] = "wifi"
            } else {
                data["value"] = value
            }
        } else {
            data["value"] = value
        }
        if ("yjySavedLocation" == h5JsModel.parameter!!.key) {
            MapLocationInfo.jsonToInfo(activity)?.run {
                // If jsonToInfo returns null nothing is merged; putAll runs after "value" is set,
                // so a same-named key would replace it.
                data.putAll(getLocationInfo(this)!!)
            }
        }
        executeJs(
            webView,
            h5JsModel.callBackId,
            data,
            1,
            null
        )
    }
}
