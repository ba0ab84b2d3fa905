package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapsdkplatform.comapi.util.CoordTrans;

/** Stand-in for the Baidu map SDK (not served): from BD09 to GCJ-02, the one conversion the app asks. */
public class CoordinateConverter {
    public enum CoordType { BD09LL }

    private LatLng source;

    public CoordinateConverter from(CoordType type) {
        return this;
    }

    public CoordinateConverter coord(LatLng source) {
        this.source = source;
        return this;
    }

    public LatLng convert() {
        return CoordTrans.baiduToGcj(source);
    }
}
