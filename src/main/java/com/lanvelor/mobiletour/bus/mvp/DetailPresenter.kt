/*
 * Opens and closes a bus card with signed service calls, all sent to the companion's mutable url
 * through the private request helper. That helper reduces a network failure, a failed response
 * check or a valid body to one of two callbacks. The companion's unregisterCard first looks up the
 * card number with the balance API, then reuses unregister on a fresh instance.
 */
package com.lanvelor.mobiletour.bus.mvp

import android.app.Activity
import app.common.AppHolder
import app.network.http.JsonUtils
import app.pay.callback.ResultCallback
import app.util.SharedPrefsUtils
import app.util.UserSession
import com.jalrodex.TQR.accountcodelib.ApiCallback
import com.jalrodex.TQR.accountcodelib.BalanceApiFactory
import com.jalrodex.TQR.accountcodelib.model.body.AccountInfoBody
import com.lanvelor.mobiletour.bus.bean.CardInfo
import com.lanvelor.mobiletour.bus.http.RegisterRequestManager
import com.lanvelor.mobiletour.bus.util.BusUtil
import java.io.IOException

/**
 * 开卡与注销：向注册服务发签名请求（RegisterRequestManager），应答经 BusUtil.verifyResponse 验签后回调。
 * 注册服务的地址与服务名不在首个提交中：[url] 是占位设置，签名与验签的密钥来自原生库 local-warehouse。
 */
class DetailPresenter {

    fun loadCardInfo(act: Activity, onSuccess: (CardInfo) -> Unit, onFail: (String) -> Unit) {
        val params = hashMapOf<String, Any>(
            "userId" to UserSession.getCustomerInfoId(act),
            "phone" to UserSession.getBindMobile(act)
        )
        request(act, "card.open", params, {
            val card = JsonUtils.fromJson(it, CardInfo::class.java)
            // When parsing the verified result yields null, the caller gets the card-open failure
            // text instead of onSuccess.
            if (card != null) onSuccess(card) else onFail("开卡失败")
        }, onFail)
    }

    fun unregister(act: Activity, ecardNo: String, callback: (msg: String, success: Boolean) -> Unit) {
        // 登录时保存的 customerInfoId 在登出后仍在，注销账号时（已登出）也能注销其卡。
        val params = hashMapOf<String, Any>("userId" to SharedPrefsUtils.getString(act, "customerInfoId"), "cardNo" to ecardNo)
        // The verified result is ignored, so any response that passes the check counts as a
        // successful close.
        request(act, "card.close", params, { callback("注销成功", true) }, { callback(it, false) })
    }

    private fun request(act: Activity, service: String, params: HashMap<String, Any>,
                        onValid: (String?) -> Unit, onFail: (String) -> Unit) {
        RegisterRequestManager.sendRequest(act, url, object : ResultCallback {
            override fun onSuccess(body: String) {
                // A failure whose code is "200" reports the signature-check message; otherwise the
                // server's msg is used, or the generic request-failed text when the failure object
                // or its msg is null.
                BusUtil.verifyResponse(body, { onValid(it.result) }, { onFail(if (it?.code == "200") "验签失败" else it?.msg ?: "请求失败") })
            }

            override fun onFailure(e: IOException?) {
                // The exception is dropped, so callers only see the fixed network-error text.
                onFail("网络异常，请稍后重试")
            }
        }, service, params)
    }

    companion object {
        /** 注册服务地址（占位）。 */
        var url = "https://register.example/gateway"

        /** 注销账号的最后一步（CancellationStep3Fragment 反射调用，此时已登出）：查出该用户的卡号后注销。 */
        @JvmStatic
        fun unregisterCard(callback: (String, Boolean) -> Unit) {
            // Uses the last activity in AppHolder's list as context; last() throws if the list is
            // empty.
            val act = AppHolder.getInstance().activities.last()
            BalanceApiFactory.create(act).queryAccountInfo(SharedPrefsUtils.getString(act, "customerInfoId"), object : ApiCallback {
                override fun onFail(code: String, msg: String) = BusUtil.runOnMainThread(act) { callback(msg, false) }

                // Only the failure path is posted to the main thread here. On success, data is
                // cast to AccountInfoBody, and the cast throws if the API returns another type.
                override fun onSuccess(code: String?, msg: String?, data: Any) =
                    DetailPresenter().unregister(act, (data as AccountInfoBody).ecardNo, callback)
            })
        }
    }
}
