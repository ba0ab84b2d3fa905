/*
 * Starts navigation from the device's current location to the coordinates and title sent by the H5
 * page, then reports success to the page. The start address comes from the location fix or, when
 * that is empty, from an asynchronous reverse geocode. Navigation starts only once a non-empty
 * address is known.
 */
package com.lanvelor.mobiletour.base.kcweb

import android.text.TextUtils
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import app.map.district.MapController
import app.map.district.ReverseGeocoder
import app.util.LocationUtil
import com.baidu.mapapi.model.LatLng
import com.lanvelor.mobiletour.base.foundation.bean.WebH5JsModel

/**
 * 地图导航
 */
class MapNatigationCommand : BaseInterfaceCommand() {
    override fun name(): String = "yjyMapNavigation"
    override fun execute(
            h5JsModel: WebH5JsModel,
            activity: FragmentActivity,
            webView: WebView,
            webTitleCallback: WebTitleCallback
    ) {
        val mapController = MapController(activity, null)
        val location = LocationUtil.getLocation(activity)
        /*先判断位置是否传了详细地址，如果未传，则反地址解析，得到详细地址，在开启导航*/
        if (TextUtils.isEmpty(location.address)) {
            // The lookup runs asynchronously, and if the geocoder also returns an empty address,
            // navigation is never started.
            ReverseGeocoder.reverseGeocode(location.latitude, location.longitude) { data ->
                if (!TextUtils.isEmpty(data.address)) {
                    mapController.startNavigation(LatLng(location.latitude, location.longitude),
                            data.address, LatLng(h5JsModel.parameter!!.lat, h5JsModel.parameter!!.lng),
                            h5JsModel.parameter!!.title, true, webView)
                }
            }
        } else {
            mapController.startNavigation(LatLng(location.latitude, location.longitude),
                    location.address, LatLng(h5JsModel.parameter!!.lat, h5JsModel.parameter!!.lng),
                    h5JsModel.parameter!!.title, true, webView)
        }
        // Runs straight after the branch, so the page gets code 1 before the geocoder callback
        // fires, and even when navigation never starts.
        executeJs(webView, h5JsModel.callBackId, null, 1, "成功")
    }
}
