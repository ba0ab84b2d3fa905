/*
 * Picks a push channel from the phone maker. It registers with XG whenever register runs, and also
 * with the maker's push service on Huawei and Xiaomi phones. When a user is logged in, it reports
 * the current channel's token to the server. Tokens pass through PushTokenStore under the same
 * names getChannel returns, so reportToken sends nothing until the current channel's token has
 * been saved. A clicked push's JSON becomes an intent that opens either a web page or the app.
 */
package app.framework.lib.base.push;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.alsaria.android.http.HttpRequestParams;
import com.google.gson.Gson;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.push.HuaweiPush;
import com.lanvelor.mobiletour.base.foundation.bean.PushMessageModel;
import com.lanvelor.mobiletour.base.foundation.network.Urls;
import com.lanvelor.mobiletour.base.hybrid.activity.WebViewActivity;
import com.tencent.android.tpush.XGPushManager;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.Locale;

import app.common.AppHolder;
import app.network.http.HttpApiFacade;
import app.network.http.ResponseCallback;
import app.util.SharedPrefsUtils;
import app.util.StringUtils;
import app.util.UserSession;
import app.util.feedback.AppLog;

/**
 * 推送：选通道（华为、小米手机走厂商通道，其余走信鸽TPNS），启动时注册，上报当前通道的token，
 * 打开被点击的推送。
 */
public final class PushManager {

    /** 小米推送的 appId / appKey：代码里没有给出，留空 */
    private static final String MI_APP_ID = "";
    private static final String MI_APP_KEY = "";

    /** 当前通道："huawei"、"xiaomi"，其余手机 "xg" */
    public static String getChannel() {
        // String.valueOf guards a null maker; Locale.ROOT keeps lower-casing independent of the
        // device language.
        String maker = String.valueOf(Build.MANUFACTURER).toLowerCase(Locale.ROOT);
        // Huawei is checked first, so a maker string containing both names counts as huawei.
        if (maker.contains("huawei")) {
            return "huawei";
        }
        return maker.contains("xiaomi") ? "xiaomi" : "xg";
    }

    /** 是否走厂商（第三方）通道 */
    public static boolean isThirdChannel() {
        return !"xg".equals(getChannel());
    }

    /**
     * 启动时注册：信鸽总是注册，它的token存在 xg_push_token_sp_key（登录时作为 pushToken 带上）；
     * 厂商通道另向厂商注册，token 由各自的 receiver 收下。
     */
    public static void register(Context context) {
        // The application context is captured by the callback, so no activity is held by it.
        final Context app = context.getApplicationContext();
        XGPushManager.registerPush(app, (data, flag) -> {
            String token = String.valueOf(data);
            AppLog.info("====xg register token:" + token);
            // Kept both in preferences, where login reads it, and in PushTokenStore, where
            // reportToken reads it.
            SharedPrefsUtils.saveString(app, "xg_push_token_sp_key", token);
            PushTokenStore.saveXgToken(token);
            // On Huawei and Xiaomi phones the XG token is stored but not reported from here.
            if (!isThirdChannel()) {
                reportToken();
            }
        });
        if ("xiaomi".equals(getChannel())) {
            MiPushClient.registerPush(app, MI_APP_ID, MI_APP_KEY);
        } else if ("huawei".equals(getChannel())) {
            HuaweiPush.HuaweiPushApi.getToken(new HuaweiApiClient.Builder(app).build());
        }
    }

    /** 向服务器上报当前通道的token；未登录时不报（登录请求自带 pushToken） */
    public static void reportToken() {
        // Uses AppHolder's context so it can run without a caller's context; AppHolder.init must
        // have run.
        Context context = AppHolder.getInstance().getContext();
        String token = PushTokenStore.getToken(getChannel());
        // Nothing is sent before the current channel has a token or while logged out.
        if (StringUtils.isEmpty(token) || !UserSession.isLoggedIn(context)) {
            return;
        }
        HttpRequestParams params = new HttpRequestParams()
                .addString("pushToken", token).addString("pushChannel", getChannel());
        HttpApiFacade.requestPost(context, Urls.UrlEnum.XG_TOKEN_UPDATE, params, new ResponseCallback(false) {
            @Override
            public void onSuccess(String response) {
                // Success and failure are only logged; nothing is retried.
                AppLog.info("====push token reported:" + response);
            }

            @Override
            public void onFailure(int code, Throwable error) {
                AppLog.info("====push token report failed:" + code);
            }
        });
    }

    /** 记下被点开的通知id */
    public static void saveNotifyId(Context context, String notifyId) {
        SharedPrefsUtils.saveString(context, "push_notify_id", notifyId);
    }

    /** 信鸽、小米的通知被点击：content 是推送的 JSON（{"id","type","url"}） */
    public static void onPushClicked(Context context, String content, String msgId) {
        AppLog.info("====push clicked msgId:" + msgId + " content:" + content);
        dispatchPushMessage(context, content);
    }

    /** 打开推送：带 url 的打开网页，其余打开应用 */
    public static void dispatchPushMessage(Context context, String json) {
        // Malformed JSON throws a RuntimeException that is logged; null or empty input yields
        // null; either way the app's launch intent is used.
        PushMessageModel message = null;
        try {
            message = new Gson().fromJson(json, PushMessageModel.class);
        } catch (RuntimeException e) {
            AppLog.info("====push message is not json:" + json);
        }
        Intent intent;
        if (message != null && !StringUtils.isEmpty(message.url)) {
            intent = new Intent(context, WebViewActivity.class).putExtra("url", message.url);
        } else {
            intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        }
        // NEW_TASK lets the start succeed when context is not an Activity, such as a receiver's or
        // the application's context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
