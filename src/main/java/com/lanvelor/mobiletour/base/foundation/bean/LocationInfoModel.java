/*
 * A plain mutable holder with no logic. Strings are null until set, and the numeric fields read as
 * 0 until set; latitude and longitude are doubles, accuracy and direction floats.
 */
package com.lanvelor.mobiletour.base.foundation.bean;

/**
 * 定位信息：LocationUtil 存入和读出的位置（百度坐标 bd09ll）
 */
public class LocationInfoModel {
    public String province;
    public String city;
    public String last_city;
    public String address;
    public String district;
    public String town;
    public String street;
    public String streetNum;
    public String country;
    /** "location_in" 国内 / "location_out" 国外 */
    public String inOrOut;
    public String blockId;
    public double latitude;
    public double longitude;
    public float accuracy;
    public float direction;
}
