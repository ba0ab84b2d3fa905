/*
 * Handles the Huawei push SDK callbacks. A new token is written to shared preferences and
 * PushTokenStore, and it is reported only when "huawei" is the active channel. A pass-through
 * message only broadcasts the red-point intent with hasMessage true. When a notification is opened
 * or one of its buttons is clicked, the shown notification is cancelled and its id saved. The
 * payload is then reduced by extractPushParams and handed to PushManager.dispatchPushMessage, and
 * the base class's onEvent always runs last.
 */
package com.lanvelor.mobiletour.base.push;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.huawei.hms.support.api.push.PushReceiver;
import com.lanvelor.mobiletour.base.foundation.bean.PushMessageModel;

import java.util.HashMap;
import java.util.Map;

import app.framework.lib.base.push.PushManager;
import app.framework.lib.base.push.PushTokenStore;
import app.util.feedback.AppLog;
import app.util.SharedPrefsUtils;
import app.util.StringUtils;

public class HuaweiPushReceiver extends PushReceiver {
    /**
     * Parses a JSON array of message objects into one map holding only "id" and "url", and returns
     * it as JSON text. Later elements overwrite earlier values for the same key, and null input
     * returns null. For example, [{"id":"7"}] yields {"id":"7"}, and an empty array yields {}.
     */
    public final String extractPushParams(String msg) {

        if (msg == null) {
            return null;
        }

        // Gson throws if msg is not valid JSON or not an array; nothing here catches that, so it
        // propagates to onEvent.
        JsonArray jsonArray = new JsonParser().parse(msg).getAsJsonArray();
        Map<String, String> pushParamMap = new HashMap<>();
        Gson gson = new Gson();
        for (JsonElement jsonElement : jsonArray) {
            PushMessageModel pushMessageModel = gson.fromJson(jsonElement,
                    PushMessageModel.class);

            String id = pushMessageModel.id;
            if (id != null) {
                pushParamMap.put("id", id);
            }

            if (!StringUtils.isEmpty(pushMessageModel.url)) {
                try {
                    // Base64.decode throws on input that is not valid Base64; the catch keeps the
                    // url as received. Decoded bytes are turned into a String with the platform
                    // default charset.
                    byte[] data = Base64.decode(pushMessageModel.url, Base64.NO_WRAP);
                    pushMessageModel.url = new String(data);
                } catch (Exception e) {
                    AppLog.info("===aaa--不是decode编码格式");
                }
                // The url is stored whether or not decoding succeeded.
                pushParamMap.put("url", pushMessageModel.url);
            }
        }

        return gson.toJson(pushParamMap);
    }
    @Override
    public void onToken(Context context, String token, Bundle bundle) {
        AppLog.info("====HuaweiPushReceiver  HuaWeiToken:"+token);
        //保存token
        SharedPrefsUtils.saveString(context, "hw_push_token_sp_key", ""+token);
        PushTokenStore.saveHuaweiToken(token);
        // The token is always stored, but it is reported only when Huawei is the active push
        // channel.
        if("huawei".equals(PushManager.getChannel())){
            PushManager.reportToken();
        }
    }

    /**
     * 透传消息到达的回调接口
     */
    @Override
    public boolean onPushMsg(Context context, byte[] bytes, Bundle extras) {
        boolean result = false;
        AppLog.info("===HuaweiPushReceiver==  onPushMsg");
        try {
            String content = new String(bytes, "UTF-8");
            // Same red-point broadcast action that the XG and Xiaomi receivers send when a message
            // arrives.
            Intent intent = new Intent().setAction("com.kc.redpoint").putExtra("hasMessage", true);
            context.sendBroadcast(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 系统消息的回调接口
     */
    @Override
    public void onEvent(Context context, Event event, Bundle extras) {
        AppLog.info("===HuaweiPushReceiver==  onEvent: "+event);
        if (Event.NOTIFICATION_OPENED.equals(event) || Event.NOTIFICATION_CLICK_BTN.equals(event)) {
            // A missing id defaults to 0, which skips the cancel step.
            int notifyId = extras.getInt("pushNotifyId", 0);
            if (0 != notifyId) {
                NotificationManager manager = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                if (manager != null) {
                    manager.cancel(notifyId);
                }
            }
            // Saved even when no id was present, in which case the stored value is "0".
            PushManager.saveNotifyId(context, notifyId + "");
            AppLog.info("===HuaweiPushReceiver --huawei-click ");
            // If the extras carry no "pushMsg", extractPushParams returns null and null is
            // dispatched.
            PushManager.dispatchPushMessage(context, extractPushParams(extras.getString("pushMsg")));

        }
        super.onEvent(context, event, extras);
    }

}
