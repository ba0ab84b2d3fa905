/*
 * Declares each server endpoint as an enum constant whose full URL is resolved once, when the enum
 * is initialized, by buildUrl. buildUrl prefers a host stored in shared preferences under
 * sp_host_curl and otherwise uses the built-in base URL. It then passes the result through
 * forceHttps. A stored host therefore affects URLs only if it is present before UrlEnum is first
 * loaded.
 */
package com.lanvelor.mobiletour.base.foundation.network;

import java.util.regex.Pattern;

import app.common.AppConfig;
import app.common.AppHolder;
import app.network.http.RequestTarget;
import app.util.SharedPrefsUtils;

/**
 * 提供请求相关的URL的枚举
 */
public class Urls {

    public enum UrlEnum implements RequestTarget {
        /**
         * The three-argument form carries an API version that KCHttpApi adds as the "version"
         * param; the others get "".
         */
        HOLIDAY_ROUTE_CITY(1, "api.com.home.getStations", "1.0.0"),
        CMS_STATION(1, "/Api/autoStation"),
        GET_VERIFICATION_CODE(1,"jtour-yjy-client/sso/customer/sendMessageToLogin"),

        LOGIN(1,"jtour-yjy-client/sso/customer/appLoginOrRegister"),

        CANCELLATION_CHECK_MESSAGE(1,"jtour-yjy-client/sso/customer/customerCheckMessage"),
        USER_CANCELLATION(1,"jtour-yjy-client/sso/customer/customerCancellation"),
        GET_USER_INFO_BY_TOKEN(1,"jtour-yjy-client/sso/customer/getCustomerInfoByToken"),

        GET_WECHAT_OPENID(1,"jtour-yjy-client/sso/customer/getWxAuthLoginInfo"),
        GET_WECHAT_BIND_STATUS(1,"jtour-yjy-client/sso/customer/getWxAuthBindingStatus"),


        GET_QQ_OPENID(1,"jtour-yjy-client/sso/customer/getQQInfo"),
        GET_QQ_BIND_STATUS(1,"jtour-yjy-client/sso/customer/getQQBindingStatus"),

        RELIEVE_QQ_BIND(1,"jtour-yjy-client/sso/customer/relieveQQAuthBindingStatus"),
        RELIEVE_WECHAT_BIND(1,"jtour-yjy-client/sso/customer/relieveWxAuthBindingStatus"),

        UPLOAD_AVATAR(1,"jtour-yjy-client/profile/change"),
        UPLOAD_NAME(1,"jtour-yjy-client/sso/customer/updateCustomer"),

        UPLOAD_APP_BUILD_TIME(1,"jtour-yjy-client/version/appBuildTime"),
        CHECK_APP_VERSION(1,"jtour-yjy-client/version/syncAppVersion"),

        XG_TOKEN_UPDATE(1, "jtour-yjy-client/sso/customer/pushTokenChange"),

        COMMIT_LOCATION_INFO(1, "jtour-yjy-client/tour/customer/supplementCustomerInfo"),
        /**
         * The method already holds a query string; KCHttpApi's separator checks see the "?" and
         * join further params with "&".
         */
        HOME_PAGE_INFO(1, "jtour-yjy-client/cms/template/detail?templateId=V5RyXMzTf2kjFoHfVMXt"),
        HOME_UNREAD_MSG(1, "ms-api/stationLetterPush/isHaveNoRead"),

        MAP_CITY(1, "afanti-api/yjyMap/getCity"),
        MAP_TAB_TYPE(1, "afanti-api/yjyMap/poiTypeList"),
        MAP_POI(1, "afanti-api/yjyMap/queryNearbyPoi"),

        YOU_ZAN_LOGIN(1,"jtour-yjy-client/sso/customer/yzLoginIn"),

        VISITOR_REGISTER(1,"jtour-yjy-client/visitor/register"),


        DYNAMIC_AD(1,"jtour-yjy-client/advert/info/list");

        private final String url;
        private final String method;
        private final String version;

        UrlEnum (int urlType, String pMethod) {
            // The urlType argument is accepted but every constant passes 1, the only case buildUrl
            // handles.
            this(urlType, pMethod, "", true);
        }

        public String getMethod () {
            return method;
        }

        @Override
        public String getUrl () {
            return url;
        }

        @Override
        public String getVersion () {
            return version;
        }

        UrlEnum (int urlType, String pMethod, String pVersion) {
            this(urlType, pMethod, pVersion, true);
        }

        UrlEnum (int urlType, String pMethod, String pVersion, boolean isHttps) {
            // Runs once per constant at enum initialization, so the URL is fixed for the life of
            // the process.
            url = buildUrl(urlType, pMethod, isHttps);
            method = pMethod;
            version = pVersion;
        }
    }

    public static String buildUrl (int urlType, String method, boolean isHttps) {
        String curl = SharedPrefsUtils.getStringValue(AppHolder.getInstance().getContext(), "sp_host_curl");
        String baseUrl = null;
        // Any urlType other than 1 leaves baseUrl null, and forceHttps returns null unchanged.
        switch (urlType) {
            case 1:
                if (curl != null) {
                    baseUrl = curl + "/" + method;
                } else
                    baseUrl = "https://api.travel.example/" + method;
                break;
        }
        // Constants use the default isHttps of true, so forceHttps runs for every constant.
        baseUrl = isHttps ? forceHttps(baseUrl) : baseUrl;
        return baseUrl;
    }

    public static String forceHttps (String origin, String... hosts) {
        if (origin == null || origin.trim().length() == 0)
            return origin;
        StringBuilder regex = new StringBuilder("^http://(");
        if (hosts != null) {
            for (String item : hosts) {
                regex.append(item).append('|');
            }
        }
        if (regex.indexOf("|") != -1) {
            regex.deleteCharAt(regex.length() - 1);
        }
        regex.append(").*");

        // 是否测试环境, 保持http请求
        if (AppConfig.debugMode) {
            // In debug mode a matching URL comes back with the same text, so test servers stay on
            // http.
            if (Pattern.matches(regex.toString(), origin))
                return origin.replaceFirst("http", "http");
            else return origin;
        } else {
            if (Pattern.matches(regex.toString(), origin))
                return origin.replaceFirst("http", "https");
            else return origin;
        }
    }
}
