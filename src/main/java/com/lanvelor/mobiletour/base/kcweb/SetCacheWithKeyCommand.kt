/*
 * Stores a key/value pair sent by the page in shared preferences and acknowledges it with status
 * 1. For the key yjyTargetLastCity, it also parses the value as a JSON map and copies its url and
 * city entries into destination_url and destination_name.
 */
package com.lanvelor.mobiletour.base.kcweb

import android.text.TextUtils
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import app.network.http.JsonUtils
import app.util.SharedPrefsUtils
import com.google.gson.reflect.TypeToken
import com.lanvelor.mobiletour.base.foundation.bean.WebH5JsModel

/***
 *  存储数据
 */
class SetCacheWithKeyCommand : BaseInterfaceCommand(){
    override fun name(): String {
         return "yjySetCacheWithKey"
    }

    override fun execute(
        h5JsModel: WebH5JsModel,
        activity: FragmentActivity,
        webView: WebView,
        webTitleCallback: WebTitleCallback
    ) {
        // An empty key returns without calling executeJs, so the page gets no callback.
        if (TextUtils.isEmpty(h5JsModel.parameter!!.key)) return
        SharedPrefsUtils.saveString(activity, h5JsModel.parameter!!.key, h5JsModel.parameter!!.value.toString())
        if ("yjyTargetLastCity" == h5JsModel.parameter!!.key) {
            if (!TextUtils.isEmpty(h5JsModel.parameter!!.value)) {
                // For example, a value of {"url":"u","city":"c"} stores u under destination_url
                // and c under destination_name; any other map entries are ignored.
                val map: Map<String?, String?>? = JsonUtils.fromJsonType(
                    h5JsModel.parameter!!.value,
                    object : TypeToken<Map<String?, String?>?>() {}.type
                )
                if (map != null) {
                    SharedPrefsUtils.putString(activity, "destination_url", map["url"])
                    SharedPrefsUtils.putString(activity, "destination_name", map["city"])
                }
            }
        }
        // Status 1 is sent after storage, whether or not the city map parsed.
        executeJs(webView, h5JsModel.callBackId, null, 1, null)

    }
}
