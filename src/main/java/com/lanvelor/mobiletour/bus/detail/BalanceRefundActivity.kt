/*
 * Withdraws the passed-in balance to an Alipay account. The amount comes from the cardPrice extra,
 * and the account field is prefilled when BusUtil.getRefundAccountNo finds one. Submit requires
 * both an account and a name. refund calls BalanceApi.refundAll, whose callbacks move onto the
 * main thread before touching views; on success it opens PayResultActivity with the amount and
 * closes with RESULT_OK.
 */
package com.lanvelor.mobiletour.bus.detail

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.EditText
import android.widget.TextView
import app.util.StatusBarUtil
import app.util.UserSession
import app.util.feedback.ToastHelper
import com.jalrodex.TQR.accountcodelib.ApiCallback
import com.jalrodex.TQR.accountcodelib.BalanceApi
import com.lanvelor.mobiletour.base.app.LvmmBaseActivity
import com.lanvelor.mobiletour.bus.R
import com.lanvelor.mobiletour.bus.util.BusUtil
import com.lanvelor.mobiletour.bus.view.BusBarView

/**
 * 余额提现：把全部余额（cardPrice）提到支付宝账户。账户号先取已知的提现账户，
 * 提交后打开提现状态页（PayResultActivity）。
 */
class BalanceRefundActivity : LvmmBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.balance_refund_layout)
        BusBarView(this, "余额提现")
        StatusBarUtil.setLightStatusBar(this, true)
        // A missing extra becomes an empty string, which is both displayed and sent as the refund
        // amount.
        val cardPrice = intent.getStringExtra("cardPrice") ?: ""
        findViewById<TextView>(R.id.price_view).text = cardPrice
        val accountEdit = findViewById<EditText>(R.id.account_edit)
        // If no account is found, the field stays empty and the user must type one; a found one
        // can still be edited.
        BusUtil.getRefundAccountNo(this, BusRechargeActivity.PAY_TYPE_ALIPAY) { found, account ->
            if (found) accountEdit.setText(account)
        }
        findViewById<TextView>(R.id.submit_view).setOnClickListener {
            val account = accountEdit.text.toString().trim()
            val name = findViewById<EditText>(R.id.name_edit).text.toString().trim()
            // Both fields are checked after trimming, so an entry of only spaces counts as empty.
            if (TextUtils.isEmpty(account) || TextUtils.isEmpty(name)) {
                ToastHelper.showFailToast(this, "请填写支付宝账户与姓名")
            } else {
                refund(cardPrice, account, name)
            }
        }
    }

    private fun refund(cardPrice: String, account: String, name: String) {
        showLoading(false)
        BalanceApi.getInstance(application).refundAll(UserSession.getCustomerInfoId(this), BalanceApi.APP_KEY,
            BusRechargeActivity.PAY_TYPE_ALIPAY, account, cardPrice, "余额提现", name, object : ApiCallback {
                override fun onSuccess(code: String?, msg: String?, data: Any?) {
                    BusUtil.runOnMainThread(this@BalanceRefundActivity) {
                        dismissLoading()
                        // Unlike the recharge path, no queryPayState extra is added here.
                        startActivity(Intent(this@BalanceRefundActivity, PayResultActivity::class.java)
                            .putExtra("cardPrice", cardPrice))
                        // RESULT_OK tells the caller that the withdrawal request succeeded before
                        // this page closes.
                        setResult(Activity.RESULT_OK)
                        finish()
                    }
                }

                override fun onFail(code: String?, msg: String?) {
                    BusUtil.runOnMainThread(this@BalanceRefundActivity) {
                        dismissLoading()
                        // On failure the page stays open with its inputs filled, so the user can
                        // submit again.
                        ToastHelper.showFailToast(this@BalanceRefundActivity, msg)
                    }
                }
            })
    }
}
