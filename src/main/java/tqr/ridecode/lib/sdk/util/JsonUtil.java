/*
 * Wraps one shared Gson instance. fromJson turns any runtime exception from parsing, such as one
 * from malformed JSON, into null, so callers must check for null and cast the result.
 */
package tqr.ridecode.lib.sdk.util;

import com.google.gson.Gson;

public class JsonUtil {
    private static final Gson gson = new Gson();

    /** 解析失败时为 null。 */
    public static Object fromJson(String json, Class<?> cls) {
        try {
            return gson.fromJson(json, cls);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static String toJson(Object obj) {
        return gson.toJson(obj);
    }
}
