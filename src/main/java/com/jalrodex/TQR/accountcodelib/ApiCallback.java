package com.jalrodex.TQR.accountcodelib;

/**
 * 页面使用的账户接口回调：失败回调叫 onFail，与 AccountApi 调用的 onError 是同一个回调。
 */
public interface ApiCallback extends account.sdk.lib.core.ApiCallback {
    void onFail(String code, String msg);

    @Override
    default void onError(String code, String msg) {
        onFail(code, msg);
    }
}
