/*
 * Plain holder for a selected city or station: private string fields with matching getters and
 * setters, plus a public isStation flag. Unlike CityItem it has no fallbacks; every getter returns
 * exactly what was stored, null until set.
 */
package com.lanvelor.mobiletour.base.foundation.bean;

public class CitySelectedModel {

    private String fromDestId;
    private String name;
    private String pinyin;
    private String subName;
    /**
     * Public with no accessor, and false until a caller sets it.
     */
    public boolean isStation;
    /**
     * The station fields are stored independently of name and pinyin; nothing here keeps them in
     * step.
     */
    private String stationCode;
    private String stationId;
    private String stationName;
    private String stationArea;

    public String getFromDestId() {
        return fromDestId;
    }

    public void setFromDestId(String fromDestId) {
        this.fromDestId = fromDestId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getSubName() {
        return subName;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }

    public String getStationCode() {
        return stationCode;
    }

    public void setStationCode(String stationCode) {
        this.stationCode = stationCode;
    }

    public String getStationId() {
        return stationId;
    }

    public void setStationId(String stationId) {
        this.stationId = stationId;
    }

    public String getStationName() {
        return stationName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public String getStationArea() {
        return stationArea;
    }

    public void setStationArea(String stationArea) {
        this.stationArea = stationArea;
    }

}
