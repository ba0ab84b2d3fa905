package com.lanvelor.mobiletour.base.foundation.bean;

/**
 * 登录结果事件（LiveDataBus "LoginState"）：结果码与发起登录的 H5 回调 id
 */
public class LoginCallbackBean {

    public final int resultCode;
    public final String callbackId;

    public LoginCallbackBean(int resultCode, String callbackId) {
        this.resultCode = resultCode;
        this.callbackId = callbackId;
    }
}
