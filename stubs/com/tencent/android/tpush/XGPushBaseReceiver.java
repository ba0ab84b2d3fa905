package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the TPNS (Tencent push, 信鸽) SDK's base receiver; the SDK is not served. The push
 * service delivers a broadcast to the app's receiver: {@link #ACTION_MESSAGE} for a text
 * (pass-through) message, {@link #ACTION_FEEDBACK} with extra "feedback" = "showed" or "clicked"
 * for a notification; the message rides as extras "msgId" (long), "title", "content". This base
 * hands each to the callback the app overrides.
 */
public abstract class XGPushBaseReceiver extends BroadcastReceiver {
    public static final String ACTION_MESSAGE = "com.tencent.android.xg.vip.action.PUSH_MESSAGE";
    public static final String ACTION_FEEDBACK = "com.tencent.android.xg.vip.action.FEEDBACK";

    @Override
    public void onReceive(Context context, Intent intent) {
        String feedback = intent.getStringExtra("feedback");
        if (ACTION_MESSAGE.equals(intent.getAction())) {
            onTextMessage(context, new XGPushTextMessage(intent));
        } else if (ACTION_FEEDBACK.equals(intent.getAction()) && "clicked".equals(feedback)) {
            onNotificationClickedResult(context, new XGPushClickedResult(intent));
        } else if (ACTION_FEEDBACK.equals(intent.getAction()) && "showed".equals(feedback)) {
            onNotificationShowedResult(context, new XGPushShowedResult(intent));
        }
    }

    public abstract void onDeleteAccountResult(Context context, int errorCode, String account);

    public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

    public abstract void onNotificationClickedResult(Context context, XGPushClickedResult message);

    public abstract void onNotificationShowedResult(Context context, XGPushShowedResult message);

    public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult result);

    public abstract void onSetAccountResult(Context context, int errorCode, String account);

    public abstract void onSetTagResult(Context context, int errorCode, String tagName);

    public abstract void onTextMessage(Context context, XGPushTextMessage message);

    public abstract void onUnregisterResult(Context context, int errorCode);
}
