/*
 * Reads connectivity state through ConnectivityManager to report the network type or whether the
 * active network is mobile, Wi-Fi or connected. Each method resolves the service from the
 * application context, and the three boolean checks print any exception and return false.
 */
package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetworkUtils {

    /**
     * 获取当前网络状态
     */
    public static String getNetworkType(Context context) {
        // Returns "WIFI" when the Wi-Fi network is in the CONNECTED state, and "" when
        // ConnectivityManager is unavailable.
        ConnectivityManager cm =
                (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (networkInfo == null || networkInfo.getState() != NetworkInfo.State.CONNECTED) {
                TelephonyManager telephonyManager =
                        (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
                // When Wi-Fi is missing or not connected and a TelephonyManager exists, the result
                // is its network operator, the numeric MCC plus MNC string, which can be empty
                // when no operator is registered.
                if (telephonyManager != null) {
                    return telephonyManager.getNetworkOperator();
                }
            }
            return "WIFI";
        }
        return "";
    }

    /**
     * 当前是否为手机网络
     */
    public static boolean isMobileConnected(Context context) {
        try {
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            // Checks only the type of the active network, not whether it is connected at that
            // moment.
            if (connectivityManager != null
                    && connectivityManager.getActiveNetworkInfo() != null
                    && (connectivityManager.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_MOBILE)) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 判断网络是否可用
     */
    public static boolean isNetworkConnected(Context context) {
        try {
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            // With no active network the result is false; otherwise it is that network's
            // isConnected().
            if (connectivityManager != null && connectivityManager.getActiveNetworkInfo() != null) {
                return connectivityManager.getActiveNetworkInfo().isConnected();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isWifiConnected(Context context) {
        try {
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            // Like isMobileConnected, true whenever the active network is of Wi-Fi type, whatever
            // its connection state.
            if (connectivityManager != null
                    && connectivityManager.getActiveNetworkInfo() != null
                    && connectivityManager.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_WIFI) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
