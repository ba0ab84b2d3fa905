/*
 * Answers a web page's location request by sending the device position back through executeJs
 * under the request's callback id, with status 1 on success and -1 on failure. When location
 * services are on and the host is an AppCompatActivity, MapUtil asks for a fresh fix. If that fix
 * has no address string, its coordinates are reverse geocoded first, and loadGetLocationJs builds
 * a MapLocationInfo from whichever address source it receives. Other activities get the last
 * stored location from LocationUtil instead.
 */
package com.lanvelor.mobiletour.base.kcweb

import android.text.TextUtils
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import app.map.district.ReverseGeocoder
import app.util.AndroidUtils
import app.util.LocationUtil
import com.baidu.location.BDLocation
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult
import com.lanvelor.mobiletour.base.foundation.bean.MapLocationInfo
import com.lanvelor.mobiletour.base.foundation.bean.WebH5JsModel
import com.lanvelor.mobiletour.base.foundation.utils.comm.MapUtil

class GetLocationCommand : BaseInterfaceCommand() {

    override fun name() = "yjyGetLocation"

    override fun execute(h5JsModel: WebH5JsModel, activity: FragmentActivity, webView: WebView, webTitleCallback: WebTitleCallback) {
        // When location services are off, the final else reports -1 without asking for a fix.
        if (AndroidUtils.isLocationEnabled(activity)) {
            if (activity is AppCompatActivity) {
                // The first lambda handles a successful fix and the second handles failure, which
                // reports -1 with no data.
                MapUtil.requestLocation(activity, {
                    // Without an address string, resolve the address by reverse geocoding first
                    if (TextUtils.isEmpty(it.addrStr)) {
                        ReverseGeocoder.reverseGeocode(it.latitude, it.longitude) { result ->
                            loadGetLocationJs(it, result, h5JsModel.callBackId, webView)
                        }
                    } else {
                        loadGetLocationJs(it, null, h5JsModel.callBackId, webView)
                    }
                }, {
                    executeJs(webView, h5JsModel.callBackId, null, -1, "定位失败")
                })
            } else {
                // No new fix is requested here: an empty district in the stored location counts as
                // failure, and otherwise the stored info is converted and reported.
                if (TextUtils.isEmpty(LocationUtil.getLocation(activity).district)) executeJs(webView, h5JsModel.callBackId, null, -1, "定位失败")
                else executeJs(webView, h5JsModel.callBackId, getLocationInfo(MapLocationInfo.locationInfoToMapInfo(activity)), 1, "正常")
            }
        } else executeJs(webView, h5JsModel.callBackId, null, -1, "授权失败")
    }

    /**
     * Coordinates always come from the fix. Address fields come from the fix itself when result is
     * null, or from the geocoder's addressDetail otherwise.
     */
    private fun loadGetLocationJs(location: BDLocation, result: ReverseGeoCodeResult?, callbackId: String?, webView: WebView) {
        var model: MapLocationInfo? = null
        if (result == null) {
            // Town, street and street number are joined with no separators and empty parts are
            // skipped, so an empty town, street "X Road" and number "12" give "X Road12".
            val sb = StringBuilder()
            if (!TextUtils.isEmpty(location.town)) sb.append(location.town)
            if (!TextUtils.isEmpty(location.street)) sb.append(location.street)
            if (!TextUtils.isEmpty(location.streetNumber)) sb.append(location.streetNumber)
            model = MapLocationInfo(location.latitude, location.longitude, location.country, location.province, location.city, location.district, sb.toString())
        } else {
            result.run {
                if (addressDetail != null) {
                    val sb = StringBuilder()
                    if (!TextUtils.isEmpty(addressDetail.town)) sb.append(addressDetail.town)
                    if (!TextUtils.isEmpty(addressDetail.street)) sb.append(addressDetail.street)
                    if (!TextUtils.isEmpty(addressDetail.streetNumber)) sb.append(addressDetail.streetNumber)
                    model = MapLocationInfo(location.latitude, location.longitude, addressDetail.countryName, addressDetail.province, addressDetail.city, addressDetail.district, sb.toString())
                } else model = MapLocationInfo(location.latitude, location.longitude, null, null, null, null, null)
            }
        }
        // Every branch above assigns model, so the non-null assertion holds.
        executeJs(webView, callbackId, getLocationInfo(model!!), 1, "正常")
    }
}
