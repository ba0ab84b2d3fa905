package com.baidu.location;

import java.util.List;

/**
 * Stand-in for the Baidu location SDK (not served): a fix made by {@link LocationClient} from
 * Android's LocationManager. Without a fix both coordinates are Double.MIN_VALUE, as the callers
 * check; the address parts are filled only when the option asks for them.
 */
public class BDLocation {
    double latitude = Double.MIN_VALUE;
    double longitude = Double.MIN_VALUE;
    float radius;
    float direction;
    int locationWhere;
    String country, province, city, district, town, street, streetNumber, addrStr;

    public double getLatitude() { return latitude; }
    public double getLongitude() { return longitude; }
    public float getRadius() { return radius; }
    public float getDirection() { return direction; }
    /** 1 inside China, 0 outside. */
    public int getLocationWhere() { return locationWhere; }
    public String getCountry() { return country; }
    public String getProvince() { return province; }
    public String getCity() { return city; }
    public String getDistrict() { return district; }
    public String getTown() { return town; }
    public String getStreet() { return street; }
    public String getStreetNumber() { return streetNumber; }
    public String getAddrStr() { return addrStr; }
    /** No city code and no nearby POI list in this stand-in. */
    public String getCityCode() { return null; }
    public List<Object> getPoiList() { return null; }
}
