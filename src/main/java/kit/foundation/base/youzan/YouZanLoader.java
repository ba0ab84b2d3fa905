/*
 * Ends one pending shop login wait. dismiss checks the local session, then either fails straight
 * away or posts the exchange request and hands the returned cookie pair to the shop activity. Each
 * path through the callback ends in syncToken or syncFailed.
 */
package kit.foundation.base.youzan;

import android.app.Activity;

import com.alsaria.android.http.HttpRequestParams;
import com.lanvelor.mobiletour.base.foundation.bean.YouZanLoginBean;
import com.lanvelor.mobiletour.base.foundation.network.Urls;
import com.lanvelor.mobiletour.youzan.YouZanActivity;

import app.network.http.HttpApiFacade;
import app.network.http.JsonUtils;
import app.network.http.ResponseCallback;
import app.util.UserSession;

/**
 * 有赞登录态：商城页要用户（AbsAuthEvent）或登录页返回后，dismiss() 结束这次等待：
 * 已登录则向服务器换取有赞 cookie（YOU_ZAN_LOGIN）交给页面（syncToken），未登录或换取失败则 syncFailed
 */
public class YouZanLoader {

    public final YouZanActivity activity;

    public YouZanLoader(Activity activity) {
        // The cast requires a YouZanActivity; any other activity throws ClassCastException here.
        this.activity = (YouZanActivity) activity;
    }

    public void dismiss() {
        // When logged out, it fails without contacting the server.
        if (!UserSession.isLoggedIn(activity)) {
            activity.syncFailed();
            return;
        }
        HttpApiFacade.requestPost(activity, Urls.UrlEnum.YOU_ZAN_LOGIN, new HttpRequestParams(), new ResponseCallback(true, activity) {
            @Override
            public void onSuccess(String body) {
                YouZanLoginBean bean = JsonUtils.fromJson(body, YouZanLoginBean.class);
                // A body that does not parse, or has no data, counts as a failure.
                if (bean != null && bean.data != null) {
                    activity.syncToken(bean.data.cookie_key, bean.data.cookie_value);
                } else {
                    activity.syncFailed();
                }
            }

            @Override
            public void onIntercept() {
                activity.syncFailed();
            }

            @Override
            public void onFailure(int code, Throwable error) {
                activity.syncFailed();
            }
        });
    }
}
