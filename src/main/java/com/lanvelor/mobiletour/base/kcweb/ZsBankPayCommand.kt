/*
 * Handles an H5 page's request to pay through the bank app by copying the page's payment
 * parameters into an Intent for CmbPayActivity and starting it for a result. When that activity
 * returns, its result code and a matching message go back to the page through the request's
 * callback id.
 */
package com.lanvelor.mobiletour.base.kcweb

import android.content.Intent
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import com.lanvelor.mobiletour.base.foundation.bean.JsValueBean
import com.lanvelor.mobiletour.base.foundation.bean.WebH5JsModel
import com.lanvelor.mobiletour.base.foundation.utils.comm.AvoidOnResult
import com.lanvelor.mobiletour.pay.cmb.CmbPayActivity

/**
 * 招商银行App支付，支付结果回传给H5
 */
class ZsBankPayCommand : BaseInterfaceCommand() {
    override fun execute(
        h5JsModel: WebH5JsModel,
        activity: FragmentActivity,
        webView: WebView,
        webTitleCallback: WebTitleCallback
    ) {

        val intent = Intent()
        intent.setClass(activity, CmbPayActivity::class.java)
        // Every parameter read uses !!, so a request with no parameter object throws here, before
        // the activity starts.
        intent.putExtra("requestData", h5JsModel.parameter!!.requestData)
        intent.putExtra("appid", h5JsModel.parameter!!.appid)
        intent.putExtra("CMBJumpUrl", h5JsModel.parameter!!.CMBJumpUrl)
        intent.putExtra("h5Url", h5JsModel.parameter!!.h5Url)
        intent.putExtra("method", h5JsModel.parameter!!.method)


        AvoidOnResult(activity).startForResult(intent,10, object : AvoidOnResult.ActivityResultListener {
            override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
                // Any result code not listed, such as 5, falls to the else branch and is reported
                // as a network error. The raw code still goes to the page alongside the text.
                var resultText : String = when (resultCode) {
                    0 -> "支付成功"
                    1 -> "签约成功"
                    2 -> "签约失败"
                    3 -> "签约状态未知"
                    -1 -> "支付失败"
                    -2 -> "参数不正确"
                    -3 -> "支付状态未知"
                    8 -> "用户取消"
                    else -> "网络异常"
                }

                executeJs(
                    webView, h5JsModel.callBackId,
                    JsValueBean(resultCode, resultText), 1, "成功"
                )
            }
        })
    }

    override fun name(): String = "yjyZSBankAppPay"
}
