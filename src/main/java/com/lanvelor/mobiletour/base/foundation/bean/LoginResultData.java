/*
 * A read-only holder: private fields with getters and no setters or constructor, so code outside
 * the class cannot change a value. Boolean fields read as false until filled.
 */
package com.lanvelor.mobiletour.base.foundation.bean;

import java.io.Serializable;

/**
 * 登录接口返回的 data：用户标识、凭证与第三方账号信息
 */
public class LoginResultData implements Serializable {

    private String id;
    private String phone;
    private String token;
    private String btoken;
    private String customerInfoId;
    private boolean isRegister;
    private boolean isNew;
    private String wechatToken;
    private String qqToken;

    public String getId() {
        return id;
    }

    public String getPhone() {
        return phone;
    }

    public String getToken() {
        return token;
    }

    public String getBtoken() {
        return btoken;
    }

    public String getCustomerInfoId() {
        return customerInfoId;
    }

    /**
     * The boolean getters keep the field names isRegister and isNew as they are.
     */
    public boolean isRegister() {
        return isRegister;
    }

    public boolean isNew() {
        return isNew;
    }

    public String getWechatToken() {
        return wechatToken;
    }

    public String getQqToken() {
        return qqToken;
    }
}
