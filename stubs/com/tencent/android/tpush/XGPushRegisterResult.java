package com.tencent.android.tpush;

/** Stand-in for TPNS's registration result type, which the app's receiver only names. */
public class XGPushRegisterResult {
}
