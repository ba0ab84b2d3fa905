/*
 * A response model carrying two independent LinkedList fields of CityItem, data and datas. Each is
 * null after construction until its setter assigns it, and the getters return the stored list
 * itself.
 */
package com.lanvelor.mobiletour.base.foundation.bean;

import java.util.LinkedList;

import app.network.http.BaseResponse;

public class HolidayCity extends BaseResponse {

    private LinkedList<CityItem> data;

    private LinkedList<CityItem> datas;

    public HolidayCity() {
    }

    public LinkedList<CityItem> getData() {
        return data;
    }

    public void setData(LinkedList<CityItem> data) {
        this.data = data;
    }

    public LinkedList<CityItem> getDatas() {
        return datas;
    }

    public void setDatas(LinkedList<CityItem> datas) {
        this.datas = datas;
    }
}
