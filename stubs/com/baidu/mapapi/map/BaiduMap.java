/*
 * Every state change here happens synchronously: setMapStatus applies the update and calls the
 * status listener with the result before it returns, and setMyLocationData in FOLLOWING mode
 * recentres through that same path. Overlays and info windows are only kept in the public lists,
 * where callers can read them back, and clear empties both.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Baidu map SDK's map (not served): keeps its overlays, info windows, camera and
 * location layer as set, and hands taps that {@link TextureMapView} finds to the listeners. It
 * draws no map (no tiles, no renderer).
 */
public class BaiduMap {
    public interface OnMapStatusChangeListener {
        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        void onMapPoiClick(MapPoi poi);
    }

    /** Everything added and not removed, oldest first. */
    public final List<Overlay> overlays = new CopyOnWriteArrayList<>();
    /** The info windows shown, oldest first. */
    public final List<InfoWindow> infoWindows = new CopyOnWriteArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private MapStatus status = new MapStatus(new LatLng(0, 0), 12);
    private boolean myLocationEnabled;
    private MyLocationConfiguration myLocationConfiguration;
    private MyLocationData locationData;
    private OnMapStatusChangeListener statusListener;
    OnMarkerClickListener markerListener;
    OnMapClickListener clickListener;

    public UiSettings getUiSettings() { return uiSettings; }
    public MapStatus getMapStatus() { return status; }
    public MyLocationData getLocationData() { return locationData; }
    public void setMyLocationEnabled(boolean enabled) { myLocationEnabled = enabled; }
    public void setMyLocationConfiguration(MyLocationConfiguration configuration) { myLocationConfiguration = configuration; }
    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) { statusListener = listener; }
    public void setOnMarkerClickListener(OnMarkerClickListener listener) { markerListener = listener; }
    public void setOnMapClickListener(OnMapClickListener listener) { clickListener = listener; }

    public void setMyLocationData(MyLocationData data) {
        locationData = data;
        if (myLocationEnabled && myLocationConfiguration != null
                && myLocationConfiguration.locationMode == MyLocationConfiguration.LocationMode.FOLLOWING) {
            setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(data.latitude, data.longitude)));
        }
    }

    public void setMapStatus(MapStatusUpdate update) {
        status = update.applyTo(status);
        if (statusListener != null) statusListener.onMapStatusChangeFinish(status);
    }

    /** Moves at once: nothing is drawn to animate. */
    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.newOverlay(this);
        overlays.add(overlay);
        return overlay;
    }

    public void showInfoWindow(InfoWindow window) {
        showInfoWindow(window, true);
    }

    public void showInfoWindow(InfoWindow window, boolean hideOthers) {
        if (hideOthers) infoWindows.clear();
        infoWindows.add(window);
    }

    public void hideInfoWindow() {
        infoWindows.clear();
    }

    public void clear() {
        overlays.clear();
        infoWindows.clear();
    }
}
