package com.baidu.mapapi.utils.route;

import com.baidu.mapapi.model.LatLng;

/** Stand-in for the Baidu map SDK (not served): a route's ends, BD09. */
public class RouteParaOption {
    LatLng startPoint, endPoint;
    String startName, endName;

    public RouteParaOption startPoint(LatLng point) { startPoint = point; return this; }
    public RouteParaOption endPoint(LatLng point) { endPoint = point; return this; }
    public RouteParaOption startName(String name) { startName = name; return this; }
    public RouteParaOption endName(String name) { endName = name; return this; }
}
