/*
 * Subclasses supply execute and a name; the companion holds shared helpers for answering the page.
 * Every reply passes through executeJs, which puts code, an optional value and an optional msg
 * into a map, serializes it to JSON, escapes both the callback id and the JSON, and calls
 * appJSCall in the WebView. doOnLogined sends token and user info down that same path.
 * afterLogined instead posts the login outcome to the LoginState LiveData channel.
 */
package com.lanvelor.mobiletour.base.kcweb

import android.webkit.WebView

import androidx.fragment.app.FragmentActivity

import com.lanvelor.mobiletour.base.foundation.bean.LoginCallbackBean
import com.lanvelor.mobiletour.base.foundation.bean.MapLocationInfo
import com.lanvelor.mobiletour.base.foundation.bean.WebH5JsModel
import com.lanvelor.mobiletour.base.foundation.utils.comm.LiveDataBus

import app.network.http.JsonUtils
import app.util.AndroidUtils
import app.util.UserSession

abstract class BaseInterfaceCommand {
    abstract fun execute(h5JsModel: WebH5JsModel, activity: FragmentActivity, webView: WebView, webTitleCallback: WebTitleCallback)

    abstract fun name(): String

    /**
     * Latitude and longitude sit at the top level of the map, and the five address fields are
     * nested under place.
     */
    fun getLocationInfo(info: MapLocationInfo): Map<String, Any>? {
        val map: HashMap<String, Any> = hashMapOf()
        map["latitude"] = info.latitude// 纬度
        map["longitude"] = info.longitude // 经度
        val place: HashMap<String, String> = hashMapOf()
        place["country"] = info.country
        place["province"] = info.province
        place["city"] = info.city
        place["county"] = info.county
        place["address"] = info.address

        map["place"] = place
        return map
    }

    companion object {
        /// === CallBackId 开始
        // LiveDataBus登陆状态请求的回调
        fun afterLogined(requestCode: Int, resultCode: Int, callbackId: String?) {
            // The two codes are merged by bitwise OR, so requestCode 1 with resultCode 2 posts 3.
            LiveDataBus.getOrCreateLiveData("LoginState").value = LoginCallbackBean(requestCode or resultCode, callbackId)
        }
        /// === CallBackId 结束

        // 登录完成
        fun doOnLogined(webView: WebView, callbackId: String?) {
            val param: HashMap<String, Any?> = hashMapOf()
            param["token"] = UserSession.getToken(webView.context)
            param["userInfo"] = UserSession.getLoginDataObject(webView.context)
            executeJs(webView, callbackId, param, 1, "成功")
        }

        // 执行JS代码 - JS回调函数
        fun executeJs(webView: WebView, callbackId: String?, value: Any?, code: Int, msg: String?) {
            val param: HashMap<String, Any?> = hashMapOf()
            param["code"] = code
            // A null value or msg is left out of the JSON instead of being sent as null.
            if (value != null)
                param["value"] = value
            if (msg != null)
                param["msg"] = msg
            // Both arguments land inside single-quoted JS literals, so each goes through
            // escapeJsString first.
            AndroidUtils.executeScript(webView, "javascript:appJSCall('" + escapeJsString(callbackId.toString()) + "','" + escapeJsString(JsonUtils.toJson(param)) + "')")//原生JS交互入口
        }

        // 转义为JS单引号字符串字面量内容
        private fun escapeJsString(value: String): String {
            // Reserves 16 spare chars up front, since escaping only lengthens the text.
            val sb = StringBuilder(value.length + 16)
            for (c in value) {
                when (c) {
                    '\\' -> sb.append("\\\\")
                    '\'' -> sb.append("\\'")
                    '"' -> sb.append("\\\"")
                    '\n' -> sb.append("\\n")
                    '\r' -> sb.append("\\r")
                    '\u2028' -> sb.append("\\u2028")
                    '\u2029' -> sb.append("\\u2029")
                    '<' -> sb.append("\\u003c")
                    '>' -> sb.append("\\u003e")
                    '&' -> sb.append("\\u0026")
                    '%' -> sb.append("\\u0025")
                    in '\u0000'..'\u001f' -> sb.append(String.format("\\u%04x", c - '\u0000'))
                    else -> sb.append(c)
                }
            }
            return sb.toString()
        }
    }
}
