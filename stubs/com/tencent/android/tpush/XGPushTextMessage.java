package com.tencent.android.tpush;

import android.content.Intent;

/** Stand-in for a TPNS message delivered to the app (see {@link XGPushBaseReceiver}): its extras. */
public class XGPushTextMessage {
    final long msgId;
    final String title;
    final String content;

    XGPushTextMessage(Intent intent) {
        msgId = intent.getLongExtra("msgId", 0);
        title = intent.getStringExtra("title");
        content = intent.getStringExtra("content");
    }

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " [msgId=" + msgId + ", title=" + title + ", content=" + content + "]";
    }
}
