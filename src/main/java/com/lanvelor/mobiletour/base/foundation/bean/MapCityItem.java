/*
 * An immutable wrapper around one city name, set once in the constructor.
 */
package com.lanvelor.mobiletour.base.foundation.bean;

/**
 * 地图城市选择的城市，如 "太原市"
 */
public class MapCityItem {
    private final String city;

    public MapCityItem(String city) {
        this.city = city;
    }

    public String getCity() {
        return city;
    }
}
