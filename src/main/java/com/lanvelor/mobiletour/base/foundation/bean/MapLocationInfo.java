/*
 * An immutable location snapshot for H5, built in one of two ways. One factory reads JSON that H5
 * stored in shared preferences; the other reads the native cached location through LocationUtil.
 * Both fill the same seven fields, and the native path maps district into county.
 */
package com.lanvelor.mobiletour.base.foundation.bean;

import android.content.Context;

import org.json.JSONObject;

import app.util.LocationUtil;
import app.util.SharedPrefsUtils;

/**
 * 给 H5 的位置：经纬度与国家、省、市、区县、地址
 */
public class MapLocationInfo {
    public final double latitude;
    public final double longitude;
    public final String country;
    public final String province;
    public final String city;
    public final String county;
    public final String address;

    public MapLocationInfo(double latitude, double longitude, String country, String province, String city, String county, String address) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.country = country;
        this.province = province;
        this.city = city;
        this.county = county;
        this.address = address;
    }

    /**
     * H5 用 yjySetCacheWithKey 存下的 "yjySavedLocation"（yjyGetLocation 返回的格式），没有或无法解析时为 null
     */
    public static MapLocationInfo jsonToInfo(Context context) {
        try {
            // Any exception from reading or parsing, a missing stored value included, is caught
            // below and ends in null.
            JSONObject json = new JSONObject(SharedPrefsUtils.getString2(context, "yjySavedLocation"));
            // place is required through getJSONObject. Its fields use optString, so a missing
            // country or city becomes an empty string instead of failing.
            JSONObject place = json.getJSONObject("place");
            // latitude and longitude are required numbers; a missing or non-numeric one throws,
            // and the method returns null.
            return new MapLocationInfo(json.getDouble("latitude"), json.getDouble("longitude"), place.optString("country"),
                    place.optString("province"), place.optString("city"), place.optString("county"), place.optString("address"));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 本地保存的定位
     */
    public static MapLocationInfo locationInfoToMapInfo(Context context) {
        // Copies the cached model field by field. Only the coordinates, country, province, city,
        // district and address carry over.
        LocationInfoModel location = LocationUtil.getLocation(context);
        return new MapLocationInfo(location.latitude, location.longitude, location.country, location.province,
                location.city, location.district, location.address);
    }
}
