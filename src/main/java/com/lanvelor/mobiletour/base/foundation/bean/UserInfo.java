/*
 * A login result holder whose string code is exposed as an int, with a static parser that builds
 * an instance from JSON text.
 */
package com.lanvelor.mobiletour.base.foundation.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import app.network.http.JsonUtils;
import app.util.StringUtils;

public class UserInfo implements Serializable {

    public String version;
    public String command;
    public String code;
    public String message;
    public String msg;

    public String errorMessage;

    /**
     * Gson maps the JSON key "data" onto loginData.
     */
    @SerializedName("data")
    public LoginResultData loginData;

    /**
     * Follows the same rule as in LoginModel: an empty code gives -1, and non-numeric text throws
     * NumberFormatException.
     */
    public int getCode() {
        if (!StringUtils.isEmpty(code)) {
            return Integer.parseInt(code);
        }
        return -1;
    }

    public void setCode(int code) {
        this.code = String.valueOf(code);
    }

    /**
     * Returns null for null input. Otherwise it trims surrounding whitespace and delegates to
     * JsonUtils.fromJson.
     */
    public static UserInfo parseFromJson(String jsonData) {
        if (jsonData == null) return null;
        String jsonValue = jsonData.trim();
        return JsonUtils.fromJson(jsonValue, UserInfo.class);
    }
}
