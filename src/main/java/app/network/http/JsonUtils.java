/*
 * Keeps one process-wide Gson built in the static initializer, with HTML escaping off and lenient
 * parsing on when GsonBuilder declares setLenient. It wraps this Gson in parse and serialize
 * helpers. Each helper catches any exception, prints it only in debuggable builds, and returns
 * null, so callers must treat null as failure.
 */
package app.network.http;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Method;
import java.lang.reflect.Type;

import app.util.AndroidUtils;
import app.json.config.GsonConfigurator;

public class JsonUtils {

    public static Gson gson;

    static {
        GsonBuilder gsonBuilder = createGsonBuilder();
        gson = gsonBuilder.create();

        // The configurator built here is not kept, so only side effects of build() have any
        // effect.
        new GsonConfigurator.Builder().build();
    }

    public static GsonBuilder createGsonBuilder() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        // Keep HTML characters such as '<', '>' and '&' unescaped
        gsonBuilder.disableHtmlEscaping();
        if (!TextUtils.isEmpty(isLenientSupported())) {
            gsonBuilder.setLenient();
        }

        return gsonBuilder;
    }

    /**
     * Returns the name of GsonBuilder's setLenient method if present, else null.
     */
    public static String isLenientSupported() {
        try {
            // Scans only the methods declared on GsonBuilder itself, not inherited ones; a missing
            // setLenient or any reflection exception yields null and leaves lenient mode off.
            Class<?> target = Class.forName(GsonBuilder.class.getName());
            Method[] members = target.getDeclaredMethods();
            for (Method method : members) {
                String methodName = method.getName();
                if ("setLenient".equals(methodName)) {
                    return methodName;
                }
            }
        } catch (ClassNotFoundException e) {
            if (AndroidUtils.isDebuggable()) {
                e.printStackTrace();
            }
        } catch (SecurityException e) {
            if (AndroidUtils.isDebuggable()) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            if (AndroidUtils.isDebuggable()) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * A null JSON string also yields null, the same result as a parse failure.
     */
    public static <T> T fromJson(String json, Class<T> obj) {
        try {
            return gson.fromJson(json, obj);
        } catch (Exception e) {
            if (AndroidUtils.isDebuggable()) {
                e.printStackTrace();
            }
            return null;
        }
    }

    public static <T> T fromJsonType(String json, Type type) {
        try {
            return gson.fromJson(json, type);
        } catch (Exception e) {
            if (AndroidUtils.isDebuggable()) {
                e.printStackTrace();
            }
            return null;
        }
    }

    public static String toJson(Object object) {
        try {
            return gson.toJson(object);
        } catch (Exception e) {
            if (AndroidUtils.isDebuggable()) {
                e.printStackTrace();
            }
            return null;
        }
    }
}
