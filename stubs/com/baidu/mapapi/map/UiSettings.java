package com.baidu.mapapi.map;

/** Stand-in for the Baidu map SDK (not served): the gesture and compass switches, accepted; this map has no gestures or compass. */
public final class UiSettings {
    public void setZoomGesturesEnabled(boolean enabled) { }
    public void setRotateGesturesEnabled(boolean enabled) { }
    public void setCompassEnabled(boolean enabled) { }
}
