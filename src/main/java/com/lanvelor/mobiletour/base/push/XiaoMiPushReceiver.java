/*
 * Handles the Xiaomi push SDK callbacks. A successful "register" command result stores the
 * registration id, sets an alias built from the device id plus the id's last six characters,
 * persists the id, and reports it when "xiaomi" is the active channel. Other command results
 * update mAlias or mTopic on success. Message callbacks record the content and the topic or alias.
 * An arrival broadcasts the red-point intent, and a click forwards the content and message id to
 * PushManager.onPushClicked.
 */
package com.lanvelor.mobiletour.base.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

import app.framework.lib.base.push.PushManager;
import app.framework.lib.base.push.PushTokenStore;
import app.network.http.DeviceUtils;
import app.util.feedback.AppLog;
import app.util.SharedPrefsUtils;
import app.util.StringUtils;

public class XiaoMiPushReceiver extends PushMessageReceiver {
    public String mRegId;
    public String mTopic;
    public String mAlias;
    public String content;

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        AppLog.info("===miPush onReceivePassThroughMessage message:" + message.toString());
        content = message.getContent();
        // Topic takes precedence over alias and alias over account, so at most one of mTopic and
        // mAlias is updated per message.
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            message.getUserAccount();
        }
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        AppLog.info("====miPush onNotificationMessageClicked message:" + message.toString());
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            message.getUserAccount();
        }
        content = message.getContent();
        // The message id is turned into a String by concatenation before it is passed on.
        PushManager.onPushClicked(context, message.getContent(),message.getMessageId() + "");

    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        AppLog.info("===miPush onNotificationMessageArrived message:" + message.toString());
        content = message.getContent();
        // Same red-point broadcast action that the other push receivers send.
        Intent intent = new Intent().setAction("com.kc.redpoint").putExtra("hasMessage", true);
        context.sendBroadcast(intent);
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        AppLog.info("===miPush onCommandResult message:" + message.toString());
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // Missing or short argument lists give null for the absent arguments.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        if ("register".equals(command)) {
            // A result code of 0 means the command succeeded; on failure nothing is stored or
            // reported.
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
                AppLog.info("xiao mi push register success:"+mRegId);
                String regIdSuffix="";
                String deviceId=DeviceUtils.getUniqueId(context);
                // Only ids of six or more characters give a suffix; "abcdefgh" gives "cdefgh",
                // while a blank or shorter id leaves the suffix empty and the alias is the device
                // id alone.
                if(!StringUtils.isBlank(mRegId)&&mRegId.length()>5){
                    regIdSuffix = mRegId.substring(mRegId.length()-6);
                }
                AppLog.info("xiao mi push register success last:"+mRegId);
                // The alias outcome comes back later as a command result, which the "set-alias"
                // branch records.
                MiPushClient.setAlias(context, deviceId+regIdSuffix, "");
                //保存token
                SharedPrefsUtils.saveString(context, "mi_push_token_sp_key", ""+mRegId);
                PushTokenStore.saveMiToken(mRegId);
                if("xiaomi".equals(PushManager.getChannel())){
                    PushManager.reportToken();
                }

            }
        } else if ("set-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                // The log line runs even when the command failed, and then shows the previous
                // alias.
                mAlias = cmdArg1;
            }
            AppLog.info("xiao mi push setAlias success:"+mAlias);
        } else if ("unset-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAlias = cmdArg1;
            }
        } else if ("subscribe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                // On failure mTopic keeps its previous value, and the log line below still runs.
                mTopic = cmdArg1;
            }
            AppLog.info("xiao mi push subscribe success:"+mTopic);
        } else if ("unsubscibe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                mTopic = cmdArg1;
            }
        } else if ("accept-time".equals(command)) {
            message.getResultCode();
        }
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
    }
}
