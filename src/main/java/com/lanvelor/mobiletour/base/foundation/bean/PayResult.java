/*
 * Copies the two keys out of the raw result map once, at construction. A missing key gives null,
 * and a null map throws.
 */
package com.lanvelor.mobiletour.base.foundation.bean;

import java.util.Map;

/**
 * 支付宝支付结果（PayTask.payV2 返回的 resultStatus、memo）；resultStatus 为 "9000" 时支付成功。
 */
public class PayResult {
    private final String resultStatus;
    private final String memo;

    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }
}
