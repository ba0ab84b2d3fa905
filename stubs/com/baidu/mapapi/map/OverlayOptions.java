package com.baidu.mapapi.map;

/** Stand-in for the Baidu map SDK (not served): what {@link BaiduMap#addOverlay} adds. */
public abstract class OverlayOptions {
    abstract Overlay newOverlay(BaiduMap map);
}
