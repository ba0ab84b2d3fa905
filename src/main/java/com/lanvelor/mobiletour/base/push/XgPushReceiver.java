/*
 * Handles the Tencent XG push callbacks, most of which only log. Notification clicks and displays
 * are acted on only when PushManager.isThirdChannel() is false. A click forwards the message
 * content and id to PushManager.onPushClicked, and a display broadcasts the red-point intent.
 * Clicks and text messages both record the content in lastContent.
 */
package com.lanvelor.mobiletour.base.push;

import android.content.Context;
import android.content.Intent;

import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import app.framework.lib.base.push.PushManager;
import app.util.feedback.AppLog;

public class XgPushReceiver extends XGPushBaseReceiver {

    /**
     * Content of the most recent click or text message seen by this receiver instance.
     */
    public String lastContent;

    @Override
    public void onDeleteAccountResult(Context context, int errorCode, String account) {

    }

    @Override
    public void onDeleteTagResult(Context context, int errorCode, String tagName) {
        AppLog.info("======XgPushReceiver ----  onDeleteTagResult");
    }

    @Override
    public void onNotificationClickedResult(Context context, XGPushClickedResult message) {
        AppLog.info("======XgPushReceiver ----  onNotifactionClickedResult  "+message);
        AppLog.info("======XgPushReceiver xg click  -- is   "+PushManager.getChannel());
        // When a third-party channel is active, an XG click is only logged and not forwarded.
        if (PushManager.isThirdChannel()) {
            AppLog.info("======XgPushReceiver xg click -- is 3 channel  ");
        } else {
            if (context == null || message == null) {
                return;
            }
            AppLog.info("===XgPushReceiver click--message:" + message.toString());
            lastContent = message.getContent();
            // The message id is turned into a String by concatenation before it is passed on.
            PushManager.onPushClicked(context, lastContent,message.getMsgId() + "");
        }

    }

    @Override
    public void onNotificationShowedResult(Context context, XGPushShowedResult message) {
        AppLog.info("======XgPushReceiver ----  onNotifactionShowedResult is " + PushManager.getChannel());
        // Same channel check as for clicks; the red-point broadcast is sent only when XG is not
        // serving as a third-party channel.
        if (PushManager.isThirdChannel()) {
            AppLog.info("======XgPushReceiver ----  onNotifactionShowedResult is -- is 3 channel  ");
        } else {
            Intent intent = new Intent().setAction("com.kc.redpoint").putExtra("hasMessage", true);
            context.sendBroadcast(intent);
        }
    }

    @Override
    public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult result) {
        AppLog.info("======XgPushReceiver ----  onRegisterResult");
    }

    @Override
    public void onSetAccountResult(Context context, int errorCode, String account) {
    }

    @Override
    public void onSetTagResult(Context context, int errorCode, String tagName) {
        AppLog.info("======XgPushReceiver ----  onSetTagResult");
    }

    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {
        AppLog.info("======XgPushReceiver ----  onTextMessage");
        // Null arguments are ignored, and lastContent keeps its previous value.
        if (context == null || message == null) {
            return;
        }
        lastContent = message.getContent();
    }

    @Override
    public void onUnregisterResult(Context context, int errorCode) {
        AppLog.info("======XgPushReceiver ----  onUnregisterResult");
    }
}
