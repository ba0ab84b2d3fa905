/*
 * Holds push tokens in memory for the current process only, keyed by "xg", "huawei" and "xiaomi"
 * to match PushManager.getChannel.
 */
package app.framework.lib.base.push;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 各推送通道本次启动拿到的token，按通道名（PushManager.getChannel 的值）存放；
 * PushManager.reportToken 上报当前通道的那个。
 */
public final class PushTokenStore {

    private static final Map<String, String> tokens = new ConcurrentHashMap<>();

    public static void saveXgToken(String token) {
        save("xg", token);
    }

    public static void saveHuaweiToken(String token) {
        save("huawei", token);
    }

    public static void saveMiToken(String token) {
        save("xiaomi", token);
    }

    public static String getToken(String channel) {
        return tokens.get(channel);
    }

    private static void save(String channel, String token) {
        // A null token is skipped, since ConcurrentHashMap rejects null values, and an earlier
        // token stays in place.
        if (token != null) {
            tokens.put(channel, token);
        }
    }
}
