package com.baidu.mapapi.search.district;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

/** Stand-in for the Baidu search SDK (not served): a district's boundary rings. */
public class DistrictResult extends SearchResult {
    public List<List<LatLng>> polylines;
}
