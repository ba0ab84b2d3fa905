/*
 * A response model whose public Data object holds a cookie key and a cookie value as plain
 * strings.
 */
package com.lanvelor.mobiletour.base.foundation.bean;

import app.network.http.BaseResponse;

public class YouZanLoginBean extends BaseResponse {


    public Data data;

    public class Data {

        public String cookie_key;
        public String cookie_value;
    }
}
