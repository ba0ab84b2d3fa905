/*
 * Builds a PagingController on the activity's refresh layout, with 1 as its second argument, that
 * fetches each requested page through BusRecordActivity.loadPage.
 */
package com.lanvelor.mobiletour.bus.detail

import app.ui.PagingController
import com.lanvelor.mobiletour.bus.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class PagingControllerFactory(val activity: BusRecordActivity) : () -> PagingController{
	override fun invoke(): PagingController {
		return PagingController(activity.findViewById<SmartRefreshLayout>(R.id.refresh_layout), 1){
			BusRecordActivity.loadPage(activity, it)
		}
	}
}
