package com.baidu.mapapi.search.district;

/**
 * Stand-in for the Baidu search SDK's district search (not served): the app registers a listener
 * but sends no query (its boundaries come from its assets), so only that.
 */
public class DistrictSearch {
    private OnGetDistricSearchResultListener listener;

    public static DistrictSearch newInstance() {
        return new DistrictSearch();
    }

    public void setOnDistrictSearchListener(OnGetDistricSearchResultListener listener) {
        this.listener = listener;
    }
}
