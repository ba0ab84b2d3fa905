/*
 * Enumerates cache keys, each paired with a Chinese label; a constant's name() serves as its code,
 * and the static getCnName maps a code string back to that label.
 */
package com.lanvelor.mobiletour.base.foundation.bean;

//app缓存枚举定义
public enum CLIENT_OFFLINE_CACHE_KEY {

    PLACE_FILTER_CACHE("景点筛选缓存"),
    USER_INFOR("用户信息数据"),
    GROUPON_FILTER_VERSION("团购筛选数据版本"),
    GROUPON_FILTER("团购筛选数据缓存"),
    GROUPON_LASTSEL_CITY("团购上次筛选城市"),
    INDEX_DATA_VERSION("首页数据版本"),
    INDEX_DATA("首页数据"),

    HISTORY("浏览历史"),
    TRAVEL("游记数据"),
    RAIDERS("攻略数据"),
    RAIDERSALLDATA("攻略全部数据"),

    BIND_COUPONSE("摇一摇优惠券缓存"),

    BOOTANIM("开机动画"),

    UPDATE_VERSION("版本更新"),

    OTHER("其它");

    private String cnName;

    CLIENT_OFFLINE_CACHE_KEY(String cnName) {
        this.cnName = cnName;
    }

    public String getCnName() {
        return cnName;
    }

    /**
     * The code is name(), so renaming a constant changes its code.
     */
    public String getCode() {
        return name();
    }

    @Override
    public String toString() {
        return "code:" + this.name() + ",cnName:" + cnName;
    }

    /**
     * Scans every constant; an unknown code comes back unchanged, so getCnName("X") gives "X",
     * getCnName("HISTORY") gives 浏览历史, and a null code returns null.
     */
    public static String getCnName(String code) {
        for (CLIENT_OFFLINE_CACHE_KEY LINE_CACHE_KEY : CLIENT_OFFLINE_CACHE_KEY.values()) {
            if (LINE_CACHE_KEY.getCode().equals(code)) {
                return LINE_CACHE_KEY.getCnName();
            }
        }

        return code;
    }
}
