/*
 * Collects string constants that name stored settings: tokens, app versions, hosts, search
 * histories, selected departure cities and stations per product line, and various flags. The
 * private constructor means the class is never instantiated and serves only as a namespace. Since
 * the string value is what gets looked up, changing any value makes data saved under the old
 * string unreachable, and any two keys sharing a value would overwrite each other.
 */
package com.lanvelor.mobiletour.base.foundation.bean;

public class CommSharedPreferencesKeys {

    private CommSharedPreferencesKeys(){}

    //保存token的key
    public static final String SP_KEY_TOKEN = "SP_KEY_TOKEN";
    //保存推送token的sp-key
    public static final String XG_PUSH_TOKEN_SP_KEY = "xg_push_token_sp_key";
    //App当前版本号
    public static final String APP_CURRENT_VERSION = "currentVersion";
    //App之前版本号
    public static final String APP_PRE_VERSION = "preVersion";
    //是否同意安装APP协议
    public static final String IS_AGREE_INSTALL_APP_PROTOCOL = "is_agree_install_app_protocol";
    //调查问卷开关
    public static final String QUESTIONNAIRE_SWITCH = "QuestionnaireSwitch";
    public static final String PAY_STATE = "pay_state";
    //电子票券最后一次点击的日期
    public static final String LAST_CLICK_ELECTRON_DATE = "last_click_electron_date";
    //电子劵最后一次点击的时间
    public static final String LAST_CLICK_COUPON_TIME = "last_click_coupon_time";
    //电子劵最后一次数量标记
    public static final String COUPON_COUNT_FLAG = "coupon_count_flag";
    //公共的host
    public static final String SP_HOST_BURL = "sp_host_burl";
    public static final String SP_HOST_CURL = "sp_host_curl";
    //保存token的key
    public static final String ROUTE_TOKEN = "ROUTE_TOKEN";
    public static final String HOME_POP_TO_SORT = "homePopToSort";
    public static final String HOTEL_BOOKING_H5 = "hotelBookingByH5";
    //保存历史搜索记录
    public static final String PREFENCES_HISTORY = "historyInfo";
    /**
     * Per-line variants of PREFENCES_HISTORY: each appends a suffix (Cjy, Gny, Gty, Ticket,
     * OutsideTicket, Zby) to the base string, so each history is stored under its own key.
     */
    public static final String PREFENCES_HISTORY_CJY = "historyInfoCjy";
    public static final String PREFENCES_HISTORY_GNY = "historyInfoGny";
    public static final String PREFENCES_HISTORY_GTY = "historyInfoGty";
    public static final String PREFENCES_HISTORY_TICKET = "historyInfoTicket";
    public static final String PREFENCES_HISTORY_OUTSIDE_TICKET = "historyInfoOutsideTicket";
    public static final String PREFENCES_HISTORY_ZBY = "historyInfoZby";
    public static final String PREFENCES_GPS_PER_CITY = "per_gpsCity";
    public static final String PREFENCE_TICKET_CURCITY = "ticketCurrentCity";
    /**
     * Departure city keys follow the same pattern, with the base "outsetCity" plus one suffix per
     * line.
     */
    public static final String PREFENCES_OUTSET_CITY = "outsetCity";
    public static final String PREFENCES_OUTSET_CITY_CJY = "outsetCityCjy";
    public static final String PREFENCES_OUTSET_CITY_GNY = "outsetCityGny";
    public static final String PREFENCES_OUTSET_CITY_GTY = "outsetCityGty";
    public static final String PREFENCES_OUTSET_CITY_ZBY = "outsetCityZby";
    /**
     * Destination id for the departure city, again one key per line; the GTY entry is declared
     * before GNY, but order has no effect on the values.
     */
    public static final String PREFENCES_OUTSET_CITY_DESTID = "outsetCityDestId";
    public static final String PREFENCES_OUTSET_CITY_DESTID_CJY = "outsetCityDestIdCjy";
    public static final String PREFENCES_OUTSET_CITY_DESTID_GTY = "outsetCityDestIdGty";
    public static final String PREFENCES_OUTSET_CITY_DESTID_GNY = "outsetCityDestIdGny";
    public static final String PREFENCES_OUTSET_CITY_DESTID_ZBY = "outsetCityDestIdZby";
    /**
     * The ticket selection is spread over several keys (destination id, station flag, station
     * code, station name, block id), so reading a full selection means reading each of them.
     */
    public static final String PREFENCES_TICKET_DESTID = "ticketDestId";
    public static final String PREFENCES_TICKET_ISSTATION = "ticketIsStation";
    public static final String PREFENCES_TICKET_STATION_CODE = "ticketStationCode";
    public static final String PREFENCES_TICKET_STATION_NAME = "ticketStationName";
    public static final String PREFENCES_TICKET_BLOCKID = "ticketBlockId";
    /**
     * Each line keeps its station code and block id as a separate pair of keys, mirroring the
     * ticket group above.
     */
    public static final String PREFENCES_CJY_STATION_CODE = "cjyStationCode";
    public static final String PREFENCES_CJY_BLOCKID = "cjyBlockId";
    public static final String PREFENCES_LINE_ISFIRST = "lineFirst";
    public static final String PREFENCES_LINE_TIME = "line_time";
    public static final String PREFENCES_LINE_ISPOP_CITY = "line_pop_city";
    public static final String PREFENCES_GNY_STATION_CODE = "gnyStationCode";
    public static final String PREFENCES_GNY_BLOCKID = "gnyBlockId";
    public static final String PREFENCES_GTY_STATION_CODE = "gtyStationCode";
    public static final String PREFENCES_GTY_BLOCKID = "gtyBlockId";

    public static final String PREFENCES_ZBY_STATION_CODE = "zbyStationCode";
    public static final String PREFENCES_ZBY_BLOCKID = "zbyBlockId";
    /**
     * The stored string is spelled "histroy"; it must stay exactly as written to find previously
     * saved values.
     */
    public static final String V5_INDEX_SEARCH_SHIP_HISTORY = "v5_index_search_ship_histroy";

    //是否展示非未读评价
    public static final String SHOW_NO_UNREAD_COMMIT = "show_no_unread_commit";

    public static final String IS_ENTERPRISE_MEMBER = "is_enterprise_member";
    //手机区码
    public static final String SP_KEY_PHONE_AREA_CODE = "phone_area_code";

    public static final String CLOSE_MULTIPLE_WEBVIEW = "CLOSE_MULTIPLE_WEBVIEW";

    //首次安装app后完成登录
    public static final String IS_FIRST_SUCCESS_LOGIN = "is_First_Success_Login";

}
