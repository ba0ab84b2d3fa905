package com.baidu.mapapi.search.district;

/** Stand-in for the Baidu search SDK (not served). */
public interface OnGetDistricSearchResultListener {
    void onGetDistrictResult(DistrictResult result);
}
