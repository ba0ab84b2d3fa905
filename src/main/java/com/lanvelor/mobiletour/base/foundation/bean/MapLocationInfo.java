package com.lanvelor.mobiletour.base.foundation.bean;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import app.util.LocationUtil;
import app.util.SharedPrefsUtils;

/**
 * 回传给H5的位置：经纬度和 place 下的地址各部分
 */
public class MapLocationInfo {
    /** H5 用 yjySetCacheWithKey 保存的位置（与 yjyGetLocation 回传的格式相同） */
    public static final String SAVED_LOCATION_KEY = "yjySavedLocation";

    private final double latitude;
    private final double longitude;
    private final String country;
    private final String province;
    private final String city;
    private final String county;
    private final String address;

    public MapLocationInfo(double latitude, double longitude, String country, String province, String city,
                           String county, String address) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.country = country;
        this.province = province;
        this.city = city;
        this.county = county;
        this.address = address;
    }

    /**
     * 解析H5保存的位置 {"latitude", "longitude", "place": {"country", "province", "city", "county", "address"}}；
     * 没有保存或格式不对时返回 null
     */
    public static MapLocationInfo jsonToInfo(Context context) {
        try {
            JsonObject json = JsonParser.parseString(SharedPrefsUtils.getStringValue(context, SAVED_LOCATION_KEY)).getAsJsonObject();
            JsonObject place = json.has("place") ? json.getAsJsonObject("place") : new JsonObject();
            return new MapLocationInfo(json.get("latitude").getAsDouble(), json.get("longitude").getAsDouble(),
                    text(place, "country"), text(place, "province"), text(place, "city"), text(place, "county"),
                    text(place, "address"));
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String text(JsonObject json, String name) {
        JsonElement element = json.get(name);
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCounty() {
        return county;
    }

    public String getAddress() {
        return address;
    }

    /**
     * 本地保存的定位
     */
    public static MapLocationInfo locationInfoToMapInfo(Context context) {
        LocationInfoModel location = LocationUtil.getLocation(context);
        return new MapLocationInfo(location.latitude, location.longitude, location.country, location.province,
                location.city, location.district, location.address);
    }
}
