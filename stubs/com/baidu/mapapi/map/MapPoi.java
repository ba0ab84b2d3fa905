package com.baidu.mapapi.map;

/** Stand-in for the Baidu map SDK (not served): a labelled place of the base map; this map has none. */
public final class MapPoi {
}
