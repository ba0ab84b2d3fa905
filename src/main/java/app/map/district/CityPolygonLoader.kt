/*
 * Loads city boundary polygons from asset files in a background task and draws each one on the
 * Baidu map as a polyline. The polygon map is shared with DistrictBoundary. It is filled only
 * while empty, so later runs just redraw what is already stored, and findCityAt reads the same
 * entries.
 */
package app.map.district

import android.content.Context
import android.os.AsyncTask

import androidx.collection.ArrayMap

import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.model.LatLng

import app.util.FileUtil

class CityPolygonLoader(private val context: Context, private val districtBoundary: DistrictBoundary,
                        private val baiduMap: BaiduMap, private val polygons: ArrayMap<String, ArrayList<LatLng>>) : AsyncTask<Unit, Unit, Unit>() {

    override fun doInBackground(vararg p0: Unit?) {
        // An already filled map is not reloaded. Otherwise eleven cities are read from assets,
        // each stored under its name as the key.
        if (polygons.isEmpty()) {
            loadPolygon("太原市", context, "map_city/tai_yuan", polygons)
            loadPolygon("吕梁市", context, "map_city/lv_liang", polygons)
            loadPolygon("晋城市", context, "map_city/jing_cheng", polygons)
            loadPolygon("长治市", context, "map_city/chang_zhi", polygons)
            loadPolygon("大同市", context, "map_city/da_tong", polygons)
            loadPolygon("阳泉市", context, "map_city/yang_quan", polygons)
            loadPolygon("临汾市", context, "map_city/lin_fen", polygons)
            loadPolygon("晋中市", context, "map_city/jing_zhong", polygons)
            loadPolygon("运城市", context, "map_city/yun_cheng", polygons)
            loadPolygon("忻州市", context, "map_city/xin_zhou", polygons)
            loadPolygon("朔州市", context, "map_city/shuo_zhou", polygons)
        }
        // Every stored polygon is drawn, whether it was loaded just now or by an earlier run.
        for ((_, value) in polygons) {
            districtBoundary.drawPolyline(value, baiduMap)
        }
    }

    // 资源文件内容为 "纬度, 经度, 纬度, 经度, ..." 形式
    private fun loadPolygon(city: String, context: Context, assetUrl: String, polygons: ArrayMap<String, ArrayList<LatLng>>) {
        // Each call replaces any earlier list for the same city before parsing into it.
        polygons[city] = ArrayList()
        val boundary = FileUtil.readAsset(context, assetUrl)
        // Values are read in pairs. For example, "37.8, 112.5, 37.9, 112.6" splits into four parts
        // and gives two points, and the first number of each pair becomes the latitude.
        val split = boundary.split(", ").toTypedArray()
        var i = 0
        while (i < split.size) {
            polygons[city]!!.add(LatLng(split[i].toDouble(), split[i + 1].toDouble()))
            i += 2
        }
    }

}
