package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay SDK's PayTask (the SDK and the Alipay app are not served; billing is not
 * rebuilt). Nothing is paid: payV2 answers every order with resultStatus 4000 (payment failed).
 * A test may set {@link #resultStatus} to "9000" to play a paid order.
 */
public class PayTask {
    public static String resultStatus = "4000";

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", resultStatus);
        result.put("memo", "9000".equals(resultStatus) ? "" : "订单未支付");
        return result;
    }
}
