/*
 * Reads and writes typed values in the single SharedPreferences file "active_info", with every
 * call fetching the preferences from the given Context. A null Context turns reads into fixed
 * defaults and writes into no-ops. Writes go through apply(), so the in-memory value changes at
 * once and the disk write happens in the background.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class SharedPrefsUtils {

    /**
     * Returns "" for a null context but null when the key is absent, so callers can see two
     * different empty results.
     */
    public static String getString2(Context context, String s) {
        if (context == null) {
            return "";
        }
        SharedPreferences preferences = context.getSharedPreferences("active_info", Context.MODE_APPEND);

        return preferences.getString(s, null);
    }

    public static boolean getBoolean2(Context context, String s) {
        if (context == null) {
            return false;
        }
        SharedPreferences preferences = context.getSharedPreferences("active_info", Context.MODE_APPEND);

        return preferences.getBoolean(s, false);
    }

    /**
     * Delegates to getString2; getStringValue behaves the same way.
     */
    public static String getString(Context context, String s) {
        return getString2(context, s);
    }

    /**
     * Delegates to getBoolean2, which defaults to false.
     */
    public static boolean getBoolean(Context context, String s) {
        return getBoolean2(context, s);
    }

    /**
     * A null context returns false, not def.
     */
    public static boolean getBooleanWithDefault(Context context, String s, boolean def) {
        if (context == null) {
            return false;
        }
        SharedPreferences preferences = context.getSharedPreferences("active_info", Context.MODE_APPEND);

        return preferences.getBoolean(s, def);
    }

    /**
     * A missing key and a null context both yield 0, so a stored 0 cannot be told apart from no
     * value.
     */
    public static int getInt(Context context, String s) {
        if (context == null) {
            return 0;
        }
        SharedPreferences preferences = context.getSharedPreferences("active_info", Context.MODE_APPEND);

        return preferences.getInt(s, 0);
    }

    public static long getLong(Context context, String s) {
        if (context == null) {
            return 0;
        }
        SharedPreferences preferences = context.getSharedPreferences("active_info", Context.MODE_APPEND);
        return preferences.getLong(s, 0);
    }

    public static String getStringValue(Context context, String s) {
        if (context == null) {
            return "";
        }
        SharedPreferences preferences = context.getSharedPreferences("active_info", Context.MODE_APPEND);
        return preferences.getString(s, null);
    }

    /**
     * apply() drops the key in memory right away and persists the change asynchronously.
     */
    public static void remove(Context context, String s) {
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences("active_info", Context.MODE_APPEND);
            SharedPreferences.Editor edit = preferences.edit();
            edit.remove(s);
            edit.apply();
        }
    }

    /**
     * Per the Editor contract, a null value removes the key.
     */
    public static void putString(Context context, String s, String value) {
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences("active_info", Context.MODE_APPEND);
            SharedPreferences.Editor edit = preferences.edit();
            edit.putString(s, value);
            edit.apply();
        }

    }

    public static void putBoolean(Context context, String s, boolean value) {
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences("active_info", Context.MODE_APPEND);
            SharedPreferences.Editor edit = preferences.edit();
            edit.putBoolean(s, value);
            edit.apply();
        }

    }

    public static void putInt(Context context, String s, int value) {
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences("active_info", Context.MODE_APPEND);
            SharedPreferences.Editor edit = preferences.edit();
            edit.putInt(s, value);
            edit.apply();
        }

    }

    public static void putLong(Context context, String s, long value) {
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences("active_info", Context.MODE_APPEND);
            SharedPreferences.Editor edit = preferences.edit();
            edit.putLong(s, value);
            edit.apply();
        }

    }

    /**
     * Same effect as putString.
     */
    public static void saveString(Context context, String key, String value) {
        if (context != null) {
            SharedPreferences preferences =
                    context.getSharedPreferences("active_info", Context.MODE_APPEND);
            SharedPreferences.Editor edit = preferences.edit();
            edit.putString(key, value);
            edit.apply();
        }
    }
}
