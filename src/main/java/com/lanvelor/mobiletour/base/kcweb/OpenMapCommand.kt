/*
 * Opens MapActivity, forwarding the city, type, latitude and longitude sent by the H5 page as
 * intent extras of the same names. No callback is sent back to the page.
 */
package com.lanvelor.mobiletour.base.kcweb

import android.content.Intent
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import com.lanvelor.mobiletour.base.foundation.bean.WebH5JsModel
import com.lanvelor.mobiletour.base.map.activity.MapActivity

/**
 *H5打开地图
 */

class OpenMapCommand : BaseInterfaceCommand() {
    override fun name(): String = "yjyOpenMap"
    override fun execute(h5JsModel: WebH5JsModel, activity: FragmentActivity, webView: WebView, webTitleCallback: WebTitleCallback) {
        val intent = Intent(activity, MapActivity::class.java)
        // Each !! throws if the request has no parameter object, and then the activity is never
        // started.
        intent.putExtra("city", h5JsModel.parameter!!.city)
        intent.putExtra("type", h5JsModel.parameter!!.type)
        intent.putExtra("lat", h5JsModel.parameter!!.lat)
        intent.putExtra("lng", h5JsModel.parameter!!.lng)
        activity.startActivity(intent)
    }
}
