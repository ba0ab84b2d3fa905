/*
 * Shows the month picker when clicked and turns the chosen year and month into that month's first
 * and last day. It empties the record list and its adapter, stores both days as yyyy-MM-dd start
 * and end dates, and then reloads paging.
 */
package com.lanvelor.mobiletour.bus.detail

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.lanvelor.mobiletour.bus.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

internal class MonthPickerClickListener(private val activity: BusRecordActivity) : View.OnClickListener {
	override fun onClick(v: View) {
		BusRecordActivity.getMonthPicker(activity).show { year, month ->
			val firstCal = Calendar.getInstance()
			firstCal.set(Calendar.YEAR, year)
			firstCal.set(Calendar.MONTH, month)
			firstCal.clear(Calendar.DAY_OF_MONTH)
			// 把calendar修改为这个月的第一天
			firstCal.set(Calendar.DAY_OF_MONTH, firstCal.getActualMinimum(Calendar.DAY_OF_MONTH))
			val firstDate = firstCal.time

			// 把calendar修改为这个月的最后一天
			firstCal.set(Calendar.DAY_OF_MONTH, firstCal.getActualMaximum(Calendar.DAY_OF_MONTH))
			val endDate = firstCal.time

			val records = activity.findViewById<RecyclerView>(R.id.record_layout)
			val recordSize = records.adapter!!.itemCount
			// The count is read and the removal is notified before the backing list is cleared, so
			// the notified range matches the items still shown.
			activity.findViewById<RecyclerView>(R.id.record_layout).adapter!!.notifyItemRangeRemoved(0, recordSize)
			BusRecordActivity.getRecords(activity).clear()

			val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

			BusRecordActivity.setStartDate(activity, simpleDateFormat.format(firstDate))
			BusRecordActivity.setEndDate(activity, simpleDateFormat.format(endDate))
			// The reload comes after both dates are stored, so the first page is fetched for the
			// new month's range.
			BusRecordActivity.getPaging(activity).reload()
		}
	}
}
