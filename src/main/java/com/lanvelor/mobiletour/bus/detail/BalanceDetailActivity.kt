/*
 * Shows a card balance screen with the current balance, a paged list of recharge and withdrawal
 * records, and buttons that start the recharge or withdrawal flows. On create it shows any balance
 * passed in the intent, asks the server for the live balance, and loads the first page through
 * PagingController, whose loader calls getDetails. Pages arrive on a callback, are posted to the
 * main thread, and are appended to the shared details list that the adapter reads. Any result
 * coming back from a launched screen marks the card info changed, sets RESULT_OK and reloads the
 * list, and also the balance after a recharge.
 */
package com.lanvelor.mobiletour.bus.detail

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.util.AndroidUtils
import app.util.StatusBarUtil
import app.util.UserSession
import app.ui.PagingController
import app.util.feedback.ToastHelper
import app.ui.dialog.SimpleDialog

import com.lanvelor.mobiletour.base.app.LvmmBaseActivity
import com.lanvelor.mobiletour.base.foundation.adapterChain.SimpleHolder
import com.lanvelor.mobiletour.base.foundation.utils.comm.AvoidOnResult
import com.lanvelor.mobiletour.base.foundation.widget.ui.ShapedTextView
import com.lanvelor.mobiletour.bus.R
import com.lanvelor.mobiletour.bus.util.BusUtil
import com.lanvelor.mobiletour.bus.view.BusBarView
import com.scwang.smart.refresh.layout.SmartRefreshLayout

import com.jalrodex.TQR.accountcodelib.ApiCallback
import com.jalrodex.TQR.accountcodelib.BalanceApi
import com.jalrodex.TQR.accountcodelib.model.bean.RecordDetail
import com.jalrodex.TQR.accountcodelib.model.body.ApiResult
import com.jalrodex.TQR.accountcodelib.model.body.RechargeAndWithdrawBody

class BalanceDetailActivity : LvmmBaseActivity() {

    /**
     * Lazy, so findViewById runs only after setContentView; the reload() call at the end of
     * onCreate first touches it. The lambda is the page loader, so every page request goes through
     * getDetails.
     */
    private val refreshUtil by lazy {
        PagingController(findViewById<SmartRefreshLayout>(R.id.refresh_layout)) { curPage -> getDetails(curPage) }
    }
    /**
     * Set once any launched screen returns; onDestroy checks it to set RESULT_OK again.
     */
    private var isCardInfoChanged = false
    /**
     * Backing list for the adapter; it is cleared on refresh and appended to per page inside the
     * main-thread block of getDetails, and the adapter is notified after each change.
     */
    private val details = arrayListOf<RecordDetail>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.balance_detail_layout)
        BusBarView(this, "余额")
        StatusBarUtil.setLightStatusBar(this, true)
        // A balance passed by the caller shows at once; queryBalance overwrites it when the server
        // answers.
        val cardPrice = intent.getStringExtra("cardPrice")
        if (!TextUtils.isEmpty(cardPrice)) {
            val balanceView: TextView = findViewById(R.id.balance_view)
            balanceView.text = cardPrice
        }
        queryBalance()
        val refundView: ShapedTextView = findViewById(R.id.refund_view)
        // Withdrawal first asks the server through RefundClickListener, which decides what to
        // open.
        refundView.setOnClickListener(RefundClickListener(this))
        val rechargeView: ShapedTextView = findViewById(R.id.recharge_view)
        rechargeView.setOnClickListener {
            // true means no cardPrice extra is sent, and the balance is queried again on return.
            launchForResult(BusRechargeActivity::class.java, true)
        }
        val detailList = findViewById<RecyclerView>(R.id.detail_layout)
        // Default params are overridden so each row fills the width and wraps its height.
        detailList.layoutManager = object : LinearLayoutManager(this) {
            override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
                return RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT
                )
            }
        }
        detailList.addItemDecoration(object : RecyclerView.ItemDecoration() {})
        detailList.adapter = object : RecyclerView.Adapter<SimpleHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleHolder {
                val simpleHolder = SimpleHolder(parent.context, R.layout.record_item, parent)
                // The status label is made visible for every row; its text comes from
                // bindDetailView.
                val stateView = simpleHolder.itemView.findViewById<TextView>(R.id.state_view)
                stateView.visibility = View.VISIBLE
                return simpleHolder
            }

            @SuppressLint("SetTextI18n")
            override fun onBindViewHolder(holder: SimpleHolder, position: Int) {
                val detail = details[position]
                // Type "2" is a withdrawal; any other value, null included, counts as a recharge.
                // bindDetailView repeats the same test to pick the sign and colours.
                val isRefund = "2" == detail.type
                val itemView = holder.itemView
                val timeView = itemView.findViewById<TextView>(R.id.time_view)
                timeView.text = if (isRefund) {
                    "余额提现"
                } else {
                    "余额充值"
                }
                val busName = itemView.findViewById<TextView>(R.id.bus_name)
                busName.text = detail.busName
                bindDetailView(itemView, detail)
            }

            override fun getItemCount(): Int {
                return details.size
            }
        }
        refreshUtil.reload()
    }

    /**
     * Requests page curPage with a page size of "15" and the three other arguments empty. Both
     * callback branches post to the main thread through BusUtil.runOnMainThread before touching
     * views or details.
     */
    private fun getDetails(curPage: Int) {
        BalanceApi.getInstance(application).getRecordList(
            UserSession.getCustomerInfoId(this), curPage.toString(), "15", "", "", "",
            object : ApiCallback {
                override fun onFail(code: String, msg: String) {
                    BusUtil.runOnMainThread(this@BalanceDetailActivity) {
                        ToastHelper.showFailToast(this@BalanceDetailActivity, msg)
                        // false reports a failed load to PagingController; details stays as it
                        // was.
                        refreshUtil.finishLoading(false)
                    }
                }

                override fun onSuccess(code: String, msg: String, data: Any?) {
                    BusUtil.runOnMainThread(this@BalanceDetailActivity) {
                        val refreshLayout = findViewById<SmartRefreshLayout>(R.id.refresh_layout)
                        var isSuccess = false
                        var isLastPage = false
                        // While the layout is refreshing, this page replaces the list: old rows
                        // are announced as removed and details is cleared before the new records
                        // are added.
                        if (refreshLayout.isRefreshing) {
                            var adapter = findViewById<RecyclerView>(R.id.detail_layout).adapter!!
                            val oldSize = adapter.itemCount
                            adapter.notifyItemRangeRemoved(0, oldSize)
                            details.clear()
                        }
                        // Any other data type leaves isSuccess false, so the load is reported as
                        // failed even though onSuccess was called.
                        if (data is RechargeAndWithdrawBody) {
                            val body: RechargeAndWithdrawBody = data
                            val records = body.records
                            details.addAll(records)
                            val allSize = details.size
                            val size = records.size
                            // An empty total counts as 0, which makes isLastPage true as soon as
                            // any page arrives; a non-numeric total makes toInt throw.
                            val total = if (TextUtils.isEmpty(body.total)) {
                                0
                            } else {
                                body.total.toInt()
                            }
                            // Example with total "32": after pages 1 and 2, allSize is 30 and 30 <
                            // 32, so paging goes on; page 3 adds 2 records, allSize is 32 and this
                            // is the last page.
                            isLastPage = allSize >= total
                            // The insert starts where the new records begin: with 15 rows already
                            // shown and 15 new ones, rows 15 to 29 are inserted.
                            findViewById<RecyclerView>(R.id.detail_layout).adapter!!.notifyItemRangeInserted(allSize - size, size)
                            isSuccess = true
                        }
                        refreshUtil.finishLoading(isSuccess, isLastPage)
                    }
                }
            })
    }

    private fun queryBalance() {
        val userInfo = UserSession.getUserInfo(this)
        // Takes the id from the stored login data, and !! throws if it is null; getDetails reads
        // the id through UserSession.getCustomerInfoId instead.
        BalanceApi.getInstance(application).getBalance(userInfo.loginData.customerInfoId!!, BalanceQueryCallback(this))
    }

    /**
     * Function object passed to getBalance; it keeps the activity so it can find the balance view.
     */
    private class BalanceQueryCallback(private val activity: BalanceDetailActivity) : (ApiResult) -> kotlin.Unit {
        override fun invoke(apiResult: ApiResult) {
            val balanceView = activity.findViewById<TextView>(R.id.balance_view)
            // RefundCheckCallback parses this text, and launchForResult forwards it as cardPrice.
            balanceView.text = apiResult.balance
        }
    }

    @SuppressLint("SetTextI18n")
    private fun bindDetailView(root: View, detail: RecordDetail) {
        if ("2" == detail.type) {
            val priceView = root.findViewById<TextView>(R.id.price_view)
            priceView.text = "-" + detail.expense
            val status = detail.status
            if (status != null) {
                when (status) {
                    "1" -> {
                        priceView.setTextColor(ContextCompat.getColor(this, R.color.color_333333))
                        val stateView = root.findViewById<TextView>(R.id.state_view)
                        stateView.text = "提现中"
                    }
                    "2" -> {
                        priceView.setTextColor(ContextCompat.getColor(this, R.color.color_333333))
                        val stateView = root.findViewById<TextView>(R.id.state_view)
                        stateView.text = "提现成功"
                    }
                    "3" -> {
                        // Failed and revoked withdrawals are greyed.
                        priceView.setTextColor(ContextCompat.getColor(this, R.color.color_999999))
                        val stateView = root.findViewById<TextView>(R.id.state_view)
                        stateView.text = "提现失败"
                    }
                    "4" -> {
                        priceView.setTextColor(ContextCompat.getColor(this, R.color.color_999999))
                        val stateView = root.findViewById<TextView>(R.id.state_view)
                        stateView.text = "提现撤销"
                    }
                }
            }
        } else {
            val priceView = root.findViewById<TextView>(R.id.price_view)
            priceView.text = "+" + detail.income
            val status = detail.status
            if (status != null) {
                when (status) {
                    "1" -> {
                        priceView.setTextColor(ContextCompat.getColor(this, R.color.color_333333))
                        val stateView = root.findViewById<TextView>(R.id.state_view)
                        stateView.text = "充值中"
                    }
                    "2" -> {
                        // Only a successful recharge gets the red price colour.
                        priceView.setTextColor(ContextCompat.getColor(this, R.color.color_E92424))
                        val stateView = root.findViewById<TextView>(R.id.state_view)
                        stateView.text = "充值成功"
                    }
                    "3" -> {
                        priceView.setTextColor(ContextCompat.getColor(this, R.color.color_999999))
                        val stateView = root.findViewById<TextView>(R.id.state_view)
                        stateView.text = "充值失败"
                    }
                }
            }
        }
    }

    /**
     * Handles the answer to the withdrawal check: type "2" opens PayResultActivity instead of the
     * withdrawal flow, and the balance is passed along as cardPrice.
     */
    private class RefundCheckCallback(private val activity: BalanceDetailActivity) : (ApiResult) -> kotlin.Unit {
        override fun invoke(apiResult: ApiResult) {
            val type = apiResult.type
            if (type == "2") {
                activity.launchForResult(PayResultActivity::class.java, false)
            } else {
                val balanceView = activity.findViewById<TextView>(R.id.balance_view)
                val balance = balanceView.text.toString()
                if (balance.toDouble() > 0) {
                    // Confirming the dialog opens BalanceRefundActivity; getLayoutId swaps in
                    // bus_dialog_layout.
                    val dialog = object : SimpleDialog(activity, "提现申请", activity.getString(R.string.refund_tip), View.OnClickListener {
                        activity.launchForResult(BalanceRefundActivity::class.java, false)
                    }) {
                        override fun getLayoutId(): Int {
                            return R.layout.bus_dialog_layout
                        }
                    }
                    val window = dialog.window
                    val layoutParams = window?.attributes
                    // The width is set on the window attributes before show, at three quarters of
                    // the screen: 1080 px gives 810 px.
                    layoutParams?.width = AndroidUtils.getScreenWidth(activity) * 3 / 4
                    dialog.show()
                } else {
                    ToastHelper.showFailToast(activity, "您的账户余额为0元，无法发起提现")
                }
            }
        }
    }

    private class RefundClickListener(private val activity: BalanceDetailActivity) : View.OnClickListener {
        override fun onClick(view: View?) {
            // The click only starts the server check; RefundCheckCallback decides where to go
            // next.
            BalanceApi.getInstance(activity.application).getRefundApply(UserSession.getCustomerInfoId(activity), RefundCheckCallback(activity))
        }
    }

    /**
     * Starts cls for a result through AvoidOnResult with request code 10. Screens other than
     * recharge receive the shown balance as "cardPrice".
     */
    private fun launchForResult(cls: Class<*>, toRecharge: Boolean) {
        val intent = Intent(this, cls)
        if (!toRecharge) {
            val balanceView = findViewById<TextView>(R.id.balance_view)
            val cardPrice = balanceView.text
            intent.putExtra("cardPrice", cardPrice)
        }
        AvoidOnResult(this).startForResult(intent, 10, object : AvoidOnResult.ActivityResultListener {
            // Runs for any result code, cancel included, so every return marks the card as changed
            // and reloads the list.
            override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
                isCardInfoChanged = true
                setResult(Activity.RESULT_OK)
                if (toRecharge) {
                    // Only the recharge flow refreshes the balance here.
                    queryBalance()
                }
                refreshUtil.reload()
            }
        })
    }

    override fun onDestroy() {
        // Sets RESULT_OK again before destruction if any launched screen came back.
        if (isCardInfoChanged) {
            setResult(Activity.RESULT_OK)
        }
        super.onDestroy()
    }
}
