/*
 * Lists bus trips page by page in a RecyclerView backed by records, for the date range held in
 * startDate and endDate. Paging runs through a PagingController from PagingControllerFactory, and
 * each page result goes to ResultsCallback. Those helpers, MonthPickerClickListener included,
 * receive this activity and reach its private state through the companion's static accessors.
 * Tapping a row opens TravelDetailActivity with the order as JSON.
 */
package com.lanvelor.mobiletour.bus.detail

import android.content.Intent
import android.os.Bundle
import android.util.SparseArray
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.network.http.JsonUtils
import app.ui.PagingController
import app.util.StatusBarUtil
import app.util.UserSession
import com.jalrodex.TQR.accountcodelib.BalanceApi
import com.lanvelor.mobiletour.base.app.LvmmBaseActivity
import com.lanvelor.mobiletour.base.foundation.adapterChain.SimpleHolder
import com.lanvelor.mobiletour.bus.R
import com.lanvelor.mobiletour.bus.view.BusBarView
import lib.bus.core.common.order.bean.OrderDetail
import wheel.date.picker.WheelDatePicker
import java.util.Calendar

/**
 * 乘车记录：按月（月份选择器）分页查询乘车交易，点一条记录看乘车详情。
 */
class BusRecordActivity : LvmmBaseActivity() {

    /**
     * The single list behind the adapter, so every change to it needs a matching adapter
     * notification.
     */
    private val records = arrayListOf<OrderDetail>()
    private val paging by lazy { PagingControllerFactory(this).invoke() }
    private val monthPicker by lazy {
        // 可选今年已过的月份与去年全年
        val now = Calendar.getInstance()
        val year = now.get(Calendar.YEAR)
        // Keys are years and values are the selectable months: in May, Calendar.MONTH is 4, so
        // this year offers 1 to 5 and last year 1 to 12; the picker is built on first access and
        // attached to record_layout.
        SparseArray<IntArray>().apply {
            put(year - 1, IntArray(12) { it + 1 })
            put(year, IntArray(now.get(Calendar.MONTH) + 1) { it + 1 })
        }.let { WheelDatePicker(this, findViewById(R.id.record_layout), it) }
    }
    /**
     * Empty until a month is picked through setStartDate and setEndDate; until then, empty strings
     * are sent as the range.
     */
    private var startDate = ""
    private var endDate = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bus_record_layout)
        BusBarView(this, "乘车记录")
        StatusBarUtil.setStatusBarMode(this, true)
        findViewById<TextView>(R.id.month_view).setOnClickListener(MonthPickerClickListener(this))
        findViewById<RecyclerView>(R.id.record_layout).apply {
            layoutManager = LinearLayoutManager(this@BusRecordActivity)
            adapter = object : RecyclerView.Adapter<SimpleHolder>() {
                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                    SimpleHolder(parent.context, R.layout.record_item, parent)

                override fun onBindViewHolder(holder: SimpleHolder, position: Int) {
                    val order = records[position]
                    holder.itemView.findViewById<TextView>(R.id.bus_name).text = order.busName
                    holder.itemView.findViewById<TextView>(R.id.time_view).text = order.time
                    // Amounts are shown with a leading minus, and the state text says success only
                    // when payState is "2".
                    holder.itemView.findViewById<TextView>(R.id.price_view).text = "-${order.amount}"
                    holder.itemView.findViewById<TextView>(R.id.state_view).text = if (order.payState == "2") "支付成功" else "支付失败"
                    holder.itemView.setOnClickListener {
                        // The whole order travels as a JSON string under orderInfo.
                        startActivity(Intent(this@BusRecordActivity, TravelDetailActivity::class.java)
                            .putExtra("orderInfo", JsonUtils.toJson(order)))
                    }
                }

                override fun getItemCount() = records.size
            }
        }
        // The first load is requested through the paging controller rather than by calling
        // loadPage directly.
        paging.reload()
    }

    private fun loadPage(page: Int) {
        // 刷新（第一页）先清掉已有记录
        if (page == 1 && records.isNotEmpty()) {
            // With 15 rows shown, rows 0 to 14 are reported removed before the list is cleared.
            findViewById<RecyclerView>(R.id.record_layout).adapter!!.notifyItemRangeRemoved(0, records.size)
            records.clear()
        }
        if (startDate.isNotEmpty()) {
            // A non-empty startDate must have at least seven characters, and that prefix becomes
            // the month label.
            findViewById<TextView>(R.id.month_view).text = startDate.substring(0, 7)
        }
        // The page number and the fixed page size 15 go as strings, followed by an empty string
        // and the two dates.
        BalanceApi.getInstance(application).getTranInfos(UserSession.getCustomerInfoId(this), BalanceApi.APP_KEY,
            page.toString(), "15", "", startDate, endDate, ResultsCallback(this))
    }

    companion object {
        /**
         * Static accessors let helpers constructed with this activity call loadPage and read or
         * set its private fields.
         */
        fun loadPage(act: BusRecordActivity, page: Int) = act.loadPage(page)
        fun getRecords(act: BusRecordActivity): MutableList<OrderDetail> = act.records
        fun getPaging(act: BusRecordActivity): PagingController = act.paging
        fun getMonthPicker(act: BusRecordActivity): WheelDatePicker = act.monthPicker
        fun setStartDate(act: BusRecordActivity, date: String) {
            act.startDate = date
        }

        fun setEndDate(act: BusRecordActivity, date: String) {
            act.endDate = date
        }
    }
}
