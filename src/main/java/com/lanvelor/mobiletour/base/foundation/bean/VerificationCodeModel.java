/*
 * A response model adding a single string payload, data, which can only be read through its
 * getter.
 */
package com.lanvelor.mobiletour.base.foundation.bean;

import app.network.http.BaseResponse;

public class VerificationCodeModel extends BaseResponse {
    private String data;

    public String getData() {
        return data;
    }
}
