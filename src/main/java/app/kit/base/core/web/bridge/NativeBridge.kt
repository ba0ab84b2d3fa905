/*
 * Lets a page in a WebView make a request through the app's own HTTP layer. The request goes only
 * to the host that Urls.buildUrl points at. Every outcome is sent back to the page through
 * BaseInterfaceCommand.executeJs under the page's callBackId: code 1 with the reply, or -1 with a
 * short message.
 */
package app.kit.base.core.web.bridge

import android.net.Uri
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import app.network.http.HttpApiFacade
import app.network.http.ResponseCallback
import com.alsaria.android.http.HttpRequestParams
import com.google.gson.JsonParseException
import com.google.gson.JsonParser
import com.lanvelor.mobiletour.base.foundation.bean.WebH5JsModel
import com.lanvelor.mobiletour.base.foundation.network.KCHttpApi
import com.lanvelor.mobiletour.base.foundation.network.Urls
import com.lanvelor.mobiletour.base.kcweb.BaseInterfaceCommand

/**
 * 替H5经原生网络层（签名、token、渠道）发请求
 */
object NativeBridge {

    /**
     * parameter.url：服务器上的路径或服务器上的完整地址（别的主机回 -1）；parameter.method：GET（默认）或 POST；
     * parameter.requestData：请求参数的JSON对象。服务器的回复作为 value（code 1）回传，请求失败回 -1
     */
    fun requestFromNative(activity: FragmentActivity, webView: WebView, parameter: WebH5JsModel.Parameter, callBackId: String) {
        val path = parameter.url
        if (path.isNullOrEmpty()) {
            // Answers -1 without sending anything.
            BaseInterfaceCommand.executeJs(webView, callBackId, null, -1, "url为空")
            return
        }
        val params = HttpRequestParams()
        if (!parameter.requestData.isNullOrEmpty()) {
            // Malformed JSON throws JsonParseException; valid JSON that is not an object, such as
            // [1], makes asJsonObject throw IllegalStateException; both get the same -1 reply.
            val data = try {
                JsonParser.parseString(parameter.requestData).asJsonObject
            } catch (e: JsonParseException) {
                BaseInterfaceCommand.executeJs(webView, callBackId, null, -1, "requestData格式错误")
                return
            } catch (e: IllegalStateException) {
                BaseInterfaceCommand.executeJs(webView, callBackId, null, -1, "requestData格式错误")
                return
            }
            for ((key, value) in data.entrySet()) {
                // Primitives are sent as their text and anything else as JSON: {"a":1,"b":{"c":2}}
                // gives a="1" and b="{"c":2}"; JSON null becomes "null".
                params.addString(key, if (value.isJsonPrimitive) value.asString else value.toString())
            }
        }
        // The "http" prefix also covers https; anything else is taken as a path on the app's
        // server.
        val url = if (path.startsWith("http")) path else Urls.buildUrl(1, path, true)
        // Host and port must equal those of the app's server, so a full URL on another host gets
        // -1.
        if (Uri.parse(url).authority != Uri.parse(Urls.buildUrl(1, "", true)).authority) {
            BaseInterfaceCommand.executeJs(webView, callBackId, null, -1, "url不可用")
            return
        }
        val callback = object : ResponseCallback(false, activity) {
            override fun onSuccess(body: String) {
                // A body that is not JSON is passed back as the raw string.
                val value: Any = try {
                    JsonParser.parseString(body)
                } catch (e: JsonParseException) {
                    body
                }
                BaseInterfaceCommand.executeJs(webView, callBackId, value, 1, "成功")
            }

            override fun onFailure(code: Int, error: Throwable) {
                BaseInterfaceCommand.executeJs(webView, callBackId, null, -1, "网络异常")
            }
        }
        // The method is compared case-insensitively; a null or any other method goes to the GET
        // call.
        if ("POST".equals(parameter.method, true)) KCHttpApi.getInstance().postDataWithUrl(activity, url, params, callback)
        else HttpApiFacade.requestWithUrl(activity, url, params, callback)
    }
}
