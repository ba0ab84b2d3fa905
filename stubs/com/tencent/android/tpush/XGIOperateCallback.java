package com.tencent.android.tpush;

/** Stand-in for TPNS's operation callback: {@link XGPushManager#registerPush} hands the token to it. */
public interface XGIOperateCallback {
    void onSuccess(Object data, int flag);
}
