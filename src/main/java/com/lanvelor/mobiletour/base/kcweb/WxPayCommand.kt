/*
 * Handles the page's yjyWXPay request. It copies the payment fields the page sends into a
 * WeiXinPayInfoModel and opens WXPayEntryActivity with that model. When that screen returns, it
 * sends the result code and a matching message back to the page under the request's callBackId.
 */
package com.lanvelor.mobiletour.base.kcweb

import android.content.Intent
import android.webkit.WebView

import androidx.fragment.app.FragmentActivity

import com.lanvelor.mobiletour.base.foundation.bean.WebH5JsModel
import com.lanvelor.mobiletour.base.foundation.bean.WeiXinPayInfoModel
import com.lanvelor.mobiletour.base.foundation.utils.comm.AvoidOnResult
import com.lanvelor.sx.wxapi.WXPayEntryActivity

/**
 * WxPayCommand  微信支付
 */

class WxPayCommand : BaseInterfaceCommand() {

    override fun name(): String {
        return "yjyWXPay"
    }

    override fun execute(
        h5JsModel: WebH5JsModel,
        activity: FragmentActivity,
        webView: WebView,
        webTitleCallback: WebTitleCallback
    ) {
        val weiXinPayInfoModel = WeiXinPayInfoModel().also {
            it.partnerid = h5JsModel.parameter!!.partnerId
            it.prepayid = h5JsModel.parameter!!.prepayId
            it.pack = h5JsModel.parameter!!.packageValue
            it.noncestr = h5JsModel.parameter!!.nonceStr
            it.timestamp = h5JsModel.parameter!!.timeStamp
            it.sign = h5JsModel.parameter!!.sign
        }
        val intent = Intent(activity, WXPayEntryActivity::class.java).also {
            // The whole model travels under the key prePayId, not only the prepay id.
            it.putExtra("prePayId", weiXinPayInfoModel)
        }
        AvoidOnResult(activity).startForResult(intent, 10, object : AvoidOnResult.ActivityResultListener {
            // The listener ignores requestCode and the returned Intent and uses only resultCode.
            override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
                // For example, resultCode -2 gives the not-installed message, while 0 or any other
                // unlisted value gives the generic failure message.
                var msg = when (resultCode) {
                    1 -> {
                        "支付成功"
                    }
                    -1 -> {
                        "用户取消"
                    }
                    -2 -> {
                        "微信未安装"
                    }
                    else -> {
                        "其他失败"
                    }
                }
                // resultCode is forwarded unchanged as the code. The page sees 1 for success, -1
                // for a user cancel and -2 when WeChat is not installed.
                executeJs(webView, h5JsModel.callBackId, null, resultCode, msg)
            }
        })
    }


}
