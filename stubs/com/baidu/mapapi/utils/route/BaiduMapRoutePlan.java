package com.baidu.mapapi.utils.route;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;

/** Stand-in for the Baidu map SDK (not served): hands the route to the Baidu Maps app by its URI. */
public class BaiduMapRoutePlan {
    public static boolean openBaiduMapDrivingRoute(RouteParaOption option, Context context) throws BaiduMapAppNotSupportNaviException {
        Uri uri = Uri.parse("baidumap://map/direction?origin=latlng:" + option.startPoint.latitude + "," + option.startPoint.longitude
                + "|name:" + option.startName + "&destination=latlng:" + option.endPoint.latitude + "," + option.endPoint.longitude
                + "|name:" + option.endName + "&coord_type=bd09ll&mode=driving");
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return true;
        } catch (ActivityNotFoundException e) {
            throw new BaiduMapAppNotSupportNaviException();
        }
    }
}
