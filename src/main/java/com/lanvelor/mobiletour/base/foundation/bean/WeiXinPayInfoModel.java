/*
 * Holds WeChat Pay prepay values as plain strings behind getters and setters, with no checks on
 * any of them. Being Serializable, it can travel in an Intent or Bundle, and each getter returns
 * null until its setter has run.
 */
package com.lanvelor.mobiletour.base.foundation.bean;

import java.io.Serializable;

/**
 * 微信支付的预支付信息，由 H5 传入，WXPayEntryActivity 据此组成 PayReq。
 */
public class WeiXinPayInfoModel implements Serializable {
    private String partnerid;
    private String prepayid;
    /**
     * package is a Java keyword and cannot name a field, so that value is stored under pack.
     */
    private String pack;
    private String noncestr;
    private String timestamp;
    private String sign;

    public String getPartnerid() {
        return partnerid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    public String getPack() {
        return pack;
    }

    public void setPack(String pack) {
        this.pack = pack;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
