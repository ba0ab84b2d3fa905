package com.analysys;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the Analysys (易观方舟) analytics SDK, which no registry serves: the calls the app
 * makes are written to the log and nothing is sent. Only the members the app calls.
 */
public final class AnalysysAgent {

    private static final String TAG = "AnalysysAgent";

    public static void setDebugMode(Context context, int debugMode) {
        Log.i(TAG, "setDebugMode " + debugMode);
    }

    public static void init(Context context, AnalysysConfig config) {
        Log.i(TAG, "init " + config);
    }

    public static void setVisitorDebugURL(Context context, String url) {
        Log.i(TAG, "setVisitorDebugURL " + url);
    }

    public static void setVisitorConfigURL(Context context, String url) {
        Log.i(TAG, "setVisitorConfigURL " + url);
    }

    public static void setUploadURL(Context context, String url) {
        Log.i(TAG, "setUploadURL " + url);
    }

    public static void alias(Context context, String aliasId) {
        Log.i(TAG, "alias " + aliasId);
    }

    public static void track(Context context, String eventName, Map<String, Object> properties) {
        Log.i(TAG, "track " + eventName + " " + properties);
    }

    public static void profileSet(Context context, String propertyName, Object propertyValue) {
        Log.i(TAG, "profileSet " + propertyName + "=" + propertyValue);
    }
}
