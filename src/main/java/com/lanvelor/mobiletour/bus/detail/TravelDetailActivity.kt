/*
 * Shows the details of one ride payment, taken from the JSON string in the "orderInfo" intent
 * extra and decoded as an OrderDetail. After setting the layout, title bar and status bar mode, it
 * fills the price, payment state, time and order number views from that one object.
 */
package com.lanvelor.mobiletour.bus.detail

import android.os.Bundle
import android.widget.TextView
import app.network.http.JsonUtils
import app.util.StatusBarUtil
import com.lanvelor.mobiletour.base.app.LvmmBaseActivity
import com.lanvelor.mobiletour.bus.R
import com.lanvelor.mobiletour.bus.view.BusBarView
import lib.bus.core.common.order.bean.OrderDetail

class TravelDetailActivity : LvmmBaseActivity() {

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.travel_detail)
        BusBarView(this, "乘车详情")
        StatusBarUtil.setStatusBarMode(this, true)

        // The !! calls below assume the extra was present and decoded to a non-null object.
        val orderInfo = JsonUtils.fromJson(intent.getStringExtra("orderInfo"), OrderDetail::class.java)

        findViewById<TextView>(R.id.price_view).also {
            // The amount is shown with a leading minus, so amount 5 gives "-5", while price_tv
            // shows "5元".
            it.text = "-${orderInfo!!.amount}"
        }

        (if (orderInfo!!.payState == "2") "支付成功" else "支付失败").apply {
            // Only payState "2" counts as success. Any other value, null included, shows failure.
            findViewById<TextView>(R.id.pay_state).text = this
        }

        "${orderInfo.amount}元".apply {
            findViewById<TextView>(R.id.price_tv).text = this
        }

        findViewById<TextView>(R.id.time_tv).text = orderInfo.time
        findViewById<TextView>(R.id.create_tv).text = orderInfo.time
        findViewById<TextView>(R.id.order_tv).text = orderInfo.orderNo
    }

}
