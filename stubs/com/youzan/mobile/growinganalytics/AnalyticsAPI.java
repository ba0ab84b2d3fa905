package com.youzan.mobile.growinganalytics;

/**
 * Stand-in for Youzan's growing-analytics entry (not served): only the debug switch that
 * app.analytics.core.AnalyticsLogger reads.
 */
public final class AnalyticsAPI {
    public static boolean debugMode;
}
