package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchClient;

/**
 * Stand-in for the Baidu search SDK's geocoder (not served): reverse geocoding answered by the
 * app server's stand-in (lbs/reverse_geocoding); the result reaches the listener on the main thread.
 */
public class GeoCoder {
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        SearchClient.get("lbs/reverse_geocoding?lat=" + option.location.latitude + "&lng=" + option.location.longitude, data -> {
            if (listener != null) listener.onGetReverseGeoCodeResult(new ReverseGeoCodeResult(data));
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
