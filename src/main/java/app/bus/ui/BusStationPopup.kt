/*
 * Builds a full-width popup showing the station label and the user's address. Its go button closes
 * the popup and starts navigation on the map view found in the parent layout. The route runs from
 * the user's position and address to the station's location and name.
 */
package app.bus.ui

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.text.SpannableStringBuilder
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.map.district.MapController
import com.baidu.mapapi.map.TextureMapView
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.core.PoiInfo
import com.lanvelor.mobiletour.bus.R

/**
 * 车站详情弹窗：站名与距离、我的位置；“去这里”用地图 App 从我的位置导航到该站。
 */
class BusStationPopup(
    activity: Activity,
    my: LatLng,
    address: String,
    poiInfo: PoiInfo,
    label: SpannableStringBuilder,
    parent: ConstraintLayout
) : PopupWindow(activity) {
    init {
        contentView = View.inflate(activity, R.layout.bus_station_pop, null)
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Focusable plus outside-touchable with a background set lets the back key and taps
        // outside dismiss the popup; ColorDrawable(0) keeps that background transparent.
        isFocusable = true
        isOutsideTouchable = true
        setBackgroundDrawable(ColorDrawable(0))
        contentView.findViewById<TextView>(R.id.station_view).text = label
        contentView.findViewById<TextView>(R.id.address_view).text = "我的位置：$address"
        contentView.findViewById<TextView>(R.id.go_view).setOnClickListener {
            // The popup is closed before navigation starts, and a new MapController is built on
            // each tap.
            dismiss()
            MapController(activity, parent.findViewById<TextureMapView>(R.id.map_view))
                .startNavigation(my, address, poiInfo.location, poiInfo.name, false, parent)
        }
    }
}
