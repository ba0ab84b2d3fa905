/*
 * Drives a Baidu TextureMapView. It configures the map and the my-location layer, tracks placed
 * markers with their result items, handles marker selection and info windows, draws city
 * boundaries through DistrictBoundary, and hands routes to an installed navigation app. initMap
 * assigns baiduMap, so it must run before the methods that use it; hideInfoWindowAndReset checks
 * for null instead. Selection state lives in each marker's extra Bundle under isClicked:
 * markClicked sets it and resetClickedMarkers reads it. Navigation chooses among the Baidu, Amap
 * and Tencent map apps by the label getInstalledMapApps returns, either directly or through
 * MapChooserPopup.
 */
package app.map.district;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.search.district.DistrictSearch;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.baidu.mapapi.utils.OpenClientUtil;
import com.baidu.mapapi.utils.route.BaiduMapRoutePlan;
import com.baidu.mapapi.utils.route.RouteParaOption;
import com.lanvelor.mobiletour.base.R;
import com.lanvelor.mobiletour.base.foundation.bean.LocationInfoModel;
import com.lanvelor.mobiletour.base.foundation.bean.MapResultItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.util.AndroidUtils;
import app.util.LocationUtil;
import app.util.feedback.ToastHelper;

/**
 * 地图控制封装类
 */
public class MapController {
    public Context context;
    public TextureMapView mapView;                //地图View
    public BaiduMap baiduMap;              //地图操作类
    public UiSettings uiSettings;          //设置地图UI
    /**
     * Maps each marker on the map to its result item. clearMarkers, resetClickedMarkers and
     * markClicked act only on markers registered here.
     */
    public Map<Marker, MapResultItem> markerItems;  // 地图Marker和item映射关系
    public DistrictSearch districtSearch;   // 行政区域搜索
    /**
     * Built once by showCityPicker with whatever baiduMap is set at that moment, then reused.
     */
    public DistrictBoundary cityHelper;   // 城市区域搜索

    public interface MarkerClickCallback {
        boolean onMarkerClick(Marker marker);

    }

    public interface MapClickCallback {
        void onMapClick(LatLng point);
    }

    /**
     * Stores the context and view and creates an empty marker map. baiduMap stays null until
     * initMap runs.
     */
    public MapController(Context context, TextureMapView mapView) {
        // 定位监听：更新定位图层并保存位置（创建后未注册）
        new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                if (bdLocation != null && MapController.this.mapView != null
                        && !Double.toString(bdLocation.getLatitude()).equalsIgnoreCase("4.9E-324")
                        && !Double.toString(bdLocation.getLongitude()).equalsIgnoreCase("4.9E-324")
                        && bdLocation.getLatitude() != 0.0 && bdLocation.getLongitude() != 0.0) {
                    MyLocationData data = new MyLocationData.Builder()
                            .accuracy(bdLocation.getRadius())
                            .direction(bdLocation.getDirection()).latitude(bdLocation.getLatitude())
                            .longitude(bdLocation.getLongitude()).build();
                    baiduMap.setMyLocationData(data);
                    saveLocation(bdLocation);
                }
            }
        };
        this.context = context;
        this.mapView = mapView;
        markerItems = new HashMap<>();
    }

    /**
     * 保存一个新的位置信息模型
     *
     */
    public final void saveLocation(BDLocation bdLocation) {
        LocationInfoModel model = new LocationInfoModel();
        model.latitude = bdLocation.getLatitude();
        model.longitude = bdLocation.getLongitude();
        model.accuracy = bdLocation.getRadius();
        model.direction = bdLocation.getDirection();
        model.country = bdLocation.getCountry();
        model.province = LocationHelper.trimAdminSuffix(bdLocation.getProvince(), "省", "市");
        model.city = LocationHelper.trimAdminSuffix(bdLocation.getCity(), "市", "市");
        model.district = bdLocation.getDistrict();
        model.town = bdLocation.getTown();
        model.street = bdLocation.getStreet();
        model.streetNum = bdLocation.getStreetNumber();
        model.address = bdLocation.getAddrStr();
        model.inOrOut = 1 == bdLocation.getLocationWhere() ? "location_in" : "location_out";
        LocationUtil.saveLocation(context, model);

    }

    /**
     * 初始化地图配置
     */
    public void initMap() {
        mapView.removeViewAt(1);                                //去除百度地图logo
        mapView.showZoomControls(false);                          //不显示缩放按钮
        baiduMap = mapView.getMap();                            //获取地图操作器
        baiduMap.setMyLocationEnabled(true);                    //显示定位层，显示自己当前位置
        uiSettings = baiduMap.getUiSettings();                  //地图操作UI设置
        uiSettings.setZoomGesturesEnabled(true);                  //设置手势对地图进行的缩放操作
        uiSettings.setRotateGesturesEnabled(false);               //旋转手势
        uiSettings.setCompassEnabled(false);                      //地图指南针
        BitmapDescriptor thumb = BitmapDescriptorFactory.fromResourceWithDpi(R.drawable.icon_map_marker_location, 0);
        // Shows the location layer in FOLLOWING mode, with direction enabled and the custom
        // location icon built above.
        MyLocationConfiguration config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.FOLLOWING
                , true, thumb, 0xAAFFFF88, 0xAA00FF00);
        baiduMap.setMyLocationConfiguration(config);
    }

    public void setMapStatusChangeListener(BaiduMap.OnMapStatusChangeListener listener){
        baiduMap.setOnMapStatusChangeListener(listener);
    }

    /**
     * 设置marker点击
     *
     */
    public void setMarkerClickListener(final MarkerClickCallback callback) {
        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Returns false when no callback was given; otherwise passes on the callback's
                // answer.
                return callback != null && callback.onMarkerClick(marker);
            }
        });
    }

    /**
     * 设置地图点击
     *
     */
    public void setMapClickListener(final MapClickCallback callback) {
        baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                callback.onMapClick(latLng);
            }

            @Override
            public void onMapPoiClick(MapPoi mapPoi) {

            }
        });
    }

    /**
     * 清除所有的Marker
     */
    public void clearMarkers() {
        // Removes each marker from the map before emptying the table, so no marker stays on screen
        // without an entry.
        for (Map.Entry<Marker, MapResultItem> entry : markerItems.entrySet()) {
            entry.getKey().remove();
        }
        markerItems.clear();
    }

    /**
     * 重置 当前点击Marker
     */
    public final void resetClickedMarkers() {
        // 处理选中态
        Bundle bundle ;
        // A nonzero isClicked value marks a selected marker and carries its type, which is passed
        // back to changeMarkerState. The value stays in the bundle, so each later reset calls
        // changeMarkerState(false, ...) on that marker again.
        for (Map.Entry<Marker, MapResultItem> entry : markerItems.entrySet()) {
            bundle = entry.getKey().getExtraInfo();
            if(bundle != null && bundle.getInt("isClicked") != 0){
                entry.getValue().changeMarkerState(false, entry.getKey(), bundle.getInt("isClicked"));
            }
        }
    }

    /**
     * 标记点击态
     *
     */
    public final void markClicked(Marker marker, int type) {
        // The type is stored even for markers missing from markerItems, but only registered
        // markers change their look. A type of 0 looks the same as not clicked to
        // resetClickedMarkers.
        Bundle bundle = marker.getExtraInfo();
        if(bundle == null){
            bundle = new Bundle();
            marker.setExtraInfo(bundle);
        }
        bundle.putInt("isClicked", type);
        if (markerItems.get(marker) != null) {
            markerItems.get(marker).changeMarkerState(true, marker, type);
        }
    }

    /**
     * 移动地图
     */
    public void moveToLocation(double latitude,double longitude) {
        // 移动地图
        MapStatusUpdate mapStateUpdate = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(
                new LatLng(latitude,longitude)).build());
        baiduMap.setMapStatus(mapStateUpdate);
    }

    /**
     * 显示infoWindow
     */
    public void showInfoWindow(InfoWindow infoWindow, Marker marker,int type) {
        // 重置选择气泡
        resetClickedMarkers();
        baiduMap.showInfoWindow(infoWindow);
        // Marking comes after the reset, so only earlier selections are cleared and this marker
        // keeps its selected look.
        markClicked(marker,type);
    }

    /**
     * 地图状态的动画过渡
     *
     */
    public void animateTo(LatLng latLng) {
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(latLng));
    }

    public void hideInfoWindowAndReset(){
        // The null checks let this run before initMap. It is also the cleanup step after each
        // hand-off to a navigation app.
        if (baiduMap != null) {
            baiduMap.hideInfoWindow();
        }
        // 重置选择气泡
        if (markerItems != null) {
            resetClickedMarkers();
        }
    }

    /**
     * 显示百度导航框
     * @param context
     * @param startPoint 起点位置
     * @param endPoint 终点位置
     * @param sName 起点名称
     * @param eName 终点名称
     */
    public void openBaiduNavi(Context context, LatLng startPoint, LatLng endPoint, String sName, String eName) {
        // Coordinates go to the Baidu app unchanged. If that app is missing or cannot route, the
        // caught exception leads to the install dialog instead.
        RouteParaOption para = new RouteParaOption()
                .startPoint(startPoint)
                .endPoint(endPoint)
                .startName(sName)
                .endName(eName);
        try {
            BaiduMapRoutePlan.openBaiduMapDrivingRoute(para, context);
        } catch (BaiduMapAppNotSupportNaviException igonre) {
            igonre.printStackTrace();
            showInstallMapDialog(context);
        }
    }

    public void disableMyLocation(){
        baiduMap.setMyLocationEnabled(false);
    }

    /**
     * Only the position is set; accuracy and direction are left unset, unlike the data built from
     * a location fix.
     */
    public void updateMyLocation(double latitude,double longitude){
        MyLocationData data = new MyLocationData.Builder()
                .latitude(latitude)
                .longitude(longitude).build();
        baiduMap.setMyLocationData(data);
    }

    public void showCityPicker(List<String> cities){
        // The search object and the boundary helper are created on the first call and reused. A
        // null or empty list falls back to the fixed list of cities below.
        if(districtSearch == null) districtSearch = DistrictSearch.newInstance();
        if(cities == null || cities.isEmpty()){
            cities = Arrays.asList("太原市", "吕梁市", "晋城市", "长治市", "大同市", "阳泉市", "朔州市", "忻州市", "晋中市", "临汾市", "运城市");
        }
        if(cityHelper == null) cityHelper = new DistrictBoundary(districtSearch, baiduMap);
        cityHelper.searchCities(context, cities);
    }


    /**
     * The labels added here are the strings navigateWithApp compares against. Adding an app needs
     * both a package check here and a matching branch there. The order is Baidu, Amap, Tencent.
     */
    public ArrayList<String> getInstalledMapApps() {
        ArrayList<String> mapApps = new ArrayList<>();
        if (AndroidUtils.isPackageInstalled(context, "com.baidu.BaiduMap")) {
            mapApps.add("百度地图");
        }
        if (AndroidUtils.isPackageInstalled(context, "com.autonavi.minimap")) {
            mapApps.add("高德地图");
        }
        if (AndroidUtils.isPackageInstalled(context, "com.tencent.map")) {
            mapApps.add("腾讯地图");
        }
        return mapApps;
    }


    public void startNavigation(LatLng start,
                                String startName,
                                LatLng end,
                                String endName,
                                boolean isOutOfChina,
                                View rootView) {
        ArrayList<String> installedMapApps = getInstalledMapApps();
        // With no app installed, only a failure toast appears. With exactly one, that app opens
        // directly. With two or three, a chooser popup is shown over rootView, and it receives
        // this controller and isOutOfChina.
        if (installedMapApps.isEmpty()) {
            ToastHelper.showFailToast(context, "请先安装导航app");
            return;
        }

        if (installedMapApps.size() == 1) {
            // 如果只有一个导航App,直接打开
            navigateWithApp(installedMapApps.get(0), start, end, startName, endName);
        } else {
                //如果有多个导航App,显示选择对话框
                MapChooserPopup popup = new MapChooserPopup(context, installedMapApps,
                        start, end, startName, endName, this, isOutOfChina);
                popup.showAtLocation(rootView, Gravity.TOP, 0, 0);
        }
    }

    /**
     * 使用指定的导航App进行导航
     */
    public void navigateWithApp(String appName,
                                  LatLng start,
                                  LatLng end,
                                  String startName,
                                  String endName) {
        // A label that matches no branch does nothing.
        if ("百度地图".equals(appName)) {
            navigateBaidu(start, end, startName, endName);
        } else if ("高德地图".equals(appName)) {
            navigateAmap(start, end, startName, endName);
        } else if ("腾讯地图".equals(appName)) {
            navigateTencent(start, end, startName, endName);
        }
    }

    public void navigateBaidu(LatLng start,
                               LatLng end,
                               String startName,
                               String endName) {
        openBaiduNavi(context, start, end, startName, endName);
        // Runs even when the Baidu app was missing and the install dialog appeared instead.
        hideInfoWindowAndReset();
    }

    public void navigateAmap(LatLng start,
                                 LatLng end,
                                 String startName,
                                 String endName) {
        // Any exception, including a failed startActivity when no app handles the amapuri scheme,
        // ends in a toast. The reset below is then skipped, so the info window stays open.
        try {
            // 坐标转换
            CoordinateConverter coordinateConverter = new CoordinateConverter();
            // Each point gets its own converter with BD09LL set as the source type before its
            // coordinate is converted.
            coordinateConverter.from(CoordinateConverter.CoordType.BD09LL);
            LatLng startLatLng = coordinateConverter
                    .coord(start)
                    .convert();

            coordinateConverter = new CoordinateConverter();
            coordinateConverter.from(CoordinateConverter.CoordType.BD09LL);
            LatLng endLatLng = coordinateConverter
                    .coord(end)
                    .convert();

            // 格式化url参数，slat,slon 为起点的坐标，dlat,dlon为目的地的坐标
            String url = String.format(Locale.getDefault(),
                    "amapuri://route/plan/?sid=&slat=%s&slon=%s&sname=%s&did=&dlat=%s&dlon=%s&dname=%s&dev=0&t=0",
                    startLatLng.latitude,
                    startLatLng.longitude,
                    startName,
                    endLatLng.latitude,
                    endLatLng.longitude,
                    endName
            );

            // The %s placeholders print each coordinate via Double.toString, so the default locale
            // does not change the decimal separator. The names are inserted as given.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);

            hideInfoWindowAndReset();
        } catch (Exception e) {
            ToastHelper.showSuccessToast(context, "您尚未安装高德地图app或app版本过低");
        }
    }

    public void navigateTencent(LatLng start, LatLng end,
                                String startName,
                                String endName) {
        try {
            // 坐标转换
            CoordinateConverter coordinateConverter = new CoordinateConverter();
            coordinateConverter.from(CoordinateConverter.CoordType.BD09LL);
            LatLng startLatLng = coordinateConverter
                    .coord(start)
                    .convert();

            coordinateConverter = new CoordinateConverter();
            coordinateConverter.from(CoordinateConverter.CoordType.BD09LL);
            LatLng endLatLng = coordinateConverter
                    .coord(end)
                    .convert();

            // Same flow as navigateAmap, using the qqmap route scheme. Coordinates are joined as
            // latitude,longitude pairs and names are appended as they are.
            String url = "qqmap://map/routeplan?type=drive" +
                    "&from=" + startName +
                    "&fromcoord=" + startLatLng.latitude + "," + startLatLng.longitude +
                    "&to=" + endName +
                    "&tocoord=" + endLatLng.latitude + "," + endLatLng.longitude +
                    "&policy=2" +
                    "&referer=trydriver";

            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);

            hideInfoWindowAndReset();
        } catch (Exception e) {
            ToastHelper.showSuccessToast(context, "您尚未安装腾讯地图app或app版本过低");
        }
    }

    /**
     * 显示一般对话框以提供安装百度地图应用程序
     *
     */
    public  void showInstallMapDialog(final Context context) {

        // Confirming dismisses the dialog and calls OpenClientUtil.getLatestBaiduMapApp;
        // cancelling only dismisses it.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("您尚未安装百度地图app或app版本过低，点击确认安装？");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                OpenClientUtil.getLatestBaiduMapApp(context);
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create().show();
    }

    ////////////////////////////////////////
    ////////////// get /////////////
    ///////////////////////////////////////
    public MyLocationData getLocationData() {
        // Reads baiduMap, so initMap must have run first.
        return baiduMap.getLocationData();
    }

    public BaiduMap getBaiduMap() {
        return baiduMap;
    }

    /**
     * Returns the live table rather than a copy, so entries callers add are seen by clearMarkers
     * and the selection methods.
     */
    public Map<Marker, MapResultItem> getMarkerItems() {
        return markerItems;
    }


}
