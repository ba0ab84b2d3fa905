/*
 * Holds one shared Gson instance whose String values go through StringAdapter. It wraps that
 * instance in parse helpers that log and return null on any exception instead of throwing.
 * AccountApi uses toJson to build request bodies and parse or parseType to read replies.
 */
package com.jalrodex.TQR.accountcodelib.util;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;

public class JsonUtil {
    /**
     * Every helper below uses this instance, so a JSON null read into a String comes back as ""
     * rather than null.
     */
    public static Gson gson = new GsonBuilder().registerTypeAdapterFactory(new StringAdapterFactory<>()).create();

    /**
     * Reads a JSON null as an empty string.
     */
    public static class StringAdapter extends TypeAdapter<String> {
        @Override
        public String read(JsonReader jsonReader) throws IOException {
            if (jsonReader.peek() != JsonToken.NULL) {
                return jsonReader.nextString();
            }
            jsonReader.nextNull();
            return "";
        }

        @Override
        public void write(JsonWriter jsonWriter, String str) throws IOException {
            if (str == null) {
                jsonWriter.nullValue();
            } else {
                jsonWriter.value(str);
            }
        }
    }

    public static class StringAdapterFactory<T> implements TypeAdapterFactory {
        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
            // Returning null tells Gson this factory does not handle the type, so each non-String
            // type falls back to Gson's built-in adapters.
            if (typeToken.getRawType() != String.class) {
                return null;
            }
            return (TypeAdapter<T>) new StringAdapter();
        }
    }

    /**
     * Returns null for malformed JSON and for any other exception, so callers must check the
     * result before using it.
     */
    public static <T> T parse(String str, Class<T> cls) {
        try {
            return gson.fromJson(str, cls);
        } catch (Exception e) {
            Log.i("JsonUtil", "解析json数据时出现异常\njson = " + str, e);
            return null;
        }
    }

    /**
     * Takes a Type, so generic targets such as a TypeToken's getType() can be parsed. A plain
     * Class also works here, since Class implements Type.
     */
    public static <T> T parseType(String str, Type type) {
        try {
            return gson.fromJson(str, type);
        } catch (Exception e) {
            Log.i("JsonUtil", "解析json数据时出现异常\njson = " + str, e);
            return null;
        }
    }

    public static String toJson(Object obj) {
        return gson.toJson(obj);
    }
}
