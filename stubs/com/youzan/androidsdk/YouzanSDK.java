/*
 * Stand-in for the Youzan mall SDK (not served by a registry); only the members the app calls.
 * init marks the SDK ready; sync keeps the mall user's token (the
 * browser sets it as a cookie); the mall's login lives in the web view's cookies, so logging its
 * user out clears them and the token.
 */
package com.youzan.androidsdk;

import android.content.Context;
import android.webkit.CookieManager;

import com.youzan.androidsdk.basic.YouzanBasicSDKAdapter;

public class YouzanSDK {
    static volatile boolean ready;
    /** What sync was given. */
    public static volatile YouzanToken token;

    public static void init(Context context, String clientId, YouzanBasicSDKAdapter adapter) {
        ready = true;
    }

    public static boolean isReady() {
        return ready;
    }

    public static void sync(Context context, YouzanToken token) {
        YouzanSDK.token = token;
    }

    public static void userLogout(Context context) {
        token = null;
        CookieManager.getInstance().removeAllCookies(null);
    }
}
