package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

/** Stand-in for the Baidu search SDK (not served): a forward geocoding result (the app asks none). */
public class GeoCodeResult extends SearchResult {
}
