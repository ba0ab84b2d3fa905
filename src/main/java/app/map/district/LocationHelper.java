/*
 * Wraps a Baidu LocationClient in a shared singleton that takes one usable fix and stores it.
 * initWithContext keeps the application context, stops any earlier client and builds a new one;
 * startLocation then sets the options, registers locationListener and starts requests. The
 * listener skips unusable readings. On the first usable one it merges the reading into the saved
 * LocationInfoModel and stops the client, so requests end despite the 1000 ms scan span.
 * substringBeforeEither trims administrative suffixes from place names, here and in MapController.
 */
package app.map.district;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.lanvelor.mobiletour.base.foundation.bean.LocationInfoModel;
import com.alsaria.android.http.HttpRequestParams;

import app.util.LocationUtil;
import app.util.feedback.AppLog;

/**
 * 定位助手类，调用 initWithContext(context) 开始定位
 */
public class LocationHelper {
    public Context context;
    public LocationClient locationClient;

    /**
     * The instance is created when this holder class is first initialized, which the JVM does
     * once, on the first getInstance call.
     */
    public static class SingletonHolder {
        public static LocationHelper instance = new LocationHelper();

        public static LocationHelper getInstance() {
            return SingletonHolder.instance;
        }
    }


    public LocationHelper() {

    }


    public static LocationHelper getInstance () {
        return SingletonHolder.getInstance();
    }

    /**
     * Must run before startLocation or stopLocation, since both use locationClient. Calling it
     * again stops the old client before replacing it.
     */
    public LocationHelper initWithContext(Context context) {
        this.context = context.getApplicationContext();
        if (locationClient != null) {
            stopLocation();
        }
        locationClient = new LocationClient(this.context);
        startLocation();
        return this;
    }


    public void startLocation() {
        AppLog.info("BaiduMapWrapper...startLocation()...");
        LocationClientOption option = new LocationClientOption();
        //高精度定位模式
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);

        option.setCoorType("bd09ll");
        option.setScanSpan(1000); //设置发起定位请求的间隔时间,即几秒后更新一次定位
        option.setIsNeedAddress(true);//返回国家码、省、市名称、商圈、区县名称和街道
        option.setOpenGps(true); //GPS定位
        option.setLocationNotify(true);//接收位置变化的通知
        option.setIsNeedLocationDescribe(true);//可选，是否需要位置描述信息
        option.setIsNeedLocationPoiList(true);//可选，是否需要周边POI信息
        option.setIgnoreKillProcess(false);//stop时杀死定位进程
        option.SetIgnoreCacheException(false); //收集Crash信息
        option.setEnableSimulateGps(false); //过滤GPS仿真结果

        option.disableCache(true);

        locationClient.setLocOption(option);
        // The listener is registered before start so the first result already reaches it.
        locationClient.registerLocationListener(locationListener);

        locationClient.start();
        locationClient.requestLocation();
    }



    /**
     * 停止定位
     */
    public final void stopLocation() {
        // Needs locationClient to be set. The listener calls this after saving a fix, which turns
        // the repeating requests into a single reading.
        locationClient.stop();
        locationClient.unRegisterLocationListener(locationListener);
    }

    /**
     * 百度定位监听类
     */
    public BDAbstractLocationListener locationListener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // Rejects a missing result and any reading whose latitude or longitude prints like
            // Double.MIN_VALUE or is exactly zero. Such readings are ignored and requests keep
            // running until a usable one arrives.
            if (bdLocation != null && !Double.toString(bdLocation.getLatitude()).equalsIgnoreCase("4.9E-324")
                    && !Double.toString(bdLocation.getLongitude()).equalsIgnoreCase("4.9E-324")
                    && bdLocation.getLatitude() != 0.0 && bdLocation.getLongitude() != 0.0) {

                // provinceName is the province, cut at the first "省", or else at
                // the first "市". For example, "山西省" becomes "山西".
                String provinceName = trimAdminSuffix(bdLocation.getProvince(), "省", "市");
                // Cut at the first 市, so "太原市" becomes "太原". A null or empty city becomes an empty
                // string.
                String city = trimAdminSuffix(bdLocation.getCity(), "市", "市");
                double longitude = bdLocation.getLongitude();
                double latitude = bdLocation.getLatitude();

                AppLog.info("BDLocationListener " + " country : +" + bdLocation.getCountry()
                        + ",cityName:" + provinceName 
                        + ",lon:" + longitude 
                        + ",lat:" + latitude 
                        + ",province:" + bdLocation.getProvince() 
                        + ",city:" + bdLocation.getCity() 
                        + ",addrStr:" + bdLocation.getAddrStr()
                        + ",street:" + bdLocation.getStreet()
                        + ",streetNum:" + bdLocation.getStreetNumber()
                        + ",district:" + bdLocation.getDistrict()
                        + ",CityCode:" + bdLocation.getCityCode()
                        + ",Poi:" + bdLocation.getPoiList()
                        + ",Derect:" + bdLocation.getDirection()
                );

                HttpRequestParams params = new HttpRequestParams();
                params.addString("keyword", trimAdminSuffix(bdLocation.getCity(),
                        "省", "市"));
                params.addString("longitude", longitude + "");
                params.addString("latitude", latitude + "");

                // Loads the stored model and copies its previous city into last_city before the
                // new city overwrites it, so the saved model holds both.
                LocationInfoModel m = LocationUtil.getLocation(context, true);
                m.last_city = m.city;
                AppLog.info("BDLocationListener last_city last_city is:" + m.last_city);

                m.city = city;

                AppLog.info("BDLocationListener gps_city model.city is:" + city);
                m.longitude = longitude;
                m.latitude = latitude;
                m.accuracy = bdLocation.getRadius();
                m.direction = bdLocation.getDirection();
                m.province = provinceName;
                m.address = bdLocation.getAddrStr();
                m.district = bdLocation.getDistrict();
                m.town = bdLocation.getTown();
                m.street = bdLocation.getStreet();
                m.streetNum = bdLocation.getStreetNumber();
                m.country = bdLocation.getCountry();
                // A getLocationWhere result of 1 is stored as location_in; every other value
                // becomes location_out.
                m.inOrOut = 1 == bdLocation.getLocationWhere() ? "location_in" : "location_out";
                LocationUtil.saveLocation(context, m);

                // 停止定位
                stopLocation();
            }
        }
    };


    /**
     * Returns the text before the first d1. If there is no d1, it returns the text before the
     * first d2, and if neither occurs, the whole text. Any null or empty argument yields an empty
     * string. For "山西省太原市" with 省 and 市 the result is "山西"; for "北京市" it is "北京".
     */
    public static String substringBeforeEither(String content, String d1, String d2) {
        // 1. 空值处理
        if (TextUtils.isEmpty(content)
                || TextUtils.isEmpty(d1)
                || TextUtils.isEmpty(d2)) {
            return "";
        }

        // 2. 优先查找第一个分隔符，找不到再查找第二个
        int endIndex = content.indexOf(d1);
        if (endIndex == -1) {
            endIndex = content.indexOf(d2);
        }

        // 3. 返回分隔符之前的字符串，都不存在时返回原字符串
        return content.substring(0, endIndex == -1 ? content.length() : endIndex);
    }

    public static String trimAdminSuffix(String location, String d1, String d2) {
        return substringBeforeEither(location, d1, d2);
    }
}
