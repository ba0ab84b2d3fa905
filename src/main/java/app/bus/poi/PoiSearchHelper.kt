/*
 * Sends a keyword suggestion request scoped to the location's city and keeps only the suggestions
 * within RADIUS metres of the location. Each hit becomes a PoiInfo that carries just a name and
 * coordinates.
 */
package app.bus.poi

import com.baidu.location.BDLocation
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.core.PoiInfo
import com.baidu.mapapi.search.sug.SuggestionSearch
import com.baidu.mapapi.search.sug.SuggestionSearchOption
import com.baidu.mapapi.utils.DistanceUtil

/**
 * 周边地点检索：用百度地点检索（SuggestionSearch）在所在城市按关键字找地点，留下离定位点 [RADIUS] 米以内的。
 * 结果在主线程回调；检索失败或附近没有时回调 onFail。
 */
object PoiSearchHelper {
    const val RADIUS = 1000.0

    fun searchNearbyPoi(keyword: String, location: BDLocation, onSuccess: (List<PoiInfo>) -> Unit, onFail: () -> Unit) {
        val my = LatLng(location.latitude, location.longitude)
        // A fresh search object is made per call and destroyed inside its own listener once the
        // single result has been read.
        val search = SuggestionSearch.newInstance()
        search.setOnGetSuggestionResultListener { result ->
            val nearby = result?.allSuggestions.orEmpty()
                .filter { it.pt != null && DistanceUtil.getDistance(my, it.pt) <= RADIUS }
                .map { PoiInfo().apply { name = it.key; this.location = it.pt } }
            search.destroy()
            if (nearby.isEmpty()) onFail() else onSuccess(nearby)
        }
        // A missing city is sent as an empty string.
        search.requestSuggestion(SuggestionSearchOption().keyword(keyword).city(location.city ?: "").location(my))
    }
}
