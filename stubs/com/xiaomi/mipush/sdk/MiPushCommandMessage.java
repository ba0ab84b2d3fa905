package com.xiaomi.mipush.sdk;

import android.content.Intent;

import java.util.List;

/**
 * Stand-in for a MiPush command result: extras "command", "arguments" (string list) and
 * "resultCode" (long, 0 = success) of the delivered broadcast (see {@link PushMessageReceiver}).
 */
public class MiPushCommandMessage {
    private final Intent intent;

    MiPushCommandMessage(Intent intent) {
        this.intent = intent;
    }

    public String getCommand() {
        return intent.getStringExtra("command");
    }

    public List<String> getCommandArguments() {
        return intent.getStringArrayListExtra("arguments");
    }

    public long getResultCode() {
        return intent.getLongExtra("resultCode", 0);
    }

    @Override
    public String toString() {
        return "MiPushCommandMessage{command=" + getCommand() + ", arguments=" + getCommandArguments()
                + ", resultCode=" + getResultCode() + "}";
    }
}
