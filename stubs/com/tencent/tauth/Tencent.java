/*
 * Stand-in for the QQ open SDK's entry class (com.tencent.tauth.Tencent; the SDK is not served): QQ login
 * asks the QQ app for an authorization through startActivityForResult, and the QQ app's reply (extra
 * "key_response", the JSON with openid and access_token) is handed to the listener by onActivityResultData.
 * Without the QQ app installed the request finds no activity and the listener gets an error.
 */
package com.tencent.tauth;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    public static final int REQUEST_LOGIN = 11101;

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public int login(Fragment fragment, String scope, IUiListener listener) {
        Intent intent = new Intent().setClassName("com.tencent.mobileqq", "com.tencent.open.agent.AgentActivity")
                .putExtra("client_id", appId).putExtra("scope", scope);
        try {
            fragment.startActivityForResult(intent, REQUEST_LOGIN);
            return 0;
        } catch (ActivityNotFoundException e) {
            listener.onError(new UiError("未安装QQ"));
            return -1;
        }
    }

    /** Hands the QQ app's login reply to the listener; false when the result is not a QQ login's. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_LOGIN) {
            return false;
        }
        String response = data == null ? null : data.getStringExtra("key_response");
        if (response == null) {
            listener.onCancel();
            return true;
        }
        try {
            listener.onComplete(new JSONObject(response));
        } catch (JSONException e) {
            listener.onError(new UiError("返回数据格式错误"));
        }
        return true;
    }
}
