/*
 * A login response holder that keeps the result code as a string but exposes it as an int, plus a
 * nested Data object of account details that can only be read here.
 */
package com.lanvelor.mobiletour.base.foundation.bean;

import java.io.Serializable;

import app.util.StringUtils;

public class LoginModel implements Serializable {

    public String version;
    public String command;
    public String code;
    public String message;
    /**
     * Private with a getter and no setter, so nothing in this class assigns it.
     */
    private Data data;
    public String errorMessage;

    /**
     * Converts the string code to an int. When StringUtils.isEmpty reports it empty, the result is
     * -1. Otherwise Integer.parseInt applies, so "200" gives 200, while "abc" or " 200" throws
     * NumberFormatException.
     */
    public int getCode() {
        if (!StringUtils.isEmpty(code)) {
            return Integer.parseInt(code);
        }
        return -1;
    }

    /**
     * Stores the decimal text of the int, so setCode(0) followed by getCode() returns 0 again.
     */
    public void setCode(int code) {
        this.code = String.valueOf(code);
    }

    public Data getData() {
        return data;
    }

    /**
     * An inner class, not static, so each Data holds a reference to its enclosing LoginModel, and
     * Java serialization of a Data writes that LoginModel too. It has only getters, and nothing in
     * this file assigns its fields, so they keep their Java defaults unless set from outside.
     */
    public class Data implements Serializable {

        private String token;
        private String appId;
        private String headUrl;
        private int sex;
        private String nationcode;
        private String openId;
        private int appType;
        private String registryEntry;
        private int vipLeave;
        private String unionId;
        private String remark;
        private String shopId;
        private int idCardType;
        private int isCheck;
        private int isBind;
        private String customerId;
        private String birthday;
        private String nickName;
        private int score;
        private String phone;
        private String appName;
        private String appEnglishName;
        private String primaryChannelName;
        private int primaryChannelId;

        private String passportNo;



        public String getToken() {
            return token;
        }

        public String getAppId() {
            return appId;
        }

        public String getHeadUrl() {
            return headUrl;
        }

        public int getSex() {
            return sex;
        }

        public String getNationcode() {
            return nationcode;
        }

        public String getOpenId() {
            return openId;
        }

        public int getAppType() {
            return appType;
        }

        public String getRegistryEntry() {
            return registryEntry;
        }

        public int getVipLeave() {
            return vipLeave;
        }

        public String getUnionId() {
            return unionId;
        }

        public String getRemark() {
            return remark;
        }

        public String getShopId() {
            return shopId;
        }

        public int getIdCardType() {
            return idCardType;
        }

        public int getIsCheck() {
            return isCheck;
        }

        public int getIsBind() {
            return isBind;
        }

        public String getCustomerId() {
            return customerId;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getNickName() {
            return nickName;
        }

        public int getScore() {
            return score;
        }

        public String getPhone() {
            return phone;
        }

        public String getAppName() {
            return appName;
        }

        public String getAppEnglishName() {
            return appEnglishName;
        }

        public String getPrimaryChannelName() {
            return primaryChannelName;
        }

        public int getPrimaryChannelId() {
            return primaryChannelId;
        }

        public String getPassportNo() {
            return passportNo;
        }
    }
}
