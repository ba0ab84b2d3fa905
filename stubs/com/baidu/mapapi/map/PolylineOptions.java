package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

/** Stand-in for the Baidu map SDK (not served): a line through points, kept as an overlay; nothing draws it. */
public final class PolylineOptions extends OverlayOptions {
    public PolylineOptions points(List<LatLng> points) { return this; }
    public PolylineOptions width(int width) { return this; }
    public PolylineOptions color(int color) { return this; }
    public PolylineOptions dottedLine(boolean dottedLine) { return this; }

    @Override
    Overlay newOverlay(BaiduMap map) {
        return new Overlay(map, this);
    }
}
