/*
 * Serializable city or station entry that merges alternative field sets (id/cityId,
 * name/cityName/station_name, pinyin/cityPinYin, clientMatchStr/matchWrod) behind getters
 * returning the first non-empty value. The grouping label falls back to the first letter of the
 * pinyin, and setPinyin also sets the label. isHot combines three separate sources. The public
 * list and outsideList fields let one item carry child items.
 */
package com.lanvelor.mobiletour.base.foundation.bean;

import java.io.Serializable;
import java.util.List;

import app.util.StringUtils;

public class CityItem implements Serializable {

    private String is_foreign;
    private String cityId;
    private String cityName;
    private String cityPinYin;
    private String clientMatchStr;
    private String id;
    private String name;
    private String pinyin;
    private boolean isHot;
    /**
     * 基础model 排序
     */
    private int seq;
    private String label;
    private String provinceName;
    /**
     * 出发站id
     */
    private String fromDestId;
    /**
     * 站点code
     */
    private String station_code;
    /**
     * 站点name
     */
    private String station_name;
    /**
     * 站点是否热门
     */
    private String is_hot;

    private String subName;
    private String matchWrod;

    /**
     * Public fields written directly rather than through setters; hot is also one of the inputs to
     * isHot().
     */
    public boolean isStation;
    public String shortPinyin;
    public List<CityItem> list;
    public List<CityItem> outsideList;
    public boolean hot;
    public boolean is_non_exist;

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCityPinYin() {
        return cityPinYin;
    }

    public void setCityPinYin(String cityPinYin) {
        this.cityPinYin = cityPinYin;
    }

    /**
     * Prefers clientMatchStr, then matchWrod; when both are empty it returns clientMatchStr as
     * stored, which may be null or empty.
     */
    public String getClientMatchStr() {
        if (!StringUtils.isEmpty(clientMatchStr)) {
            return clientMatchStr;
        } else if (!StringUtils.isEmpty(matchWrod)) {
            return matchWrod;
        }
        return clientMatchStr;
    }

    public void setClientMatchStr(String clientMatchStr) {
        this.clientMatchStr = clientMatchStr;
    }

    public String getFromDestId() {
        return fromDestId;
    }

    public void setFromDestId(String fromDestId) {
        this.fromDestId = fromDestId;
    }

    public void setHot(boolean hot) {
        this.hot = hot;
    }

    public void setIsHot(boolean isHot) {
        this.isHot = isHot;
    }

    /**
     * Falls back from id to cityId; with both empty the stored id, null or empty, is returned.
     */
    public String getId() {
        if (!StringUtils.isEmpty(id))
            return id;
        else if (!StringUtils.isEmpty(cityId))
            return cityId;
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIs_foreign() {
        return is_foreign;
    }

    /**
     * With no stored label, derives one from getPinyin, so pinyin "beijing" yields "B"; a stored
     * label is returned as is even when pinyin exists.
     */
    public String getLabel() {
        if (StringUtils.isEmpty(label)) {
            if (!StringUtils.isEmpty(getPinyin()))
                return getPinyin().toUpperCase().substring(0, 1);
        }
        return label;
    }

    /**
     * Empty input leaves the current label unchanged. An all-letter label is cut to its first
     * character, so "beijing" stores "b" in lower case, unlike the upper-cased fallback in
     * getLabel; anything else, such as "热门" or "A1", is kept whole.
     */
    public void setLabel(String label) {
        if (!StringUtils.isEmpty(label)) {
            if (label.matches("[a-zA-Z]+")) {
                this.label = label.substring(0, 1);
            } else {
                this.label = label;
            }
        }
    }

    public String getMatchWrod() {
        return matchWrod;
    }

    public void setMatchWrod(String matchWrod) {
        this.matchWrod = matchWrod;
    }

    /**
     * Tries name, then cityName, then station_name, so an item that only has station data still
     * gets a display name.
     */
    public String getName() {
        if (!StringUtils.isEmpty(name))
            return name;
        else if (!StringUtils.isEmpty(cityName))
            return cityName;
        else if (!StringUtils.isEmpty(station_name))
            return station_name;
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPinyin() {
        if (!StringUtils.isEmpty(pinyin))
            return pinyin;
        else if (!StringUtils.isEmpty(cityPinYin))
            return cityPinYin;
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
        // Also updates the label, so pinyin "shanghai" stores label "s"; an empty pinyin leaves
        // the previous label in place.
        this.setLabel(pinyin);
    }

    /**
     * True if any source says so: the isHot flag, the public hot field, or is_hot equal to exactly
     * "Y"; the comparison is case-sensitive, so "y" does not count.
     */
    public boolean isHot() {
        boolean is_default_hot = false;
        if (!StringUtils.isEmpty(is_hot)) {
            is_default_hot = is_hot.equals("Y");
        }
        return isHot || hot || is_default_hot;
    }

    public String getProvince_name() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public int getSeq() {
        return seq;
    }

    public void setSep(int seq) {
        this.seq = seq;
    }

    public String getStation_code() {
        return station_code;
    }

    public void setStation_code(String station_code) {
        this.station_code = station_code;
    }

    public String getStation_name() {
        return station_name;
    }

    public String getSubName() {
        return subName;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }

    /**
     * Prints only some fields and reads them raw, not through the fallback getters, so an item
     * known only by cityId and cityName shows id and name as null.
     */
    @Override
    public String toString() {
        return "{" +
                "fromDestId='" + fromDestId + '\'' +
                ", id='" + id + '\'' +
                ", isHot=" + isHot +
                ", name='" + name + '\'' +
                ", pinyin='" + pinyin + '\'' +
                ", provinceName='" + provinceName + '\'' +
                ", seq=" + seq +
                ", shortPinyin='" + shortPinyin + '\'' +
                ", subName='" + subName + '\'' +
                ", isStation=" + isStation +
                '}';
    }
}
