/*
 * Takes a recharge amount, prefilled from rechargePrice when given, orders it through
 * BalanceApi.recharge and pays the returned order with Alipay's PayTask. Whatever the payment
 * outcome, PayResultActivity opens with queryPayState, the success flag, the amount and the pay
 * type, and this page finishes. Only an ordering failure keeps the page open, with a toast.
 */
package com.lanvelor.mobiletour.bus.detail

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.EditText
import android.widget.TextView
import app.util.StatusBarUtil
import app.util.UserSession
import app.util.feedback.ToastHelper
import com.alipay.sdk.app.PayTask
import com.jalrodex.TQR.accountcodelib.ApiCallback
import com.jalrodex.TQR.accountcodelib.BalanceApi
import com.lanvelor.mobiletour.base.app.LvmmBaseActivity
import com.lanvelor.mobiletour.base.foundation.bean.PayResult
import com.lanvelor.mobiletour.bus.R
import com.lanvelor.mobiletour.bus.util.BusUtil
import com.lanvelor.mobiletour.bus.view.BusBarView

/**
 * 余额充值：输入金额（可由 rechargePrice 带入），向账户网关下单后用支付宝支付，再打开支付结果页。
 */
class BusRechargeActivity : LvmmBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bus_recharge_layout)
        BusBarView(this, "充值")
        StatusBarUtil.setLightStatusBar(this, true)
        val priceEdit = findViewById<EditText>(R.id.price_edit)
        intent.getStringExtra("rechargePrice")?.let { priceEdit.setText(it) }
        findViewById<TextView>(R.id.pay_view).setOnClickListener {
            val money = priceEdit.text.toString().trim()
            // Rejects blank, non-numeric and non-positive input: "abc" parses to null and becomes
            // 0.0, "-5" is negative, and "0.01" passes.
            if (TextUtils.isEmpty(money) || (money.toDoubleOrNull() ?: 0.0) <= 0) {
                ToastHelper.showFailToast(this, "请输入充值金额")
            } else {
                recharge(money)
            }
        }
    }

    private fun recharge(money: String) {
        showLoading(false)
        // The amount string is sent as typed, with Alipay as the channel and two empty string
        // arguments.
        BalanceApi.getInstance(application).recharge(UserSession.getCustomerInfoId(this), money, PAY_TYPE_ALIPAY, "", "",
            object : ApiCallback {
                // The string form of data is paid with payV2, which blocks until Alipay returns,
                // so the loading dialog stays up through the whole payment.
                override fun onSuccess(code: String?, msg: String?, data: Any?) {
                    // 在网络线程上调起支付宝
                    val result = PayResult(PayTask(this@BusRechargeActivity).payV2(data.toString(), true))
                    BusUtil.runOnMainThread(this@BusRechargeActivity) {
                        dismissLoading()
                        // paySuccess is true only when resultStatus equals "9000", and the result
                        // page opens either way.
                        startActivity(Intent(this@BusRechargeActivity, PayResultActivity::class.java)
                            .putExtra("queryPayState", true)
                            .putExtra("paySuccess", result.resultStatus == "9000")
                            .putExtra("cardPrice", money)
                            .putExtra("payTyle", PAY_TYPE_ALIPAY))
                        finish()
                    }
                }

                override fun onFail(code: String?, msg: String?) {
                    BusUtil.runOnMainThread(this@BusRechargeActivity) {
                        dismissLoading()
                        // TextUtils.isEmpty also catches null, so a missing message is replaced by
                        // a generic order-failure text.
                        ToastHelper.showFailToast(this@BusRechargeActivity, if (TextUtils.isEmpty(msg)) "下单失败" else msg)
                    }
                }
            })
    }

    companion object {
        /** 支付渠道：支付宝（充值与提现到账都走它）。 */
        const val PAY_TYPE_ALIPAY = "alipay"
    }
}
