/*
 * Holds shared string keys for values passed between screens, plus integer constants for H5 login
 * flags and web login, logout and cancellation results. Nearly every member is a static final
 * constant, so the class is only read, never instantiated for state.
 */
package com.lanvelor.mobiletour.base.foundation.bean;

public class CommTransferKeys {

    //路由器传值的key
    public static final String TRANSFER_BUNDLE = "bundle";
    //打开单webview，传值的key
    public static final String TRANSFER_PRODUCTURL = "productURL";
    public static final String TRANSFER_PRODUCTTYPE = "productType";
    public static final String TRANSFER_PRODUCTID = "productId";
    // 通用传值标题
    public static final String COMMON_TITLE = "title";
    public static final String TANSFER_URL = "url";
    /**
     * Same string as COMMON_TITLE, so the two constants address the same value and can be used
     * interchangeably.
     */
    public static final String TRANSFER_TITLE = "title";

    public static final String TRANSFER_KEYWORD = "keyword";
    public static final String TRANSFER_SU = "su";
    //搜索的标题，传递参数的key
    public static final String TRANSFER_LEGOTITLE = "lego";
    //首页的位置信息
    public static final String MAP_LOCATION_INFO = "map_location_info";
    public static final String TRANSFER_SUPPGOODID = "suppGoodsId";
    //search类的id，可跟上面类型不同
    public static final String TRANSFER_LEGOSOTID = "searchOfTemplate";
    //商品的目的地
    public static final String TRANSFER_PRODUCT_DESTID = "productDestId";
    //首页的内容
    public static final String Home_Ad_Tag = "homeAd";
    public static final String Home_Load_Tag = "homeLoadFinished";
    public static final String AUTO_SEARCH_TYPE = "auto_search_type";
    public static final String TRANSFER_REGISTRY_ENTRY = "registryEntry";
    //逻辑页面通用传递from的key
    public static final String TRANSFER_FROM = "from";
    //h5登录成功后回调的id
    public static String TRANSFER_WEB_CALLBACK_ID = "callbackId";
    public static final String TRANSFER_BIND_TYPE = "bind_type";
    public static final String TRANSFER_SHARE_IMAGE_URL = "shareImage_url";
    //分公司的类型
    public static final String TRANSFER_BRANCH_TYPE = "branchType";
    public static final String TRANSFER_SEEK_GROUP_ID = "groupId";
    public static final String TRANSFER_FROM_WEB = "from_web";
    public static final String TRANSFER_CANCELLATION_PAGE = "cancellation_page";
    public static final String TRANSFER_LOGOUT_PAGE = "logout_page";
    public static final String TRANSFER_LOGIN_PAGE = "login_page";

    //跳转的页面
    public static final String TRANSFER_HOMEACTIVITY = "com.lanvelor.mobiletour.home.ui.activity.HomeActivity";
    public static final String TRANSFER_LOGINACTIVITY = "";
    //H5 登陆回调状态
    public final static int H5LOGINCALLFLAGTRUE = 0x1000;
    public final static int H5LOGINCALLFLAGFALSE = 0x2000;

    public static final String DOMAIN_NAME_MODEL = "domain_name_model";
    public static final String DESTINATION_URL = "destination_url";
    public static final String DESTINATION_NAME = "destination_name";
    public static final String TRANSFER_HOME_NAME = "from_home";

    //绑定手机号用的字段
    //绑定手机号返回的token
    public static final String TRANSFER_BINDPHONE_TOKEN = "bindphone_token";
    public static final String TRANSFER_BINDPHONE_SOUCETYPE = "source_type";

    /**
     * All seven result values are distinct, so a receiver can tell each outcome apart by its
     * number.
     */
    public static final int WEB_LOGIN_CANCEL = 319;  // 大于255
    public static final int WEB_LOGIN_SUCCESS = 395;  // 大于255
    public static final int WEB_CANCELLATION_SUCCESS = 224;
    public static final int WEB_CANCELLATION_CANCEL = 929;  // 大于255
    public static final int WEB_LOG_OUT_SUCCESS = 792;  // 大于255
    public static final int WEB_START_LOGIN_ACTIVITY = 483;  // 大于255
    public static final int WEB_START_CANCELLATION_ACTIVITY = 123;

}
