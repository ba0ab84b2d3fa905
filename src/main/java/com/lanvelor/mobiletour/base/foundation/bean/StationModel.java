/*
 * A response model that carries station details either as a single StationInfo in data or as a
 * list in datas. The two fields are independent, and either may be null. StationInfo holds the
 * station's strings and turns its raw foreign marker into a boolean through isForeign().
 */
package com.lanvelor.mobiletour.base.foundation.bean;

import java.util.List;

import app.network.http.BaseResponse;
import app.util.StringUtils;

public class StationModel extends BaseResponse {
    private StationInfo data;
    private List<StationInfo> datas;

    public StationInfo getData() {
        return data;
    }

    public List<StationInfo> getDatas() {
        return datas;
    }

    public void setData(StationInfo data) {
        this.data = data;
    }

    /**
     * Stores the caller's list reference without copying it, and leaves data untouched.
     */
    public void setDatas(List<StationInfo> datas) {
        this.datas = datas;
    }

    /**
     * An inner class, not static, so creating one in code needs an enclosing StationModel
     * instance, as in model.new StationInfo().
     */
    public class StationInfo {

        private String station_id;

        private String station_code;

        private String station_name;

        private String type;

        private String subName;

        /**
         * Raw text kept as given. getIsForeign() returns it unchanged, while isForeign()
         * interprets it.
         */
        private String isForeign;

        private String ip;
        private String ipLocation;

        private String foreignUrl;

        private String area;
        private String pinyin;

        public String getArea() {
            return area;
        }

        public String getForeignUrl() {
            return foreignUrl;
        }

        public String getIp() {
            return ip;
        }

        public String getIpLocation() {
            return ipLocation;
        }

        public String getIsForeign() {
            return isForeign;
        }

        public String getPinyin() {
            return pinyin;
        }

        public String getStation_code() {
            return station_code;
        }

        public String getStation_id() {
            return station_id;
        }

        public String getStation_name() {
            return station_name;
        }

        public String getSubName() {
            return subName;
        }

        public String getType() {
            return type;
        }

        /**
         * True only for the exact, case-sensitive text "Y". "Y" gives true, while "y", "N", " Y"
         * with a leading space, and any blank value give false. The blank check runs before equals
         * is called.
         */
        public boolean isForeign() {
            return !StringUtils.isBlank(isForeign) && isForeign.equals("Y");
        }

        public void setArea(String area) {
            this.area = area;
        }

        public void setForeignUrl(String foreignUrl) {
            this.foreignUrl = foreignUrl;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }

        public void setIpLocation(String ipLocation) {
            this.ipLocation = ipLocation;
        }

        public void setIsForeign(String isForeign) {
            this.isForeign = isForeign;
        }

        public void setPinyin(String pinyin) {
            this.pinyin = pinyin;
        }

        public void setStation_code(String station_code) {
            this.station_code = station_code;
        }

        public void setStation_id(String station_id) {
            this.station_id = station_id;
        }

        public void setStation_name(String station_name) {
            this.station_name = station_name;
        }

        public void setSubName(String subName) {
            this.subName = subName;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

}
