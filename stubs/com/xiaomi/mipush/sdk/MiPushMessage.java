/*
 * Each getter reads its named string extra from the delivered intent when called, so a missing
 * extra gives null.
 */
package com.xiaomi.mipush.sdk;

import android.content.Intent;

/** Stand-in for a MiPush message: the extras of the delivered broadcast (see {@link PushMessageReceiver}). */
public class MiPushMessage {
    private final Intent intent;

    MiPushMessage(Intent intent) {
        this.intent = intent;
    }

    public String getMessageId() {
        return intent.getStringExtra("messageId");
    }

    public String getContent() {
        return intent.getStringExtra("content");
    }

    public String getTopic() {
        return intent.getStringExtra("topic");
    }

    public String getAlias() {
        return intent.getStringExtra("alias");
    }

    public String getUserAccount() {
        return intent.getStringExtra("userAccount");
    }

    @Override
    public String toString() {
        return "MiPushMessage{messageId=" + getMessageId() + ", topic=" + getTopic() + ", alias=" + getAlias()
                + ", content=" + getContent() + "}";
    }
}
