/*
 * Wraps Baidu map and location SDK calls: a coordinate check, centering a map on a fix, and a
 * one-shot location request. requestLocation starts a LocationClient that reports repeatedly and
 * hands each result to a LocationReceiver, which uses hasValidCoordinates to decide when to stop;
 * a lifecycle observer also stops the client when the activity is destroyed, so the request cannot
 * outlive its screen.
 */
package com.lanvelor.mobiletour.base.foundation.utils.comm

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.MyLocationData
import com.baidu.mapapi.model.LatLng

object MapUtil {

    /**
     * 判断经纬度的合法性
     */
    fun hasValidCoordinates(location: BDLocation) = location.latitude != Double.MIN_VALUE
            && location.longitude != Double.MIN_VALUE
            && location.latitude != 0.0
            && location.longitude != 0.0

    /** 设置地图中心点 */
    fun moveMapToLocation(baiduMap: BaiduMap, bdLocation: BDLocation, zoom: Float) {
        // Sets the map's own-location data first, then recenters the camera on the same point at
        // the given zoom.
        baiduMap.setMyLocationData(MyLocationData.Builder().apply {
            accuracy(bdLocation.radius)
            //此处设置获取到的方向信息
            direction(bdLocation.direction)
            latitude(bdLocation.latitude)
            longitude(bdLocation.longitude)
        }.build())

        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(MapStatus.Builder().apply {
            target(LatLng(bdLocation.latitude, bdLocation.longitude))
            this.zoom(zoom)
        }.build()))
    }

    /**
     * 请求定位，并回调定位结果
     */
    fun requestLocation(context: AppCompatActivity, onSuccess: (BDLocation) -> Unit, onFail: () -> Unit) {
        val locationClient = LocationClient(context)
        var locationCount = 0 // 已经尝试定位的次数
        val locationListener = LocationReceiver(locationCount, locationClient, onSuccess, onFail)
        locationClient.registerLocationListener(locationListener)

        val option = LocationClientOption().apply {
            isOpenGps = true
            coorType = "bd09ll"
            // Interval in milliseconds between repeated fixes; the client keeps reporting until
            // the receiver or the destroy hook stops it.
            scanSpan = 1000
        }
        locationClient.locOption = option
        locationClient.start()
        stopLocationOnDestroy(context, locationClient, locationListener)
    }

    /** 注册生命周期，当页面注销的时候，停止定位 */
    private fun stopLocationOnDestroy(activity: AppCompatActivity, client: LocationClient, listener: BDAbstractLocationListener) {
        activity.lifecycle.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun whenDestory() {
                client.stop()
                client.unRegisterLocationListener(listener)
            }
        })
    }
}
