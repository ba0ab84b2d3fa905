/*
 * There is only a getter for data, so it stays null unless a parser sets the private field.
 */
package com.lanvelor.mobiletour.base.foundation.bean;

import java.util.List;

/**
 * assets/areaCode.json 的根：区号列表，分组标题行（englishName 为 "title"）与区号行同在一个列表
 */
public class PhoneAreaCodeModel {

    private List<PhoneAreaCodeBean> data;

    public List<PhoneAreaCodeBean> getData() {
        return data;
    }
}
