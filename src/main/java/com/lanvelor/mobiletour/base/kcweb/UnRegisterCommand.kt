/*
 * Handles the page's yjyUnRegister request by asking the user to confirm before the account
 * cancellation screen opens. On confirm, the request's callBackId is stored in shared preferences
 * and CancellationActivity is started for a result. When that result returns, the request code,
 * result code and callBackId go to afterLogined. Nothing in this class calls executeJs for the
 * page.
 */
package com.lanvelor.mobiletour.base.kcweb

import android.content.Intent
import android.view.View
import android.webkit.WebView

import androidx.fragment.app.FragmentActivity

import com.lanvelor.mobiletour.base.R
import com.lanvelor.mobiletour.base.cancellation.CancellationActivity
import com.lanvelor.mobiletour.base.foundation.bean.CommTransferKeys
import com.lanvelor.mobiletour.base.foundation.bean.WebH5JsModel
import com.lanvelor.mobiletour.base.foundation.utils.comm.AvoidOnResult

import app.ui.dialog.SimpleDialog
import app.util.SharedPrefsUtils

/**
 * UnRegisterCommand  注销账号
 */

class UnRegisterCommand : BaseInterfaceCommand() {

    override fun name(): String {
        return "yjyUnRegister"
    }

    override fun execute(
        h5JsModel: WebH5JsModel,
        activity: FragmentActivity,
        webView: WebView,
        webTitleCallback: WebTitleCallback
    ) {
        // With a null parameter no dialog appears, and this method sends the page no reply.
        if (h5JsModel.parameter != null) {
            val dialog = SimpleDialog(
                activity,
                "注销提醒",
                "请确认您是否有未出行、未使用、未收货等订单及您的公交卡内是否有公交卡信息等资金财产。",
                View.OnClickListener {
                    // The callBackId is written before the screen starts, so it is stored whatever
                    // result the screen later returns.
                    SharedPrefsUtils.putString(
                        activity,
                        "cancellationCallbackId",
                        h5JsModel.callBackId
                    )
                    val intent = Intent(activity, CancellationActivity::class.java)
                    AvoidOnResult(activity)
                        .startForResult(intent, CommTransferKeys.WEB_START_CANCELLATION_ACTIVITY, object : AvoidOnResult.ActivityResultListener {
                            override fun onActivityResult(
                                requestCode: Int,
                                resultCode: Int,
                                data: Intent?
                            ) {
                                // The returned Intent is dropped. Only the two codes and the
                                // callBackId captured from this request are passed on.
                                afterLogined(requestCode, resultCode, h5JsModel.callBackId)
                            }
                        })
                })
            dialog.setCancelText("取消")
            dialog.setOkText("确定")
            dialog.setCancelTextColor(R.color.color_999999)
            dialog.show()

        }
    }
}
