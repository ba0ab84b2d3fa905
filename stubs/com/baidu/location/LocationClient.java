/*
 * Device fixes are converted from WGS-84 into GCJ-02 and, for the bd09ll option, on into BD-09,
 * then stored in latest; listeners never get a fix when it arrives, only through the main-thread
 * tick or requestLocation, which hand over whatever latest holds at that moment, the same object
 * until a newer fix replaces it. Reverse geocoding always uses the BD-09 point, whatever
 * coordinate type the option names.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapsdkplatform.comapi.util.CoordTrans;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Baidu location SDK's client (not served): hands on to Android's
 * LocationManager (GPS when the option opens it, and the network provider). On start, and then
 * every scan span until stop, each listener gets the latest fix in the option's coordinates, or a
 * location without coordinates while there is none (no permission, no provider, no fix yet).
 * When the option asks for the address, a fix counts only once {@link GeoCoder} has named it.
 */
public final class LocationClient implements LocationListener {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new CopyOnWriteArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private BDLocation latest;
    private boolean started;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!started) return;
            deliver();
            if (option.getScanSpan() >= 1000) handler.postDelayed(this, option.getScanSpan());
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocOption(LocationClientOption option) { this.option = option; }
    public LocationClientOption getLocOption() { return option; }
    public void registerLocationListener(BDAbstractLocationListener listener) { listeners.add(listener); }
    public void unRegisterLocationListener(BDAbstractLocationListener listener) { listeners.remove(listener); }

    public void start() {
        if (started) return;
        started = true;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        String[] providers = option.isOpenGps()
                ? new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}
                : new String[]{LocationManager.NETWORK_PROVIDER};
        for (String provider : providers) {
            try {
                // Without location permission, or for a provider the device lacks, this call
                // throws; start still goes on, so the tick keeps delivering locations without
                // coordinates rather than start failing.
                manager.requestLocationUpdates(provider, option.getScanSpan(), 0f, this, Looper.getMainLooper());
            } catch (RuntimeException noPermissionOrProvider) {
                // reported as locations without coordinates
            }
        }
        handler.post(tick);
    }

    /** Reports the latest fix once more, now. */
    public void requestLocation() {
        if (started) handler.post(this::deliver);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(tick);
        ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
    }

    private void deliver() {
        BDLocation location = latest != null ? latest : new BDLocation();
        for (BDAbstractLocationListener listener : listeners) listener.onReceiveLocation(location);
    }

    @Override
    public void onLocationChanged(Location device) {
        LatLng gcj = CoordTrans.wgsToGcj(new LatLng(device.getLatitude(), device.getLongitude()));
        LatLng bd = CoordTrans.gcjToBaidu(gcj);
        LatLng point = "bd09ll".equals(option.getCoorType()) ? bd : gcj;
        BDLocation fix = new BDLocation();
        fix.latitude = point.latitude;
        fix.longitude = point.longitude;
        fix.radius = device.getAccuracy();
        fix.direction = device.getBearing();
        fix.locationWhere = CoordTrans.outOfChina(device.getLatitude(), device.getLongitude()) ? 0 : 1;
        if (!option.isNeedAddress()) {
            latest = fix;
            return;
        }
        GeoCoder coder = GeoCoder.newInstance();
        coder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) { }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                coder.destroy();
                fix.addrStr = result.address;
                if (result.addressDetail != null) {
                    fix.country = result.addressDetail.countryName;
                    fix.province = result.addressDetail.province;
                    fix.city = result.addressDetail.city;
                    fix.district = result.addressDetail.district;
                    fix.town = result.addressDetail.town;
                    fix.street = result.addressDetail.street;
                    fix.streetNumber = result.addressDetail.streetNumber;
                }
                latest = fix;
            }
        });
        coder.reverseGeoCode(new ReverseGeoCodeOption().location(bd));
    }
}
