/*
 * Keeps city boundary polygons, draws boundaries on a Baidu map and tells which city a point lies
 * in. searchCities starts a CityPolygonLoader, which fills the polygons map in the background and
 * calls drawPolyline for each city. findCityAt then tests points against that map. Results from
 * the DistrictSearch this object listens to are drawn the same way.
 */
package app.map.district

import android.content.Context
import android.graphics.Color

import androidx.collection.ArrayMap

import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.OverlayOptions
import com.baidu.mapapi.map.PolylineOptions
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.core.SearchResult
import com.baidu.mapapi.search.district.DistrictResult
import com.baidu.mapapi.search.district.DistrictSearch
import com.baidu.mapapi.search.district.OnGetDistricSearchResultListener
import com.baidu.mapapi.utils.SpatialRelationUtil

/**
 * 使用百度的DistrictSearch或者自己定义polygon，然后转换成Polyline绘制到地图上。<br></br>
 *
 *
 * 将搜索的结果转换成Polygon，方便判断App运行时Marker的位置是否在Polygon区域内。
 */
class DistrictBoundary(private val search: DistrictSearch, private val baiduMap: BaiduMap) : OnGetDistricSearchResultListener {
    /**
     * Maps a city name to its boundary points. CityPolygonLoader fills it through searchCities,
     * and findCityAt reads it.
     */
    val polygons: ArrayMap<String, ArrayList<LatLng>> = ArrayMap()

    private val colors = intArrayOf(Color.parseColor("#AA00FF00"),
            Color.parseColor("#AA00FF88"),
            0)

    /**
     * Registering here is what routes DistrictSearch results to onGetDistrictResult.
     */
    init {
        search.setOnDistrictSearchListener(this)
    }

    /**
     * Starts a CityPolygonLoader on the given map, so the work runs in a background task. The
     * loader fills the map only if it is empty, then draws every polygon it holds.
     */
    fun searchDistricts(context: Context, polygons: ArrayMap<String, ArrayList<LatLng>>, cities: List<String>) {
        val task = CityPolygonLoader(context, this, baiduMap, polygons)
        task.execute()
    }

    /**
     * 返回包含该点的城市名，没有则返回null。
     */
    fun findCityAt(latLng: LatLng): String? {
        // Returns the first city, in map iteration order, whose polygon contains the point. An
        // empty map, or a point outside every polygon, gives null.
        for ((key, value) in polygons) {
            val contains = SpatialRelationUtil.isPolygonContainsPoint(value, latLng)
            if (contains) return key
        }
        return null
    }

    fun drawPolyline(boundLatLngs: List<LatLng>, baiduMap: BaiduMap) {
        // Every boundary uses a solid line of width 5 in the first entry of colors.
        val ooPolyline: OverlayOptions = PolylineOptions().width(5).points(boundLatLngs).dottedLine(false).color(colors[0])
        baiduMap.addOverlay(ooPolyline)
    }

    fun searchCities(context: Context, cities: List<String>) {
        // Passes this object's own map, so the boundaries the loader stores become visible to
        // findCityAt.
        searchDistricts(context, polygons, cities)
    }

    override fun onGetDistrictResult(districResult: DistrictResult?) {
        // A null result is ignored, and any error code other than NO_ERROR draws nothing.
        if (districResult == null) return
        if (districResult.error == SearchResult.ERRORNO.NO_ERROR) {
            // 获取边界坐标点，并展示
            val boundLatLngs = districResult.polylines
            // Each polyline in the result is drawn as its own overlay.
            if (boundLatLngs != null) for (boundLatLng in boundLatLngs) {
                drawPolyline(boundLatLng, baiduMap)
            }
        }
    }

    companion object {
        /**
         * 城市中心点，未找到时返回太原的中心点
         */
        fun getCityCenter(city: String?): LatLng {
            // The lookup table is built again on every call.
            val cityCenterMap: MutableMap<String, LatLng> = HashMap()
            cityCenterMap["太原"] = LatLng(37.712248, 112.454861)
            cityCenterMap["吕梁"] = LatLng(37.345273, 111.909497)
            cityCenterMap["晋城"] = LatLng(35.698520, 113.592217)
            cityCenterMap["长治"] = LatLng(35.951202, 113.573799)
            cityCenterMap["大同"] = LatLng(40.119273, 113.144291)
            cityCenterMap["阳泉"] = LatLng(37.789817, 113.441830)
            cityCenterMap["临汾"] = LatLng(36.277087, 111.682355)
            cityCenterMap["晋中"] = LatLng(37.209535, 112.190220)
            cityCenterMap["运城"] = LatLng(35.002076, 111.034965)
            cityCenterMap["忻州"] = LatLng(39.189975, 112.889451)
            cityCenterMap["朔州"] = LatLng(39.321474, 112.438856)
            // Lookup needs an exact key match. A null city is treated like any other missing key
            // and also falls back.
            return cityCenterMap[city] ?: cityCenterMap["太原"]!!
        }
    }

}
