/*
 * Shared constants, distinct int codes for pages and results plus one string key, so the sending
 * and receiving sides use identical values.
 */
package com.lanvelor.mobiletour.base.foundation.bean;

public class LoginTransferCode {

    /*验证码页面*/
    public static final int VC_PAGE = 503;
    /*BP页面*/
    public static final int BP_PAGE = 504;

    /*获取区号页面*/
    public static final int PHONE_AREA_CODE_PAGE = 613;
    /*区号数据*/
    public static final String PHONE_AREA_CODE_DATA = "PHONE_AREA_CODE_DATA";
    /*获得区号成功*/
    public static final int SELECT_PHONE_AREA_CODE_SUCCESS = 848;
    /*登录成功*/
    public static final int LOGIN_SUCCESS = 943;
}
