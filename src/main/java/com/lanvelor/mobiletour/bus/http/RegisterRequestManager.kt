/*
 * Builds signed JSON requests and posts them with OkHttp, reporting the outcome through a
 * ResultCallback on the activity's main thread. sendRequest is the usual entry point. It calls
 * buildSignedParams, which starts from baseParams, adds the JSON-encoded business parameters as
 * bizContent and signs the sorted key=value string. It then wraps the map as a JSON POST body on a
 * builder from createRequestBuilder and hands the built request to startRequest.
 */
package com.lanvelor.mobiletour.bus.http

import android.app.Activity
import app.network.http.JsonUtils
import app.pay.callback.ResultCallback
import app.util.RsaSignUtils
import com.lanvelor.mobiletour.bus.util.BusUtil
import java.io.IOException
import java.util.UUID
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

/**
 * 注册请求服务类
 */
object RegisterRequestManager {

    /**
     * Plain case-sensitive String order, so uppercase sorts before lowercase; bizContent comes
     * before bizNo because 'C' sorts before 'N'.
     */
    private object KeyComparator : Comparator<String> {
        override fun compare(key1: String, key2: String): Int {
            return key1.compareTo(key2)
        }
    }

    /**
     * Returns an unsent builder carrying only the URL and JSON content type; the caller adds the
     * method and body.
     */
    fun createRequestBuilder(url: String): Request.Builder {
        return Request.Builder().apply {
            url(url)
            header("Content-Type", "application/json;charset=UTF-8")
        }
    }

    fun baseParams(service: String): MutableMap<String, String> {
        val map = LinkedHashMap<String, String>()
        map["xmAppId"] = "YOUR_XM_APP_ID"
        map["service"] = service
        map["version"] = "1.0.0"
        // A fresh random UUID on each call, so every request gets its own bizNo.
        map["bizNo"] = UUID.randomUUID().toString()
        map["signType"] = "RSA2"
        map["charset"] = "utf-8"
        return map
    }

    fun buildSignedParams(
        service: String,
        params: HashMap<String, Any>
    ): MutableMap<String, String> {
        val requestParams = baseParams(service)
        val bizContent: String = JsonUtils.toJson(params)
        requestParams["bizContent"] = bizContent
        // 按 key 排序后拼接为 key=value&key=value 再签名
        val sb = StringBuilder()
        // Sorting makes the signed string independent of insertion order; with the base keys the
        // order is bizContent, bizNo, charset, service, signType, version, xmAppId.
        val sortedParams = requestParams.toSortedMap(KeyComparator)
        val keys = ArrayList(sortedParams.keys)
        val size = keys.size
        val lastIndex = size - 1
        for (i in 0 until size) {
            val key = keys[i]
            // Values are appended raw, with no escaping, so the receiver must rebuild the string
            // from the same raw values to verify it.
            sb.append(key)
                .append("=")
                .append(requestParams[key])
            // No ampersand after the last pair; the map is never empty because baseParams always
            // adds keys.
            if (i != lastIndex) {
                sb.append("&")
            }
        }
        val data = sb.toString()
        val signValue = RsaSignUtils.sign(data, BusUtil.getKeyByType(0), true)
        // sign is added only after signing, so it is not part of the signed string, while the JSON
        // body does include it.
        requestParams["sign"] = signValue
        return requestParams
    }

    fun sendRequest(
        act: Activity,
        url: String, callback: ResultCallback, service: String,
        params: HashMap<String, Any>
    ) {
        val signedParams = buildSignedParams(service, params)
        val requestBuilder = createRequestBuilder(url).apply {
            post(
                JsonUtils.toJson(
                    signedParams
                ).toRequestBody("application/json;charset=UTF-8".toMediaType())
            )
        }
        startRequest(act, requestBuilder.build(), callback)
    }

    fun startRequest(activity: Activity, request: Request, callback: ResultCallback) {
        // The call runs asynchronously; every outcome is posted to the activity's main thread, and
        // each call ends in exactly one onSuccess or onFailure.
        BusUtil.httpClient.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                BusUtil.runOnMainThread(activity) { callback.onFailure(e) }
            }

            @Throws(IOException::class)
            override fun onResponse(call: Call, response: Response) {
                // Stays false for a non-2xx status or a null body, which both end in
                // onFailure(null) below.
                var requestSucceed = false
                response.use {
                    if (it.isSuccessful) {
                        val responseBody = it.body
                        val responseText = try {
                            responseBody?.string()
                        } catch (e: IOException) {
                            BusUtil.runOnMainThread(activity) { callback.onFailure(e) }
                            // Returns from onResponse out of the inline use block, so the response
                            // is still closed and the final onFailure(null) is skipped.
                            return
                        }
                        if (responseText != null) {
                            requestSucceed = true
                            BusUtil.runOnMainThread(activity) {
                                callback.onSuccess(responseText)
                            }
                        }
                    }
                }

                if (!requestSucceed) {
                    BusUtil.runOnMainThread(activity) {
                        callback.onFailure(null)
                    }
                }
            }
        })
    }
}
