/*
 * Drives a Baidu map through MapController: it hands the city names to the picker, marks the
 * user's position, labels the current city and, when coordinates are passed, drops a destination
 * marker. A marker tied to a MapResultItem in controller.markerItems lets showNavigation offer a
 * route from the current location. Map taps resolve the touched city, and the city popup recenters
 * the map. The search popup reports a chosen route back through onRouteChosen. cityIndex points
 * into the resource-backed cities list and is shared by the label, the city popup and the search
 * popup.
 */
package com.lanvelor.mobiletour.base.map.activity

import android.os.Bundle
import android.view.Gravity
import android.widget.TextView

import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.InfoWindow
import com.baidu.mapapi.map.Marker
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.map.TextureMapView
import com.baidu.mapapi.model.LatLng
import com.lanvelor.mobiletour.base.R
import com.lanvelor.mobiletour.base.app.LvmmBaseActivity
import com.lanvelor.mobiletour.base.foundation.bean.MapCityItem
import com.lanvelor.mobiletour.base.foundation.bean.MapResultItem
import com.lanvelor.mobiletour.base.map.utils.MapSearchPop

import app.map.district.CityPopup
import app.map.district.DistrictBoundary
import app.map.district.MapController
import app.map.district.RouteCallback
import app.util.AndroidUtils
import app.util.LocationUtil

/**
 * 地图页（H5 yjyOpenMap 打开，extras：city、type、lat、lng）：本省各城市边界，点地图显示所在城市，
 * 城市选择，目的地标记与导航，地点搜索与导航
 */
class MapActivity : LvmmBaseActivity(), RouteCallback {
    private lateinit var controller: MapController
    /**
     * Built on first use from the map_cities string array, one MapCityItem per entry, in resource
     * order.
     */
    private val cities by lazy { resources.getStringArray(R.array.map_cities).map { MapCityItem(it) } }
    /**
     * Stays 0 until showCity finds a matching name.
     */
    private var cityIndex = 0
    private var searchPop: MapSearchPop? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_map)
        controller = MapController(this, findViewById(R.id.map_view))
        controller.initMap()
        controller.showCityPicker(cities.map { it.city })
        val me = LocationUtil.getLocation(this)
        controller.updateMyLocation(me.latitude, me.longitude)
        // The city extra wins; without it, the located city is shown.
        showCity(intent.getStringExtra("city") ?: me.city)
        // Only lat decides whether a marker is placed; a missing lng then reads as 0.0.
        if (intent.hasExtra("lat")) {
            val target = LatLng(intent.getDoubleExtra("lat", 0.0), intent.getDoubleExtra("lng", 0.0))
            val marker = controller.baiduMap.addOverlay(MarkerOptions().position(target)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_map_marker))) as Marker
            // Registering the marker here is what lets showNavigation find it; for markers not
            // registered, it returns early.
            controller.markerItems[marker] = MapResultItem(intent.getStringExtra("city"))
            controller.moveToLocation(target.latitude, target.longitude)
        }
        controller.setMarkerClickListener { marker -> showNavigation(marker); true }
        // A tap outside every boundary only closes the info window, because a null from findCityAt
        // leaves the label and index as they were.
        controller.setMapClickListener { point ->
            controller.hideInfoWindowAndReset()
            controller.cityHelper.findCityAt(point)?.let { showCity(it) }
        }
        findViewById<TextView>(R.id.city_view).setOnClickListener { pickCity() }
        findViewById<TextView>(R.id.search_view).setOnClickListener {
            val mapView = findViewById<TextureMapView>(R.id.map_view)
            // Rebuilt on every tap from the current cityIndex and the location read once in
            // onCreate, with this activity as the RouteCallback.
            searchPop = MapSearchPop(this, cities[cityIndex], LatLng(me.latitude, me.longitude), mapView.height, this)
            searchPop!!.showAtLocation(mapView, Gravity.BOTTOM, 0, 0)
        }
    }

    override fun onDestroy() {
        findViewById<TextureMapView>(R.id.map_view).onDestroy()
        super.onDestroy()
    }

    private fun showCity(name: String) {
        // Prefix match: if the third entry begins with name, cityIndex becomes 2; with no match
        // the index keeps its old value, but the label still shows name.
        cities.indexOfFirst { it.city.startsWith(name) }.takeIf { it >= 0 }?.let { cityIndex = it }
        findViewById<TextView>(R.id.city_view).text = name
    }

    private fun pickCity() {
        CityPopup(this, cityIndex, cities).apply {
            setListener { i ->
                showCity(cities[i].city)
                // The name goes through trimCitySuffix before DistrictBoundary looks up the center
                // to animate to.
                controller.animateTo(DistrictBoundary.getCityCenter(trimCitySuffix(cities[i].city)))
            }
            showAsDropDown(findViewById(R.id.map_bar))
            showAnimated()
        }
    }

    /** 目的地气泡，点击后从我的位置导航过去 */
    private fun showNavigation(marker: Marker) {
        val item = controller.markerItems[marker] ?: return
        val bubble = TextView(this).apply {
            text = getString(R.string.map_navigate)
            setBackgroundResource(R.color.color_ffffff)
            setPadding(AndroidUtils.dpToPxInt(12), AndroidUtils.dpToPxInt(6), AndroidUtils.dpToPxInt(12), AndroidUtils.dpToPxInt(6))
        }
        // The type extra is a string: "2" gives 2, while a missing or non-numeric value such as
        // "abc" falls back to 1.
        val type = intent.getStringExtra("type")?.toIntOrNull() ?: 1
        controller.showInfoWindow(InfoWindow(BitmapDescriptorFactory.fromView(bubble), marker.position, -AndroidUtils.dpToPxInt(24)) {
            // The location is read again at tap time, and a null address falls back to the
            // map_my_location text.
            val me = LocationUtil.getLocation(this)
            controller.startNavigation(LatLng(me.latitude, me.longitude), me.address ?: getString(R.string.map_my_location),
                    marker.position, item.name, true, findViewById(R.id.map_view))
        }, marker, type)
    }

    override fun onRouteChosen(srcLatLng: LatLng, srcName: String, dstLatLng: LatLng, dstName: String, shouldVideo: Boolean) {
        // The search popup is closed before navigation starts; searchPop is still null if search
        // was never opened.
        searchPop?.dismiss()
        controller.startNavigation(srcLatLng, srcName, dstLatLng, dstName, true, findViewById(R.id.map_view))
    }
}
