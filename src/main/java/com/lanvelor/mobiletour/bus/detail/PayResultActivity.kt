/*
 * Shows the result screen for a bus card top-up payment or for a balance withdrawal, choosing the
 * mode from intent extras in onCreate. Each mode fills the same state_view, desc_view and two
 * buttons, and rebinds their click handlers. The failure screen can retry the payment:
 * BalanceApi.recharge creates the order, Alipay's PayTask pays it, and a "9000" status switches
 * the screen to success. Withdrawal mode either uses the passed amount or queries the balance, and
 * its home button cancels the withdrawal. Views are touched only after posting back through
 * BusUtil.runOnMainThread. The hardware back key replays the bar's back button, so whichever mode
 * bound that button decides what back does.
 */
package com.lanvelor.mobiletour.bus.detail

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.ui.dialog.BaseDialog
import app.util.StatusBarUtil
import app.util.UserSession
import app.util.feedback.AppLog
import app.util.feedback.ToastHelper
import com.alipay.sdk.app.PayTask
import com.lanvelor.mobiletour.base.app.LvmmBaseActivity
import com.lanvelor.mobiletour.base.foundation.bean.PayResult
import com.lanvelor.mobiletour.base.foundation.widget.ui.ShapedTextView
import com.lanvelor.mobiletour.bus.R
import com.lanvelor.mobiletour.bus.util.BusUtil
import com.lanvelor.mobiletour.bus.view.BusBarView
import com.jalrodex.TQR.accountcodelib.ApiCallback
import com.jalrodex.TQR.accountcodelib.BalanceApi
import com.jalrodex.TQR.accountcodelib.model.body.AccountInfoBody

/**
 * 巴士下单支付结果页
 */
class PayResultActivity : LvmmBaseActivity() {

    /**
     * Created on first use and shared by the balance query and the refund cancel; recharge calls
     * BalanceApi.getInstance directly.
     */
    private val balanceApi by lazy { BalanceApi.getInstance(application) }
    /**
     * Set in onCreate before any show method runs, because those methods and onKeyDown read
     * barView.backView.
     */
    private lateinit var barView: BusBarView

    @SuppressLint("")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pay_result_layout)
        barView = BusBarView(this, "")
        // queryPayState true means a payment result, and paySuccess then picks success or failure;
        // false means withdrawal mode, where cardPrice carries the balance.
        val queryPayState = intent.getBooleanExtra("queryPayState", false)
        val paySuccess = intent.getBooleanExtra("paySuccess", false)
        val cardPrice = intent.getStringExtra("cardPrice")
        // The extra key is spelled "payTyle", so a caller must use exactly that key.
        val payType = intent.getStringExtra("payTyle")

        StatusBarUtil.setLightStatusBar(this, true)
        if (queryPayState) {
            if (paySuccess) {
                // The !! throws if the caller leaves out cardPrice, so it is required in every
                // mode; payType is required only for a failed payment.
                showPaySuccess(cardPrice!!)
            } else {
                showPayFailed(cardPrice!!, payType!!)
            }
        } else {
            // A null cardPrice throws here; an empty one makes showRefund query the balance from
            // the server.
            showRefund(cardPrice!!)
        }
    }


    /**
     * home_tv closes this screen and opens BusRechargeActivity with the same amount as
     * "rechargePrice"; go_bus_tv retries the payment without leaving.
     */
    private fun showPayFailed(money: String, payType: String) {
        setStateView(R.drawable.bus_red_fail_ic, "", R.color.color_e34343)
        findViewById<TextView>(R.id.desc_view).text = "$money"
        findViewById<ShapedTextView>(R.id.home_tv).text = ""
        findViewById<ShapedTextView>(R.id.go_bus_tv).text = ""
        findViewById<ShapedTextView>(R.id.home_tv).setOnClickListener {
            finish()
            val intent = Intent(this, BusRechargeActivity::class.java)
            intent.putExtra("rechargePrice", money)
            startActivity(intent)
        }
        findViewById<ShapedTextView>(R.id.go_bus_tv).setOnClickListener {
            recharge(money, payType)
        }

    }

    /**
     * Two steps: the server call returns an order string as payResult, which Alipay then pays; the
     * success and failure screens are both reached from here.
     */
    private fun recharge(money: String, payType: String) {
        BalanceApi.getInstance(application).recharge(
            UserSession.getCustomerInfoId(this),
            money, payType, "",
            "", object : ApiCallback {
                override fun onSuccess(code: String?, message: String, payResult: Any) {
                    val alipay = PayTask(this@PayResultActivity)// 充值请求支付宝支付
                    // payV2 blocks until the Alipay flow returns, so only the view work afterwards
                    // is posted to the main thread.
                    val result = alipay.payV2(payResult.toString(), true)
                    AppLog.debug(result.toString())
                    BusUtil.runOnMainThread(this@PayResultActivity) {
                        val afterBuyPayResult = PayResult(result)
                        val resultStatus = afterBuyPayResult.resultStatus
                        // Any status other than "9000", such as a cancelled payment, toasts the
                        // Alipay memo and leaves the failure screen and its retry button in place.
                        if (TextUtils.equals(
                                "9000",
                                resultStatus
                            )
                        ) {//判断resultStatus 为9000则代表支付成功
                            showPaySuccess(money)
                        } else {
                            val memo = afterBuyPayResult.memo
                            ToastHelper.showFailToast(this@PayResultActivity, memo)
                        }
                    }

                }

                // The server message is only logged; the user sees the generic order error dialog.
                override fun onFail(code: String?, message: String) {
                    AppLog.debug("$message")
                    BusUtil.runOnMainThread(this@PayResultActivity) {
                        val orderErrorDialog = OrderErrorDialog(
                            this@PayResultActivity,
                            R.style.COMMON_SIMPLE_DIALOG_THEME
                        )
                        orderErrorDialog.show()
                    }
                }

            }
        )
    }

    /**
     * Also reached after a successful retry from the failure screen, so it rebinds both buttons
     * and sets the back handler there too.
     */
    private fun showPaySuccess(money: String) {
        setStateView(R.drawable.bus_payed_ic, "", R.color.color_1288F0)
        findViewById<TextView>(R.id.desc_view).text = "$money"
        findViewById<ShapedTextView>(R.id.home_tv).text = ""
        findViewById<ShapedTextView>(R.id.go_bus_tv).text = ""
        findViewById<ShapedTextView>(R.id.home_tv).setOnClickListener {
            val intent = Intent(this, CardHomeActivity::class.java)
            // Assigning flags replaces any earlier flags, and addFlags then adds SINGLE_TOP, so an
            // existing CardHomeActivity is reused and every activity above it is cleared.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            startActivity(intent)
            finish()

        }
        findViewById<ShapedTextView>(R.id.go_bus_tv).setOnClickListener {
            // Only CLEAR_TOP is set here, so an existing BusCodeActivity is finished and created
            // again rather than reused.
            val intent = Intent(this, BusCodeActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            startActivity(intent)
            finish()
        }
        // RESULT_OK tells the caller that a payment finished.
        barView.backView.setOnClickListener {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    /**
     * Back and home are bound before the balance is known, so both buttons work even when the
     * query fails.
     */
    private fun showRefund(balance: String) {
        barView.backView.setOnClickListener {
            setResult(Activity.RESULT_OK)
            finish()
        }
        bindHomeRefundBackout()
        if (!TextUtils.isEmpty(balance)) {
            showWithdrawState(balance)
        } else {
            // The screen is updated only if the result is an AccountInfoBody with a non-empty
            // accountNo; otherwise nothing is shown and no toast appears.
            balanceApi.queryBalance(UserSession.getCustomerInfoId(this), object : ApiCallback {
                override fun onSuccess(code: String?, message: String?, result: Any?) {
                    if (result is AccountInfoBody) {
                        if (!TextUtils.isEmpty(result.accountNo)) {
                            BusUtil.runOnMainThread(this@PayResultActivity) {
                                showWithdrawState(result.balance)
                            }
                        }
                    }

                }

                override fun onFail(code: String?, message: String) {
                    BusUtil.runOnMainThread(this@PayResultActivity) {
                        ToastHelper.showFailToast(this@PayResultActivity, message)
                    }
                }


            })
        }
    }

    /**
     * In withdrawal mode home_tv cancels the pending withdrawal; success toasts the server
     * message, returns RESULT_OK and closes.
     */
    private fun bindHomeRefundBackout() {
        findViewById<ShapedTextView>(R.id.home_tv).setOnClickListener {
            balanceApi.cancelRefund(
                UserSession.getCustomerInfoId(this),
                object : ApiCallback {
                    override fun onSuccess(
                        code: String?, message: String,
                        result: Any?
                    ) {
                        BusUtil.runOnMainThread(this@PayResultActivity) {
                            ToastHelper.showSuccessToast(this@PayResultActivity, message)
                            setResult(Activity.RESULT_OK)
                            finish()
                        }

                    }

                    override fun onFail(code: String, message: String) {
                        BusUtil.runOnMainThread(this@PayResultActivity) {
                            // Code "30002" gets a fixed message saying the withdrawal is under
                            // review and cannot be cancelled; any other failure shows the server
                            // message.
                            if ("30002" == code) {
                                ToastHelper.showFailToast(
                                    this@PayResultActivity,
                                    "提现申请审核中，暂不能撤销提现"
                                )
                            } else {
                                ToastHelper.showFailToast(this@PayResultActivity, message)
                            }
                        }
                    }
                }
            )
        }
    }

    /**
     * Builds the description as two colored lines. For example, with text1 "12.00" and an
     * 11-character text2, the first span covers 0..5, the newline at 5 stays uncolored, and the
     * second span covers 6..17.
     */
    private fun setDescription(
        text1: String,
        color1: Int,
        text2: String?,
        color2: Int
    ) {
        val stringBuilder = SpannableStringBuilder()
        stringBuilder.append(text1)
        stringBuilder.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(this, color1)),
            0,
            text1.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // With a null text2, only the first line is shown and color2 is ignored.
        if (text2 != null) {
            stringBuilder.append("\n").append(text2)
            stringBuilder.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(this, color2)),
                stringBuilder.length - text2.length, stringBuilder.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        findViewById<TextView>(R.id.desc_view).text = stringBuilder
    }

    /**
     * imgResId is drawn above the text at its own size; color is a color resource id, resolved
     * through ContextCompat.
     */
    private fun setStateView(imgResId: Int, text: String, color: Int) {
        findViewById<TextView>(R.id.state_view).setCompoundDrawablesWithIntrinsicBounds(
            0,
            imgResId,
            0,
            0
        )
        findViewById<TextView>(R.id.state_view).text = text
        findViewById<TextView>(R.id.state_view).setTextColor(ContextCompat.getColor(this, color))
    }

    /**
     * Hides go_bus_tv so that only home_tv, bound to the cancel call, stays visible; the amount is
     * dark and the note that the credited amount may differ is gray.
     */
    private fun showWithdrawState(balance: String) {
        setStateView(R.drawable.bus_tixian_ic, "", R.color.color_FFAE10)
        setDescription(
            "$balance",
            R.color.color_333333,
            "提现到账金额以实际为准", R.color.color_999999
        )
        findViewById<ShapedTextView>(R.id.home_tv).text = ""
        findViewById<ShapedTextView>(R.id.go_bus_tv).visibility = View.GONE
    }

    /**
     * An inner class, so it can inflate its layout with the activity as context.
     */
    private inner class OrderErrorDialog(context: Context, theme: Int) :
        BaseDialog(context, theme) {
        override fun createContentView(): View {
            return View.inflate(
                this@PayResultActivity,
                R.layout.order_error_dialog, null
            )
        }

        init {
            initWindow()
            // A dimAmount of 0 keeps the screen behind the dialog from dimming.
            window?.attributes?.let {
                it.dimAmount = 0.0f
            }
        }
    }


    /**
     * Consumes the back key and runs the back button's current click listener, so the hardware key
     * and the bar button behave the same way.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            barView.backView.callOnClick()
            true
        } else super.onKeyDown(keyCode, event)
    }
}
