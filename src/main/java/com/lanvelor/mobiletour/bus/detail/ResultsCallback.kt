/*
 * Handles a record-query result on the main thread. A TranRecordResult is appended to the
 * activity's list and the adapter is told of the inserted range. Any other data, or a failure,
 * which also shows a toast, ends loading as unsuccessful.
 */
package com.lanvelor.mobiletour.bus.detail

import android.text.TextUtils
import androidx.recyclerview.widget.RecyclerView
import com.lanvelor.mobiletour.bus.R
import com.lanvelor.mobiletour.bus.util.BusUtil
import app.util.feedback.ToastHelper
import com.jalrodex.TQR.accountcodelib.ApiCallback
import base.service.client.api.model.response.TranRecordResult

internal class ResultsCallback(private val activity: BusRecordActivity) : ApiCallback {
	override fun onSuccess(code: String?, msg: String?, data: Any) {
		BusUtil.runOnMainThread(activity) {
			if (data is TranRecordResult) {
				// The size before appending is where the insert starts: with 20 records held and
				// 10 new ones, the range starts at 20 with count 10.
				val start = BusRecordActivity.getRecords(activity).size
				BusRecordActivity.getRecords(activity).addAll(data.tranInfos)
				activity.findViewById<RecyclerView>(R.id.record_layout).adapter!!.notifyItemRangeInserted(start, data.tranInfos.size)
				// Every record reported by the total has been loaded
				val loadedAll = BusRecordActivity.getRecords(activity).size >= if (TextUtils.isEmpty(data.total)) 0 else data.total.toInt()
				// A blank total gives a threshold of 0, so loading is then treated as complete.
				BusRecordActivity.getPaging(activity).finishLoading(true, loadedAll)
			} else {
				BusRecordActivity.getPaging(activity).finishLoading(false)
			}
		}
	}

	override fun onFail(code: String?, msg: String) {
		BusUtil.runOnMainThread(activity) {
			ToastHelper.showFailToast(activity, msg)
			BusRecordActivity.getPaging(activity).finishLoading(false)
		}
	}
}
