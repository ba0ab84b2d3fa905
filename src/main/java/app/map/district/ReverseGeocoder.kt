/*
 * Starts an asynchronous reverse geocode for one coordinate. Every call uses a new GeoCoder, and
 * its listener destroys it once the result arrives.
 */
package app.map.district

import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.geocode.GeoCoder
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult

/**
 * 反地址编码，就是根据经纬度获取具体逻辑地址
 *
 */
object ReverseGeocoder {
    fun reverseGeocode(latitude: Double, longitude: Double, callback: (ReverseGeoCodeResult) -> Unit) {
        val mSearch = GeoCoder.newInstance()
        mSearch.setOnGetGeoCodeResultListener(ReverseGeocodeListener(mSearch, callback))
        // The callback runs later, from the listener, only if a non-null result arrives.
        mSearch.reverseGeoCode(ReverseGeoCodeOption().location(LatLng(latitude, longitude)))
    }
}
