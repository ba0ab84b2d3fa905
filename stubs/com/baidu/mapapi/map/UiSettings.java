package com.baidu.mapapi.map;

/** Stand-in for the Baidu map SDK (not served): the gesture and compass switches, kept as set. */
public final class UiSettings {
    public boolean zoomGesturesEnabled = true, rotateGesturesEnabled = true, compassEnabled = true;

    public void setZoomGesturesEnabled(boolean enabled) { zoomGesturesEnabled = enabled; }
    public void setRotateGesturesEnabled(boolean enabled) { rotateGesturesEnabled = enabled; }
    public void setCompassEnabled(boolean enabled) { compassEnabled = enabled; }
}
