/*
 * Stand-in for the China Merchants Bank app-pay SDK (not served; the bank's payment service is not rebuilt).
 * Nothing is paid here: a request without its app id or data answers -2 (参数不正确), any other -1 (支付失败).
 */
package com.cmb.pay;

import android.text.TextUtils;

public final class CmbPayApi {
    private CmbPayApi() {
    }

    /** Pays an order; the answer is the pay result code (0 paid, -1 failed, -2 bad parameters). */
    public static int pay(String appId, String requestData, String jumpUrl, String h5Url, String method) {
        return TextUtils.isEmpty(appId) || TextUtils.isEmpty(requestData) ? -2 : -1;
    }
}
