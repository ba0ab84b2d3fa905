package com.tencent.android.tpush;

import android.content.Intent;

/** Stand-in for TPNS's clicked-notification result (see {@link XGPushBaseReceiver}). */
public class XGPushClickedResult extends XGPushTextMessage {
    XGPushClickedResult(Intent intent) {
        super(intent);
    }

    public long getMsgId() {
        return msgId;
    }
}
