/*
 * Receives the chosen route's start and end points, their names and a video flag.
 */
package app.map.district

import com.baidu.mapapi.model.LatLng

/**
 * 导航路线方案的回调
 *
 *
 */
interface RouteCallback {
    fun onRouteChosen(srcLatLng: LatLng, srcName: String, dstLatLng: LatLng, dstName: String, shouldVideo: Boolean)
}
