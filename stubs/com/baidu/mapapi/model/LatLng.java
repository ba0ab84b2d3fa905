package com.baidu.mapapi.model;

/**
 * Stand-in for the Baidu map SDK (not served by any registry): a point, BD09 unless its user says
 * otherwise. Only the members the app calls.
 */
public final class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        return "latitude: " + latitude + ", longitude: " + longitude;
    }
}
