package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

/** Stand-in for the Baidu search SDK (not served): a place found by a search. */
public class PoiInfo {
    public String name;
    public LatLng location;
}
