package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the Xiaomi push (MiPush) SDK's base receiver; the SDK is not served. The push
 * service delivers {@link #ACTION} to the app's receiver with extra "type": "message"
 * (pass-through), "arrived" or "clicked" with the message's extras ({@link MiPushMessage}), or
 * "command" with a command's result ({@link MiPushCommandMessage}; a "register" result also goes to
 * onReceiveRegisterResult). This base hands each to the callback the app overrides.
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION = "com.xiaomi.mipush.RECEIVE_MESSAGE";

    @Override
    public void onReceive(Context context, Intent intent) {
        String type = String.valueOf(intent.getStringExtra("type"));
        if (type.equals("command")) {
            MiPushCommandMessage message = new MiPushCommandMessage(intent);
            if ("register".equals(message.getCommand())) {
                onReceiveRegisterResult(context, message);
            }
            onCommandResult(context, message);
        } else if (type.equals("message")) {
            onReceivePassThroughMessage(context, new MiPushMessage(intent));
        } else if (type.equals("arrived")) {
            onNotificationMessageArrived(context, new MiPushMessage(intent));
        } else if (type.equals("clicked")) {
            onNotificationMessageClicked(context, new MiPushMessage(intent));
        }
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
