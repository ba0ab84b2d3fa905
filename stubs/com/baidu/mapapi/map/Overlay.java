package com.baidu.mapapi.map;

/** Stand-in for the Baidu map SDK (not served): something on the map, kept as its options set it. */
public class Overlay {
    final BaiduMap map;
    public final OverlayOptions options;

    Overlay(BaiduMap map, OverlayOptions options) {
        this.map = map;
        this.options = options;
    }

    public void remove() {
        map.overlays.remove(this);
    }
}
