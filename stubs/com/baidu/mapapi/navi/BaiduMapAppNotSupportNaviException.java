package com.baidu.mapapi.navi;

/** Stand-in for the Baidu map SDK (not served): no Baidu Maps app can show the route. */
public class BaiduMapAppNotSupportNaviException extends Exception {
}
