/*
 * Saves the last known location as strings in shared preferences and rebuilds a LocationInfoModel
 * from them, filling in missing fields. It also wraps CoordTrans from the map SDK for coordinate
 * conversion. saveLocation and getLocation must use the same keys; getLocation reads every key
 * saveLocation writes, plus "ticketBlockId". isDefaultLocation matches the coordinates getLocation
 * substitutes when none are stored, which lets callers such as LocationReporter tell a real fix
 * from the fallback.
 */
package app.util;

import android.content.Context;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapsdkplatform.comapi.util.CoordTrans;
import com.lanvelor.mobiletour.base.foundation.bean.LocationInfoModel;

import app.common.AppHolder;

public class LocationUtil {
    /**
     * Numbers are stored by string concatenation, so latitude 37.5 becomes "37.5", and getLocation
     * parses them back. A null location writes nothing and keeps the previous values.
     */
    public static void saveLocation(Context ctx, LocationInfoModel location) {
        if (location == null) {
            return;
        }
        SharedPrefsUtils.putString(ctx, "gpsName", location.province);
        SharedPrefsUtils.putString(ctx, "gpsCity", location.city);
        SharedPrefsUtils.putString(ctx, "last_gpsCity", location.last_city);
        SharedPrefsUtils.putString(ctx, "gpsLatitude", location.latitude + "");
        SharedPrefsUtils.putString(ctx, "gpsLongitude", "" + location.longitude);
        SharedPrefsUtils.putString(ctx, "gpsAddress", location.address);
        SharedPrefsUtils.putString(ctx, "gpsAccuracy", "" + location.accuracy);
        SharedPrefsUtils.putString(ctx, "gpsDirection", location.direction + "");
        SharedPrefsUtils.putString(ctx, "gpsDistrict", location.district);
        SharedPrefsUtils.putString(ctx, "gpsTown", location.town);
        SharedPrefsUtils.putString(ctx, "street", location.street);
        SharedPrefsUtils.putString(ctx, "streetNum", location.streetNum);
        SharedPrefsUtils.putString(ctx, "prefences_gps_in_or_out", location.inOrOut);
    }

    public static LocationInfoModel getLocation(Context ctx) {
        return getLocation(ctx, true);
    }

    /**
     * flag controls only the province and city fallback; coordinates always fall back to
     * defaultLatLng.
     */
    public static LocationInfoModel getLocation(Context context, boolean flag) {
        LocationInfoModel result = new LocationInfoModel();
        Context ctx = context;
        // A null context falls back to the application held by AppHolder.
        if (context == null) {
            ctx = AppHolder.getInstance().getApplication();
        }
        String tmLatitude = SharedPrefsUtils.getString2(ctx, "gpsLatitude");
        String tmLongitude = SharedPrefsUtils.getString2(ctx, "gpsLongitude");
        String tmProname = SharedPrefsUtils.getString2(ctx, "gpsName");
        String tmCity = SharedPrefsUtils.getString2(ctx, "gpsCity");
        String city = SharedPrefsUtils.getString2(ctx, "last_gpsCity");
        String tmAddress = SharedPrefsUtils.getString2(ctx, "gpsAddress");
        String tmAccuracy = SharedPrefsUtils.getString2(ctx, "gpsAccuracy");
        String tmDirection = SharedPrefsUtils.getString2(ctx, "gpsDirection");
        String tmDistrict = SharedPrefsUtils.getString2(ctx, "gpsDistrict");
        String tmTown = SharedPrefsUtils.getString2(ctx, "gpsTown");
        String tmStreet = SharedPrefsUtils.getString2(ctx, "street");
        String tmStrNum = SharedPrefsUtils.getString2(ctx, "streetNum");
        String tmIsInGate = SharedPrefsUtils.getString2(ctx, "prefences_gps_in_or_out");
        if (flag) {
            // With flag true, an empty province or city is replaced by a fixed city name. With
            // flag false, they stay as stored, which may be empty.
            tmProname = StringUtils.isEmpty(tmProname) ? "太原" : tmProname;
            tmCity = StringUtils.isEmpty(tmCity) ? "太原" : tmCity;
        }
        result.province = tmProname;
        result.city = tmCity;
        result.last_city = city;
        result.address = tmAddress;
        result.district = tmDistrict;
        LatLng location = defaultLatLng();

        double latitudeD = location.latitude;
        double longitudeD = location.longitude;
        float accuracyF = 0.0f;
        float directionF = 0.0f;

        // All four parses share one try, so the first bad value stops the rest. A stored latitude
        // of "abc" leaves latitude, longitude, accuracy and direction at their defaults, even if
        // the later values were valid.
        try {
            if (!StringUtils.isEmpty(tmLatitude)) {
                latitudeD = Double.parseDouble(tmLatitude);
            }
            if (!StringUtils.isEmpty(tmLongitude)) {
                longitudeD = Double.parseDouble(tmLongitude);
            }
            if (!StringUtils.isEmpty(tmAccuracy)) {
                accuracyF = Float.parseFloat(tmAccuracy);
            }
            if (!StringUtils.isEmpty(tmDirection)) {
                directionF = Float.parseFloat(tmDirection);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Accuracy and direction default to 0 when missing or unparsed.
        result.latitude = latitudeD;
        result.longitude = longitudeD;
        result.accuracy = accuracyF;
        result.direction = directionF;
        result.town = tmTown;
        result.street = tmStreet;
        result.streetNum = tmStrNum;
        // saveLocation does not write this key; it is read here only.
        result.blockId = SharedPrefsUtils.getString2(ctx, "ticketBlockId");
        result.inOrOut = tmIsInGate;
        return result;
    }

    /**
     * These literals must stay identical to those in isDefaultLocation, which compares with exact
     * ==.
     */
    public static LatLng defaultLatLng() {
        return new LatLng(37.712248, 112.454861);
    }

    public static boolean isDefaultLocation(double latitude, double longitude) {
        // Uses exact double equality, so only values equal to the defaults match, such as what
        // getLocation returns when nothing is stored. A stored 37.7122480001 does not match.
        return latitude == 37.712248 && longitude == 112.454861;
    }

    /**
     * Wraps the raw latitude and longitude in a LatLng and converts it through CoordTrans.
     */
    public static LatLng baiduToGcjLatLng(double latitude, double longitude) {
        return baiduToGcj(new LatLng(latitude, longitude));
    }

    public static LatLng baiduToGcj(LatLng source) {
        // 坐标转换(百度坐标系转换成为高德坐标系)
        return CoordTrans.baiduToGcj(source);
    }

    /**
     * The reverse conversion of baiduToGcj, taking raw latitude and longitude.
     */
    public static LatLng gcjToBaidu(double latitude, double longitude) {
        return CoordTrans.gcjToBaidu(new LatLng(latitude, longitude));
    }
}
