/*
 * Stores values in one private preferences file. put writes Integer values as ints and anything
 * else as its String.valueOf text, and get picks the getter from the type of the default.
 */
package tqr.ridecode.lib.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/** 乘车码的本地存储（字符串与整数）。 */
public class SpUtil {
    private static final String NAME = "tqr_ride_code";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void put(String key, Object value, Context context) {
        if (value instanceof Integer) {
            prefs(context).edit().putInt(key, (Integer) value).apply();
        } else {
            prefs(context).edit().putString(key, String.valueOf(value)).apply();
        }
    }

    /** 按默认值的类型读取。 */
    public static Object get(String key, Object defaultValue, Context context) {
        if (defaultValue instanceof Integer) {
            return prefs(context).getInt(key, (Integer) defaultValue);
        }
        // A default that is neither Integer nor String throws ClassCastException here, and so does
        // reading a key saved as an int with a String default.
        return prefs(context).getString(key, (String) defaultValue);
    }

    public static void clear(Context context) {
        prefs(context).edit().clear().apply();
    }
}
