/*
 * Holds a place name and switches a map marker's icon between the selected and normal drawables.
 */
package com.lanvelor.mobiletour.base.foundation.bean;

import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.lanvelor.mobiletour.base.R;

/**
 * 地图上 Marker 对应的地点
 */
public class MapResultItem {
    public final String name;

    public MapResultItem(String name) {
        this.name = name;
    }

    /**
     * 切换 Marker 的选中态图标；type 为地点类型，各类型用同一套图标
     */
    public void changeMarkerState(boolean selected, Marker marker, int type) {
        // Builds a new bitmap descriptor from the resource on every call.
        marker.setIcon(BitmapDescriptorFactory.fromResource(selected ? R.drawable.icon_map_marker_selected : R.drawable.icon_map_marker));
    }
}
