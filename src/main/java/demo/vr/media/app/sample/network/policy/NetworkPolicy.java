/*
 * Examples: on WiFi, playback is allowed whatever the setting; on mobile data, an unset or "wifi"
 * setting gives false, and any other non-empty value gives true.
 */
package demo.vr.media.app.sample.network.policy;

import android.content.Context;
import android.text.TextUtils;

import app.util.NetworkUtils;
import app.util.SharedPrefsUtils;

/**
 * 视频播放的网络策略：WiFi 下直接播放；其他网络下只有网页设置（yjySetCacheWithKey）把 "videoNetwork"
 * 设为 "wifi" 以外的值时才直接播放，未设置时与网页读取的默认值一样按 "wifi" 处理，先询问用户。
 */
public class NetworkPolicy {

    public static boolean allowsPlayback(Context context) {
        String videoNetwork = SharedPrefsUtils.getStringValue(context, "videoNetwork");
        return NetworkUtils.isWifiConnected(context)
                || !(TextUtils.isEmpty(videoNetwork) || "wifi".equals(videoNetwork));
    }
}
