/*
 * Receives GeoCoder results. On a reverse geocode result it destroys the coder and, for a non-null
 * result, passes the result to the callback. Forward geocode results are ignored.
 */
package app.map.district

import com.baidu.mapapi.search.geocode.GeoCodeResult
import com.baidu.mapapi.search.geocode.GeoCoder
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult

/**
 * 反地址编码，地址逆编码结果回调
 */
class ReverseGeocodeListener(private val coder: GeoCoder, private val callback: (ReverseGeoCodeResult) -> Unit) : OnGetGeoCoderResultListener {

    override fun onGetGeoCodeResult(geoCodeResult: GeoCodeResult?) {}
    override fun onGetReverseGeoCodeResult(result: ReverseGeoCodeResult?) {
            // The coder is destroyed before the null check, so even a null result ends its use.
            coder.destroy()
            if (result != null) {
                callback(result)
            }
    }
}
