/*
 * Stand-in for the Youzan mall SDK (not served by a registry); only the members the app calls so
 * far. The mall's login lives in the web view's cookies, so logging its user out clears them. The
 * SDK is ready once it has been started (its start, YouzanSDK.init, comes with the youzan area).
 */
package com.youzan.androidsdk;

import android.content.Context;
import android.webkit.CookieManager;

public class YouzanSDK {
    static volatile boolean ready;

    public static boolean isReady() {
        return ready;
    }

    public static void userLogout(Context context) {
        CookieManager.getInstance().removeAllCookies(null);
    }
}
