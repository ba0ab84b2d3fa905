/*
 * Answers the page's version-check request. First it reports the build time once per app version,
 * then it asks the server for the latest version. execute calls uploadBuildTime, which goes
 * straight to checkUpdate when a flag keyed by the version name is stored. Otherwise it posts the
 * build time and goes on to checkUpdate whether that post succeeds or fails. In checkUpdate, the
 * response callbacks use the page's update parameter and the server reply to decide whether to
 * start the download flow. Every path ends in returnAppVersion, which answers the page through
 * executeJs.
 */
package com.lanvelor.mobiletour.base.kcweb

import android.webkit.WebView

import androidx.fragment.app.FragmentActivity

import com.lanvelor.mobiletour.base.R
import com.lanvelor.mobiletour.base.foundation.bean.AppVersionModel
import com.lanvelor.mobiletour.base.foundation.bean.CLIENT_OFFLINE_CACHE_KEY
import com.lanvelor.mobiletour.base.foundation.bean.WebH5JsModel
import com.lanvelor.mobiletour.base.foundation.network.Urls
import com.lanvelor.mobiletour.base.foundation.utils.app.APPVersionDownLoad
import com.alsaria.android.http.HttpRequestParams

import app.network.http.HttpApiFacade
import app.network.http.JsonUtils
import app.network.http.ResponseCallback
import app.util.AppVersion
import app.util.SharedPrefsUtils
import app.util.feedback.AppLog
import app.util.feedback.ToastHelper

/**
 * 获取版本信息
 */
class CheckUpdateCommand : BaseInterfaceCommand() {

    private fun checkUpdate(
        h5JsModel: WebH5JsModel,
        activity: FragmentActivity,
        webView: WebView
    ) {
        val versionParam = HttpRequestParams()
        val versionName = AppVersion.getVersionName(activity, true)
        versionParam.addString("appType", "Android")
        versionParam.addString("appVersion", versionName)
        versionParam.addString("midMerchantId", activity.resources.getString(R.string.commercialTenantId))
        versionParam.addLong("buildTime", 1623404217939L)
        val apiRequest = object : ResponseCallback() {

            override fun onFailure(code: Int, error: Throwable) {
                // Even when the request fails, an update value of 1 still calls
                // checkForUpdate(false); the page then gets the failure reply.
                if (h5JsModel.parameter!!.update == 1) {
                    APPVersionDownLoad(activity).checkForUpdate(false)            // 发起版本更新逻辑
                }
                //请求版本更新失败
                returnAppVersion(h5JsModel.callBackId, false, null, h5JsModel.parameter!!.update, webView)
            }

            override fun onSuccess(response: String) {
                var result: AppVersionModel? = JsonUtils.fromJson(response, AppVersionModel::class.java)
                // A reply counts as success only if it parses and its code is 200. Otherwise the
                // page gets the failure reply, with the update value passed along.
                if (result != null && result.code == 200) {
                    AppLog.info("update：" + h5JsModel.parameter!!.update.toString())
                    // With update 0 the local version comparison is skipped, and the page gets
                    // updateState 0 with the remote version.
                    if (h5JsModel.parameter!!.update != 0) {
                        val downLoad = APPVersionDownLoad(activity)
                        // When the remote version is newer, the raw response is cached under the
                        // UPDATE_VERSION key before checkForUpdate(true) runs. updateState is 2
                        // for update 1 and 1 for any other non-zero value, so update -1 with a
                        // newer remote replies 1.
                        if (downLoad.isUpdateAvailable(AppVersion.getVersionName(activity, true), result.data.appVersion)) { //远程版本高于当前版本
                            SharedPrefsUtils.putString(activity, CLIENT_OFFLINE_CACHE_KEY.UPDATE_VERSION.name, response) // 保存远程版信息
                            downLoad.checkForUpdate(true)            // 发起版本更新逻辑
                            if (h5JsModel.parameter!!.update == 1) {
                                //请求版本更新成功
                                returnAppVersion(h5JsModel.callBackId, true, result, 2, webView)
                            } else {
                                //请求版本更新成功
                                returnAppVersion(h5JsModel.callBackId, true, result, 1, webView)
                            }
                        } else {//不需要更新
                            // Only update -1 shows the already-latest toast; other values reply
                            // silently with updateState 0.
                            if (h5JsModel.parameter!!.update == -1) {
                                ToastHelper.showSuccessToast(activity, "已是最新版本")
                            }
                            //请求不需要版本更新
                            returnAppVersion(h5JsModel.callBackId, true, result, 0, webView)
                        }
                    } else {
                        //请求版本更新成功
                        returnAppVersion(h5JsModel.callBackId, true, result, 0, webView)
                    }
                } else {
                    //请求版本更新失败
                    returnAppVersion(h5JsModel.callBackId, false, null, h5JsModel.parameter!!.update, webView)
                }
            }

        }
        HttpApiFacade.requestPost<String>(activity, Urls.UrlEnum.CHECK_APP_VERSION, versionParam, apiRequest)
    }

    /**
     * 请求版本更新结果返回
     */
    private fun returnAppVersion(
        callbackId: String?,
        isSuccess: Boolean,
        result: AppVersionModel?,
        updateState: Int,
        webView: WebView
    ) {
        // The success path dereferences result, and every success call above passes a model
        // already checked non-null. updateState goes out as a string, so 2 is sent as "2".
        if (isSuccess) {
            val param: HashMap<String, Any?> = hashMapOf()
            val appVersion = result!!.data.appVersion
            param["appVersion"] = appVersion
            param["updateState"] = updateState.toString() // 是否更新
            executeJs(webView, callbackId, param, 1, "正常")
        } else {
            // Failure replies carry code -1 and no value, so the updateState passed in is not
            // sent.
            executeJs(webView, callbackId, null, -1, "失败")
        }
    }

    /**
     * 上传构建时间
     */
    private fun uploadBuildTime(
        h5JsModel: WebH5JsModel,
        activity: FragmentActivity,
        webView: WebView
    ) {
        val versionName = AppVersion.getVersionName(webView.context, true)
        // The flag key is the version name itself, so each new version triggers one fresh upload.
        val alreadyUploaded = SharedPrefsUtils.getBoolean(webView.context, versionName)// 是否已经上传过了，一次版本只需要上传一遍
        if (alreadyUploaded) {
            checkUpdate(h5JsModel, activity, webView)
        } else {
            val param = HttpRequestParams()
            param.addString("appType", "Android")
            param.addString("appVersion", versionName)
            param.addString(
                "midMerchantId",
                webView.context.resources.getString(R.string.commercialTenantId)
            )
            param.addLong("buildTime", 1623404217939L)
            HttpApiFacade.requestPost<String>(webView.context, Urls.UrlEnum.UPLOAD_APP_BUILD_TIME, param,
                object : ResponseCallback(false) {

                    override fun onSuccess(response: String) {
                        // 上传构建时间成功
                        SharedPrefsUtils.putBoolean(webView.context, versionName, true)
                        checkUpdate(h5JsModel, activity, webView)
                    }

                    // A failed upload does not block the version check.
                    override fun onFailure(code: Int, error: Throwable) {
                        // 上传构建时间失败
                        checkUpdate(h5JsModel, activity, webView)
                    }
                })
        }
    }

    override fun execute(h5JsModel: WebH5JsModel, activity: FragmentActivity, webView: WebView, webTitleCallback: WebTitleCallback) {
        uploadBuildTime(h5JsModel, activity, webView)
    }

    override fun name(): String {
        return "yjyCheckUpdate"
    }
}
