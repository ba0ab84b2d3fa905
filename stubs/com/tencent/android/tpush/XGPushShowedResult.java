package com.tencent.android.tpush;

import android.content.Intent;

/** Stand-in for TPNS's shown-notification result (see {@link XGPushBaseReceiver}). */
public class XGPushShowedResult extends XGPushTextMessage {
    XGPushShowedResult(Intent intent) {
        super(intent);
    }
}
