/*
 * Collects device, app and network facts that identify this client to the server, and returns an
 * empty string rather than null for most missing values. getUniqueId is the only stateful part. It
 * caches the id in a static field. On a cold start it looks through two preference keys and then
 * PropertyStore, and hashes a new fingerprint only when all three are empty. It writes a new id
 * back to both stores so later lookups find it.
 */
package app.network.http;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.lanvelor.mobiletour.base.R;
import com.youzan.spiderman.utils.MD5Utils;

import java.util.Map;

import app.util.feedback.AppLog;
import app.util.ChannelUtil;
import app.util.PropertyStore;
import app.util.SharedPrefsUtils;
import app.util.StringUtils;
import app.util.UserSession;
import kit.http.android.app.HeaderUtils;

public final class DeviceUtils {
    /**
     * In-process copy of the device id; once getUniqueId has set it to a non-empty value, every
     * later call returns it without reading storage.
     */
    public static String cachedUniqueId;

    /**
     * 获取用户标识 sessionID
     *
     * @param context context
     */
    public static String getSessionToken(Context context) {
        // Returns "" instead of null when there is no token, so the result can be used directly as
        // a header value.
        String token = UserSession.getToken(context);
        if (TextUtils.isEmpty(token)) {
            return "";
        }
        return token;
    }

    /**
     * 获取终端标识 deviceId
     */
    @SuppressLint("MissingPermission")
    public static String getUniqueId(Context context) {
        if (!StringUtils.isEmpty(cachedUniqueId)) {
            return cachedUniqueId;
        }

        // Lookup order is prefs "uuid", prefs "unique_id", then PropertyStore; a value found under
        // "uuid" is returned as is and is never copied to the other stores.
        cachedUniqueId = SharedPrefsUtils.getString(context, "uuid");
        if (!TextUtils.isEmpty(cachedUniqueId)) {
            return cachedUniqueId;
        }

        cachedUniqueId = SharedPrefsUtils.getString(context, "unique_id");
        if (!TextUtils.isEmpty(cachedUniqueId)) {
            return cachedUniqueId;
        }

        cachedUniqueId = PropertyStore.INSTANCE.get(context, "unique_id");
        if (!TextUtils.isEmpty(cachedUniqueId)) {
            // Copies the PropertyStore value into prefs so the next cold start stops at the prefs
            // step.
            SharedPrefsUtils.putString(context, "unique_id", cachedUniqueId);
            return cachedUniqueId;
        }

        // The fingerprint is the build fingerprint, the Android ID and the firmware time
        // concatenated with no separators. Parts that fail the checks are skipped, and the result
        // is still hashed and stored even when nothing was appended.
        StringBuilder deviceFingerprint = new StringBuilder();
        // 系统指纹
        String fingerprint = Build.FINGERPRINT;
        AppLog.debug("设备指纹：" + fingerprint);
        appendIfValid(deviceFingerprint, fingerprint);

        // android id
        String androidId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // An Android ID equal to NOT_SUPPORT_ANDROID_ID is left out; a null ID passes this test
        // and is then dropped by isValidId.
        if (!NOT_SUPPORT_ANDROID_ID.equals(androidId)) {
            appendIfValid(deviceFingerprint, androidId);
        }

        // 固件日期
        long buildTime = Build.TIME;
        AppLog.debug("固件日期：" + buildTime);
        if (buildTime > 0) {
            deviceFingerprint.append(buildTime);
        }

        cachedUniqueId = MD5Utils.getStringMd5(deviceFingerprint.toString());
        SharedPrefsUtils.putString(context, "unique_id", cachedUniqueId);
        // Stored in both prefs and PropertyStore, so the lookups above can recover the id from
        // either one.
        PropertyStore.INSTANCE.put(context, "unique_id", cachedUniqueId);
        AppLog.debug("生成的设备码：" + cachedUniqueId);
        return cachedUniqueId;
    }

    /**
     * Appends each argument that passes isValidId, in argument order and with no separator, so
     * ("a", null, "unknown", "b") adds "ab".
     */
    public static void appendIfValid(StringBuilder buffer, String... array) {
        for (String str : array) {
            if (isValidId(str)) {
                buffer.append(str);
            }
        }
    }

    /**
     * 设备号是否有效，即能否区分设备
     */
    public static boolean isValidId(String id) {
        // Null, empty, the literal "unknown" and a run of thirteen zeros are treated as values
        // that cannot tell devices apart.
        return !TextUtils.isEmpty(id) && !"unknown".equals(id) && !"0000000000000".equals(id);
    }

    /**
     * 获取app版本名称
     *
     * @param context context
     * @return String
     */
    public static String getAppVersionName(Context context) {
        // Any failure, such as the package lookup throwing, is printed and becomes "". A null
        // version name also gives "".
        try {
            // 获取packagemanager的实例
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            String versionName = packInfo.versionName;
            if (TextUtils.isEmpty(versionName)) {
                return "";
            } else {
                return versionName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取app版本号
     *
     * @return String
     */
    public static String getAppVersionCode(Context context) {
        try {
            // 获取packagemanager的实例
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            final String versionCode = String.valueOf(packInfo.versionCode);
            if (TextUtils.isEmpty(versionCode)) {
                return "";
            } else {
                return versionCode;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private static final String NOT_SUPPORT_ANDROID_ID = "9774d56d682e549c";

    /**
     * 获取网络运营商
     *
     * @param context context
     * @return String
     */
    public static String getNetworkOperator(Context context) {
        // Result is "WIFI" when the active network is a connected WiFi network, or when a
        // system service is unavailable. The telephony operator code is used otherwise.
        String networkOperator = "WIFI";
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm != null) {
            NetworkInfo.State state = null;
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo != null) {
                state = networkInfo.getState();
            }
            // When there is no active network, state stays null, so this test is true and
            // short-circuits before getType is called on a null networkInfo.
            if (NetworkInfo.State.CONNECTED != state
                    || networkInfo.getType() != ConnectivityManager.TYPE_WIFI) { // not on wifi
                TelephonyManager tm = (TelephonyManager) context.getApplicationContext()
                        .getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null) {
                    networkOperator = tm.getNetworkOperator();
                }
            }
        }

        return networkOperator;
    }

    /**
     * 获取系统版本
     *
     * @return String
     */
    public static String getSystemVersion() {
        String version = Build.VERSION.RELEASE;
        if (TextUtils.isEmpty(version)) {
            return "";
        } else {
            return version;
        }

    }

    public static String getUserAgent(Context context) {
        // 渠道：由渠道name以及渠道id组成，中间以下划线_分隔
        String channel = context.getString(R.string.first_channel) + "_" + ChannelUtil.getChannel(context);
        // 应用版本号：格式为KC/{ver}
        String appKC = "KC" + "/" + getAppVersionName(context);
        // Android OS版本号
        String androidOS = HeaderUtils.sanitizeHeader(Build.VERSION.RELEASE);
        // 设备型号
        String model = HeaderUtils.sanitizeHeader(Build.MODEL);
        // 网络接入点
        String operatorNetwork = getNetworkOperator(context);
        // where
        String where = context.getString(R.string.user_agent_title) + "/" + context.getString(R.string.user_agent_content);

        // With channel "abc_7", version "2.1" and a WiFi connection, the result looks like "abc_7
        // KC/2.1 (model; Android OS 13; WIFI ;title/content)", where the last part joins the two
        // user_agent resources.
        return String.format("%s %s (%s; Android OS %s; %s ;%s)",
                channel, appKC,
                model,
                androidOS,
                operatorNetwork,
                where);
    }

    /**
     * 获取首发渠道
     *
     * @param context context
     * @return String
     */
    public static String getFirstChannel(Context context) {
        String channel = context.getResources().getString(R.string.first_channel);
        if (TextUtils.isEmpty(channel)) {
            return "";
        } else {
            return channel;
        }
    }

    /**
     * Joins entries as key=value pairs separated by "&" in the map's iteration order, appending
     * keys and values as given. For example {a=1, b=2} gives "a=1&b=2", and a null or empty map
     * gives "".
     */
    public static String buildQueryString(Map<String, String> params) {
        StringBuilder result = new StringBuilder();
        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (result.length() > 0) {
                    result.append("&");
                }
                result.append(entry.getKey());
                result.append("=");
                result.append(entry.getValue());
            }
        }
        return result.toString();
    }
}
